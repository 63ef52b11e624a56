/*
 * The replacement server's dosage and check/inspection calls (the app's medicloud dosage screens
 * and GNYFY check screens): the usage dictionary of a drug, the amount to dispense and the days
 * an amount lasts (computed from dose, frequency and pack size), whether a doctor may order
 * checks, the check/test/treatment items of a kind and one check order's detail, the herbal
 * frequencies of a drug type and the hospital's pharmacies (in groups, or one page). Data:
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
        server.route(API + "herb/v1/getFrequencyList", r::herbFrequencies);
        server.route(API + "manage/drugItem/v1/getFrequencyList", r::herbFrequencies);
        server.route(API + "drugstore/v1/storeList", r::storeGroups);
        server.route(API + "drugstore/v1/manage/pagingList", r::storePage);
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

    /** The frequencies of the asked drug type (1: herbal pieces). */
    private Object herbFrequencies(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        String type = call.query.getOrDefault("drugType", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("herbFrequencyList")) {
            if (type.equals(str(e.getAsJsonObject(), "drugType"))) rows.add(e);
        }
        return StubServer.ok(rows);
    }

    /** The pharmacies of the hospital appCode, in their groups (group "1": in the hospital; type "1": western). */
    private Object storeGroups(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        String app = str(call.body, "appCode");
        if (app.isEmpty()) return StubServer.fail("500", "缺少医院编码");
        java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("drugStores")) {
            JsonObject o = e.getAsJsonObject();
            if (!app.equals(str(o, "appCode"))) continue;
            JsonObject store = new JsonObject();
            store.addProperty("id", str(o, "xId"));
            store.addProperty("name", str(o, "storeName"));
            store.addProperty("type", "4".equals(str(o, "storeType")) ? "1" : "2");
            groups.computeIfAbsent(str(o, "group"), k -> new JsonArray()).add(store);
        }
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("type", g.getKey());
            group.add("storeList", g.getValue());
            out.add(group);
        }
        return StubServer.ok(out);
    }

    /** One page (pageNum from 1) of the pharmacies of the hospital appCode. */
    private Object storePage(StubServer.Call call) {
        if (!loggedIn(call)) return expired();
        String app = str(call.body, "appCode");
        int pageNum = Math.max(1, (int) num(call.body, "pageNum"));
        int pageSize = Math.max(1, (int) num(call.body, "pageSize"));
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("drugStores")) {
            JsonObject o = e.getAsJsonObject();
            if (!app.equals(str(o, "appCode"))) continue;
            JsonObject store = new JsonObject();
            for (String k : new String[]{"xId", "storeName", "storeType"}) store.add(k, o.get(k));
            all.add(store);
        }
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) content.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("total", all.size());
        return StubServer.ok(page);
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
