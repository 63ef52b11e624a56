/*
 * The replacement server's dosage and check/inspection calls (the app's medicloud dosage screens
 * and GNYFY check screens): the usage dictionary of a drug, the amount to dispense and the days
 * an amount lasts (computed from dose, frequency and pack size), whether a doctor may order
 * checks, the check/test/treatment items of a kind and one check order's detail. Data:
 * stubs/server/prescribe.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

class PrescribeRoutes {
    private static final String API = "/cloud/medicalcloud/api/";
    private final StubServer server;
    private final JsonObject data;

    private PrescribeRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void install(StubServer server, String file) {
        JsonObject data;
        try {
            data = StubServer.loadData(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PrescribeRoutes r = new PrescribeRoutes(server, data);
        server.route(API + "manage/drugItem/v1/detail", r::usageDictionary);
        server.route(API + "manage/drugItem/countDrugNums", r::drugNum);
        server.route(API + "electricityPre/countDrugDay", r::drugDays);
        server.route(API + "checkInspect/permission", r::permission);
        server.route(API + "checkInspect/items", r::items);
        server.route(API + "checkInspect/detail", r::checkDetail);
    }

    private boolean loggedIn(StubServer.Call call) {
        return server.session(call) != null;
    }

    private static JsonObject expired() {
        return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
    }

    /** The routes, frequencies (with their daily rate) and reasons the dosage screen offers. */
    private Object usageDictionary(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        if (str(call.body, "itemNo").isEmpty()) return StubServer.fail("500", "缺少药品编码");
        JsonObject dic = new JsonObject();
        for (String k : new String[]{"usageList", "frequencyList", "reasonList"}) dic.add(k, data.get(k));
        return StubServer.ok(dic);
    }

    /** Whole packs for dose x daily rate x days: ceil(dose * rate * days / (measureNum * packing)). */
    private Object drugNum(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        double perPack = num(call.body, "measureNum") * num(call.body, "minBillPackingNum");
        if (perPack <= 0) return StubServer.fail("500", "药品包装信息不全");
        double need = num(call.body, "singleDoes") * num(call.body, "converRate") * num(call.body, "days");
        return StubServer.ok((double) (long) Math.ceil(need / perPack));
    }

    /** Whole days the amount (packs) lasts at dose x daily rate. */
    private Object drugDays(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        double perDay = num(call.body, "singleDoes") * num(call.body, "converRate");
        if (perDay <= 0) return StubServer.fail("500", "用量或频次为空");
        double total = num(call.body, "amount") * num(call.body, "measureNum") * num(call.body, "minBillPackingNum");
        return StubServer.ok((int) Math.floor(total / perDay));
    }

    /** status 1 when the doctor is one of those allowed to order checks, tests and treatments. */
    private Object permission(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        String doctor = str(call.body, "doctorId");
        int status = 0;
        for (JsonElement d : data.getAsJsonArray("checkInspectDoctors")) {
            if (d.getAsString().equals(doctor)) status = 1;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return StubServer.ok(answer);
    }

    /** The items of the asked kind (5 check, 6 test, 7 treatment). */
    private Object items(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        String type = str(call.body, "type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("checkInspectItems")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) rows.add(e);
        }
        return StubServer.ok(rows);
    }

    /** A check order by mainId or the hospital's recipe number. */
    private Object checkDetail(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        String mainId = str(call.body, "mainId");
        String his = str(call.body, "hisRecipeNo");
        for (JsonElement e : data.getAsJsonArray("checkInspectOrders")) {
            JsonObject o = e.getAsJsonObject();
            if ((!mainId.isEmpty() && mainId.equals(str(o, "mainId"))) || (!his.isEmpty() && his.equals(str(o, "hisRecipeNo")))) {
                return StubServer.ok(o);
            }
        }
        return StubServer.fail("500", "检查单不存在");
    }

    private static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
