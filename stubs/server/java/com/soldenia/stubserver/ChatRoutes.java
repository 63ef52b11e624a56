/*
 * The consultation chats' calls of the hospital platform, seeded from stubs/server/chat.json: the
 * IM accounts of an order (the patient's account, or the team's group), the order's case, its
 * message history (paged, the latest page first, each page oldest first), and the order's "over
 * number" (pass) and its end; the doctor's family-doctor consultations (the last text of their history); the history of an IM patient's group (ConsultOrderRoutes' IM messages); and the history of the group consultations the doctor takes part in. Each call
 * answers only the logged-in doctor's own orders of the app. The case of an order of the order
 * list carries the order's dealSeq (see OnlineServer: one order in orders.json, chat.json and
 * online.json).
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRoutes {
    private final StubServer server;
    private JsonObject seed = new JsonObject();
    /** admId -> times the order was passed. */
    public final Map<String, Integer> passed = new ConcurrentHashMap<>();

    private ChatRoutes(StubServer server) {
        this.server = server;
    }

    public static ChatRoutes install(StubServer server, String file) {
        ChatRoutes chat = new ChatRoutes(server);
        try {
            chat.seed = StubServer.loadData(file);
        } catch (Exception e) {
            // no chats
        }
        server.route("/cloud/imsys/immsg/getimmsg", chat::groupHistory);
        for (JsonElement e : server.accounts()) {
            String appCode = e.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            String net = "/" + appCode + "/netinquiry/";
            server.route(net + "admission/queryImAccount", c -> chat.imAccount(c, appCode));
            server.route(net + "medicalRecord/findByIdDetails", c -> chat.caseOf(c, appCode));
            server.route(net + "admission/getmsg", c -> chat.history(c, appCode));
            server.route("/" + appCode + "/netinquiry-jsgy/admission/getmsgNew", c -> chat.history(c, appCode));
            server.route("/" + appCode + "/netinquiry-jsgy/zkFast/doctor/v1/queryImInfoDetail", c -> chat.caseOf(c, appCode));
            server.route(net + "admission/passNumber", c -> chat.pass(c, appCode));
            server.route("/" + appCode + "/familydoctor/admission/getDoctorImList", c -> chat.familyList(c, appCode));
            server.route(net + "admission/updateFinisheAdm", c -> chat.finish(c, appCode));
        }
        return chat;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject done(Object payload) {
        JsonObject o = StubServer.ok(payload);
        o.addProperty("code", "1");
        return o;
    }

    /** The logged-in doctor's chat of the order admId of the app, or null. */
    private JsonObject chat(StubServer.Call call, String appCode, String admId) {
        JsonObject acc = server.session(call);
        if (acc == null) return null;
        String doctorId = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
        for (JsonElement e : seed.has("chats") ? seed.getAsJsonArray("chats") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (admId.equals(str(o, "admId")) && appCode.equals(str(o, "appCode")) && doctorId.equals(str(o, "doctorId"))) return o;
        }
        return null;
    }

    /** The logged-in doctor's chat of the order admId of the doctor's own app, or null. */
    JsonObject chat(StubServer.Call call, String admId) {
        JsonObject acc = server.session(call);
        return acc == null ? null : chat(call, acc.getAsJsonObject("login").get("appCode").getAsString(), admId);
    }

    private Object imAccount(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = chat(call, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        JsonObject res = new JsonObject();
        res.add("doctorType", o.get("doctorType"));
        res.add("patImAccount", o.get("patImAccount"));
        res.add("groupId", o.get("groupId"));
        return done(res);
    }

    private Object caseOf(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = chat(call, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        JsonObject res = o.getAsJsonObject("case").deepCopy();
        res.addProperty("isPassNum", String.valueOf(passed.getOrDefault(str(o, "admId"), 0)));
        return done(res);
    }

    /** Ends the order's consultation: one under way (status 2) is completed (3). */
    private Object finish(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = chat(call, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        JsonObject c = o.getAsJsonObject("case");
        if (c.get("status").getAsInt() != 2) return StubServer.fail("500", "问诊不在进行中");
        c.addProperty("status", 3);
        return done(new JsonObject());
    }

    /** A page of the order's messages: page 1 the latest pageSize, oldest first within the page. */
    private Object history(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String admId = str(call.body, "appointmentId");
        JsonArray all;
        if (chat(call, appCode, admId) != null) {
            JsonObject history = seed.has("history") ? seed.getAsJsonObject("history") : new JsonObject();
            all = history.has(admId) ? history.getAsJsonArray(admId) : new JsonArray();
        } else {
            // Not an order: the IM group of one of the doctor's IM patients, if it is one.
            all = server.consultOrders.imGroupHistory(server.session(call), appCode, admId);
            if (all == null) return StubServer.fail("500", "订单不存在");
        }
        int page = Math.max(1, call.body.has("page") ? call.body.get("page").getAsInt() : 1);
        int size = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        int end = all.size() - (page - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, end - size); i < end; i++) rows.add(all.get(i));
        return done(rows);
    }

    /** A page of a group consultation's messages (appointmentId: its order), for its members. */
    private Object groupHistory(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
        JsonObject groups = seed.has("groupHistory") ? seed.getAsJsonObject("groupHistory") : new JsonObject();
        JsonObject group = groups.has(str(call.body, "appointmentId")) ? groups.getAsJsonObject(str(call.body, "appointmentId")) : null;
        if (group == null || !group.getAsJsonArray("doctorIds").contains(new com.google.gson.JsonPrimitive(doctorId))) {
            return StubServer.fail("500", "会诊不存在");
        }
        JsonArray all = group.getAsJsonArray("messages");
        int page = Math.max(1, call.body.has("page") ? call.body.get("page").getAsInt() : 1);
        int size = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        int end = all.size() - (page - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, end - size); i < end; i++) rows.add(all.get(i));
        return StubServer.ok(rows);
    }

    /** The doctor's family-doctor consultations of the app, newest first, with the last text message of each. */
    private Object familyList(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
        if (!doctorId.equals(str(call.body, "doctorId"))) return StubServer.fail("500", "不能查看其他医生的咨询");
        JsonObject history = seed.has("history") ? seed.getAsJsonObject("history") : new JsonObject();
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : seed.has("family") ? seed.getAsJsonArray("family") : new JsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!appCode.equals(str(f, "appCode")) || !doctorId.equals(str(f, "doctorId"))) continue;
            JsonObject row = f.deepCopy();
            row.remove("appCode");
            row.remove("doctorId");
            row.remove("createdMinutesAgo");
            row.addProperty("createTime", System.currentTimeMillis() - f.get("createdMinutesAgo").getAsLong() * 60_000L);
            JsonArray msgs = history.has(str(f, "admId")) ? history.getAsJsonArray(str(f, "admId")) : new JsonArray();
            for (JsonElement m : msgs) {
                if ("TEXT".equals(str(m.getAsJsonObject(), "msgType"))) row.addProperty("msgContent", str(m.getAsJsonObject(), "content"));
            }
            rows.add(row);
        }
        rows.sort(java.util.Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return done(out);
    }

    private Object pass(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String admId = str(call.body, "admId");
        if (chat(call, appCode, admId) == null) return StubServer.fail("500", "订单不存在");
        passed.merge(admId, 1, Integer::sum);
        return StubServer.ok("已过号");
    }
}
