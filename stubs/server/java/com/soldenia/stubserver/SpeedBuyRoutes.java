/*
 * The replacement server's speed-buy (速购) drug lists, which the speed-buy check screen shows and
 * edits: the admission's list (getJskfPreList), the catalogue search for adding
 * (selectByMedicineQuicklyMedicineV2), adding and deleting a drug. The lists are seeded from
 * stubs/server/speed_buy.json (catalogue ids and amounts per admission) and live in memory; the
 * drugs come from "drugs" of stubs/server/data.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one in-memory list per admission id, seeded by install from the given file and afterwards
 * changed only by add and delete, while list and search look drugs up by xId or by name in the
 * shared data tree on every call. Each handler rejects a missing session first, and add adds
 * drugNum to an existing row with the same itemId instead of creating a second row.
 */
class SpeedBuyRoutes {
    private final StubServer server;
    private final JsonObject data;
    /** admission id -> its rows {itemId, drugNum}. */
    private final Map<String, JsonArray> lists = new ConcurrentHashMap<>();

    private SpeedBuyRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void install(StubServer server, JsonObject data, String file) {
        SpeedBuyRoutes r = new SpeedBuyRoutes(server, data);
        try {
            for (JsonElement e : StubServer.loadData(file).getAsJsonArray("speedBuyLists")) {
                r.lists.put(str(e.getAsJsonObject(), "admId"), e.getAsJsonObject().getAsJsonArray("items").deepCopy());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/cloud/medicalcloud/api/electricityPre/v1/getJskfPreList", r::list);
        server.route("/prescription/NCZK/api/manage/drugItem/selectByMedicineQuicklyMedicineV2", r::search);
        server.route("/NCZK/netinquiry-jsgy/zkFast/doctor/v2/doctorAddDrug", r::add);
        server.route("/NCZK/netinquiry-jsgy/zkFast/doctor/v2/doctorDelDrug", r::delete);
    }

    /** The admission's drugs as check-screen rows; the amount is in measure units (boxes x pieces x measure). */
    private Object list(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonArray rows = new JsonArray();
        for (JsonElement e : lists.getOrDefault(str(call.body, "admissionId"), new JsonArray())) {
            JsonObject item = e.getAsJsonObject();
            JsonObject drug = drug(str(item, "itemId"));
            if (drug == null) continue;
            JsonObject row = drug.deepCopy();
            double num = item.get("drugNum").getAsDouble();
            row.addProperty("itemId", str(item, "itemId"));
            row.addProperty("drugNum", num);
            row.addProperty("drugDosage", num);
            row.addProperty("amount", num * drug.get("minBillPackingNum").getAsDouble() * drug.get("measureNum").getAsDouble());
            row.addProperty("itemPrice", Math.round(num * Double.parseDouble(str(drug, "price")) * 100) / 100.0);
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** One page (pageNum from 1) of the catalogue drugs whose common or product name holds the keyword. */
    private Object search(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject q = call.body.has("content") ? call.body.getAsJsonObject("content") : new JsonObject();
        String keyword = str(q, "keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("drugs")) {
            JsonObject d = e.getAsJsonObject();
            if ((str(d, "commonName") + "|" + str(d, "productName")).contains(keyword)) found.add(d);
        }
        int pageSize = Math.max(1, q.has("pageSize") ? q.get("pageSize").getAsInt() : 10);
        int pageNum = Math.max(1, q.has("pageNum") ? q.get("pageNum").getAsInt() : 1);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) list.add(found.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", found.size());
        page.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        page.add("list", list);
        return StubServer.ok(page);
    }

    /** Adds drugNum of the catalogue drug itemId to the admission's list (to its row when listed). */
    private Object add(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String id = str(call.body, "itemId");
        int num = call.body.has("drugNum") ? call.body.get("drugNum").getAsInt() : 0;
        if (drug(id) == null || num <= 0) return StubServer.fail("500", "药品不存在");
        JsonArray rows = lists.computeIfAbsent(str(call.body, "admId"), k -> new JsonArray());
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (id.equals(str(row, "itemId"))) {
                row.addProperty("drugNum", row.get("drugNum").getAsInt() + num);
                return StubServer.ok("添加成功");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("itemId", id);
        row.addProperty("drugNum", num);
        rows.add(row);
        return StubServer.ok("添加成功");
    }

    /** Removes the drug itemId from the admission's list. */
    private Object delete(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonArray rows = lists.getOrDefault(str(call.body, "admId"), new JsonArray());
        for (int i = 0; i < rows.size(); i++) {
            if (str(call.body, "itemId").equals(str(rows.get(i).getAsJsonObject(), "itemId"))) {
                rows.remove(i);
                return StubServer.ok("删除成功");
            }
        }
        return StubServer.fail("500", "药品不存在");
    }

    private JsonObject drug(String id) {
        for (JsonElement e : data.getAsJsonArray("drugs")) {
            if (id.equals(str(e.getAsJsonObject(), "xId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
