/*
 * The replacement backend's consultation-order calls: the doctor's consultation and follow-up
 * orders (newest first, paged, optionally of one hospital), with their state computed from the
 * clock (an order not taken by its deadline is refunded, a consultation past its end is
 * finished), and the hospitals of an app found by a part of their name. Seeded from
 * stubs/server/orders.json; the seed's times are minutes before the server started.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class ConsultOrderRoutes {
    private static final long MINUTE = 60_000L;
    private final StubServer server;
    private final JsonArray organs;
    private final JsonArray orders;
    private final long started = System.currentTimeMillis();

    private ConsultOrderRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        organs = seed.has("organs") ? seed.getAsJsonArray("organs") : new JsonArray();
        orders = seed.has("orders") ? seed.getAsJsonArray("orders") : new JsonArray();
    }

    public static void install(StubServer server, String file) {
        JsonObject seed;
        try {
            seed = StubServer.loadData(file);
        } catch (Exception e) {
            seed = new JsonObject();
        }
        ConsultOrderRoutes r = new ConsultOrderRoutes(server, seed);
        server.route("/cloud/doctorbasedata/organization/fuzzyQueryOrgans", r::organs);
        for (JsonElement e : server.accounts()) {
            String appCode = e.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/netinquiry/order/doctorNetinquiryList", c -> r.orders(c, appCode));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key, int otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : otherwise;
    }

    private Object organs(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String name = str(call.body, "organName");
        String appCode = str(call.body, "appCode");
        JsonArray found = new JsonArray();
        for (JsonElement e : organs) {
            JsonObject o = e.getAsJsonObject();
            if (appCode.equals(str(o, "appCode")) && str(o, "organName").contains(name)) {
                JsonObject h = new JsonObject();
                h.addProperty("organId", str(o, "organId"));
                h.addProperty("organName", str(o, "organName"));
                found.add(h);
            }
        }
        return ok(found);
    }

    /** The order as the list shows it now. */
    private JsonObject row(JsonObject o, long now) {
        long created = started - num(o, "createdMinutesAgo", 0) * MINUTE;
        int servType = num(o, "servType", 2);
        String state = str(o, "state");
        int status;
        JsonObject r = new JsonObject();
        if ("waiting".equals(state)) {
            long deadline = created + num(o, "takeWithinMinutes", 30) * MINUTE;
            status = now < deadline ? 1 : 5;
            r.addProperty("countDown", deadline);
        } else if ("consulting".equals(state)) {
            long end = created + num(o, "durationMinutes", 1440) * MINUTE;
            status = now < end ? 2 : 3;
            r.addProperty("admEndTime", end);
        } else {
            status = "refunded".equals(state) ? 5 : 3;
        }
        String desc = status == 1 ? "待接诊" : status == 2 ? (servType == 2 ? "咨询中" : "复诊中") : status == 5 ? "已退款" : "已完成";
        for (String key : new String[]{"admId", "patientName", "gender", "patientAge", "servType", "doctorType", "description", "totalNum", "currentNum"}) {
            if (o.has(key)) r.add(key, o.get(key));
        }
        r.addProperty("admCreateTime", created);
        r.addProperty("voStatus", status);
        r.addProperty("voDesc", desc);
        return r;
    }

    private Object orders(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
        if (!doctorId.equals(str(call.body, "doctorId"))) return fail("500", "不能查看其他医生的订单");
        String organId = str(call.body, "organId");
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!doctorId.equals(str(o, "doctorId")) || !appCode.equals(str(o, "appCode"))) continue;
            if (!organId.isEmpty() && !organId.equals(str(o, "organId"))) continue;
            rows.add(row(o, now));
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("admCreateTime").getAsLong()).reversed());
        int pageNum = Math.max(1, num(call.body, "pageNum", 1));
        int pageSize = Math.max(1, num(call.body, "pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) page.add(rows.get(i));
        JsonObject res = new JsonObject();
        res.add("list", page);
        return ok(res);
    }
}
