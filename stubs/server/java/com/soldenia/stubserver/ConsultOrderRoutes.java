/*
 * The replacement backend's consultation-order calls: the doctor's consultation and follow-up
 * orders (newest first, paged, optionally of one hospital), with their state computed from the
 * clock (an order not taken by its deadline is refunded, a consultation past its end is
 * finished), and the hospitals of an app found by a part of their name; and the "more" panel of
 * an order: the doctor's other services offered to the order's patient, other doctors
 * recommended, patient-side doctors (found by keyword, or those the patient has seen), and
 * articles by label pushed into the patient's chat; and the patients who wrote to the doctor,
 * each with the last message and the count not read; an order's details, and the taking of an
 * order waiting to be taken (it is then consulted on, for its duration from the taking). The app-scoped prescription detail
 * (/prescription/{appCode}/...) is the medical cloud's. Seeded from stubs/server/orders.json; the
 * seed's times are minutes before the server started. Each order listed here also has its chat
 * with its case in chat.json and its forms' entry in online.json (consultOrders), with the same
 * admId and dealSeq: see OnlineServer.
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
    /** The moment the seed's times count back from: the start. */
    private final long started = System.currentTimeMillis();
    private final JsonArray doctors;
    private final JsonArray services;
    private final JsonArray labels;
    private final JsonArray articles;
    private final JsonArray imMessages;
    /** "admId|servType" of the services offered in an order. */
    private final java.util.Set<String> servicesOffered = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** What was sent into patients' chats, oldest first: {admId, kind (doctor, doctorCard, article), id}. */
    public final List<JsonObject> pushed = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** admId -> when the doctor took the order waiting to be taken (ms). */
    public final java.util.Map<String, Long> received = new java.util.concurrent.ConcurrentHashMap<>();

    private ConsultOrderRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        organs = seed.has("organs") ? seed.getAsJsonArray("organs") : new JsonArray();
        orders = seed.has("orders") ? seed.getAsJsonArray("orders") : new JsonArray();
        doctors = seed.has("doctors") ? seed.getAsJsonArray("doctors") : new JsonArray();
        services = seed.has("services") ? seed.getAsJsonArray("services") : new JsonArray();
        labels = seed.has("articleLabels") ? seed.getAsJsonArray("articleLabels") : new JsonArray();
        articles = seed.has("articles") ? seed.getAsJsonArray("articles") : new JsonArray();
        imMessages = seed.has("imMessages") ? seed.getAsJsonArray("imMessages") : new JsonArray();
    }

    public static ConsultOrderRoutes install(StubServer server, String file) {
        JsonObject seed;
        try {
            seed = StubServer.loadData(file);
        } catch (Exception e) {
            seed = new JsonObject();
        }
        ConsultOrderRoutes r = new ConsultOrderRoutes(server, seed);
        server.route("/cloud/doctorbasedata/organization/fuzzyQueryOrgans", r::organs);
        server.route("/cloud/article/label/getalllabel", c -> r.session(c) == null ? fail(StubServer.TOKEN_EXPIRED, "token失效") : ok(r.labels));
        server.route("/cloud/article/api/v1/article/get/conditions/all/ap", r::articles);
        server.route("/cloud/doctoruser/doctordetailinfo/searchByKeyWords", r::patientSideDoctors);
        for (JsonElement e : server.accounts()) {
            String appCode = e.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/netinquiry/order/doctorNetinquiryList", c -> r.orders(c, appCode));
            server.route("/" + appCode + "/netinquiry/admission/queryDocAdvisoryDetail", c -> r.detail(c, appCode));
            server.route("/" + appCode + "/netinquiry/admission/docReceiveOrder", c -> r.receive(c, appCode));
            server.route("/" + appCode + "/netinquiry/doctor/findServiceStatus", c -> r.services(c, appCode));
            server.route("/" + appCode + "/netinquiry/doctor/recommService", c -> r.offerService(c, appCode));
            server.route("/" + appCode + "/netinquiry/doctor/serachDoctor", c -> r.otherDoctors(c, appCode));
            server.route("/" + appCode + "/netinquiry/doctor/recommDoctor", c -> r.push(c, appCode, "doctor"));
            server.route("/" + appCode + "/health/api/v1/imMessage/pushDoctor", c -> r.push(c, appCode, "doctorCard"));
            server.route("/" + appCode + "/health/api/v1/imMessage/pushArticle", c -> r.push(c, appCode, "article"));
            server.route("/" + appCode + "/health/api/v1/history/getDoctorList", c -> r.seenDoctors(c, appCode));
            for (String system : new String[]{"health", "health-jkgl"}) {
                server.route("/" + appCode + "/" + system + "/api/v1/imMessage/getMessageList", c -> r.imPatients(c, appCode));
            }
            server.route("/prescription/" + appCode + "/api/prescription/v1/presDetail",
                    c -> server.routeOf("/cloud/medicalcloud/api/prescription/v1/presDetail").apply(c));
        }
        return r;
    }

    private JsonObject session(StubServer.Call call) {
        return server.session(call);
    }

    private static String doctorOf(JsonObject acc) {
        return acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    /** The order admId of the app held by the logged-in doctor, or null. */
    private JsonObject ownOrder(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return null;
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "admId").equals(str(call.body, "admId")) && appCode.equals(str(o, "appCode")) && doctorOf(acc).equals(str(o, "doctorId"))) return o;
        }
        return null;
    }

    private Object services(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject order = ownOrder(call, appCode);
        if (order == null) return fail("500", "订单不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "doctorId").equals(str(order, "doctorId"))) continue;
            JsonObject row = s.deepCopy();
            row.remove("doctorId");
            row.addProperty("admId", str(order, "admId"));
            row.addProperty("recommended", servicesOffered.contains(str(order, "admId") + "|" + str(s, "servType")) ? 1 : 0);
            out.add(row);
        }
        return ok(out);
    }

    private Object offerService(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject order = ownOrder(call, appCode);
        if (order == null) return fail("500", "订单不存在");
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "doctorId").equals(str(order, "doctorId")) && str(s, "servType").equals(str(call.body, "servType"))) {
                if (num(s, "isOpen", 0) != 1) return fail("500", "该服务未开通");
                servicesOffered.add(str(order, "admId") + "|" + str(s, "servType"));
                return ok(null);
            }
        }
        return fail("500", "服务不存在");
    }

    private static boolean matches(JsonObject doctor, String word) {
        return str(doctor, "doctorName").contains(word) || str(doctor, "deptName").contains(word) || str(doctor, "organName").contains(word);
    }

    private static JsonObject doctorRow(JsonObject d) {
        JsonObject row = d.deepCopy();
        row.remove("appCode");
        return row;
    }

    /** Doctors of the app other than the one asking, found by a word of their name, department or hospital. */
    private Object otherDoctors(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String word = str(call.body, "word");
        JsonArray out = new JsonArray();
        for (JsonElement e : doctors) {
            JsonObject d = e.getAsJsonObject();
            if (appCode.equals(str(d, "appCode")) && !doctorOf(acc).equals(str(d, "doctorId")) && matches(d, word)) out.add(doctorRow(d));
        }
        return ok(out);
    }

    private Object patientSideDoctors(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String appCode = acc.getAsJsonObject("login").get("appCode").getAsString();
        String word = str(call.body, "keyWord");
        JsonArray out = new JsonArray();
        for (JsonElement e : doctors) {
            JsonObject d = e.getAsJsonObject();
            if (appCode.equals(str(d, "appCode")) && !word.isEmpty() && matches(d, word)) out.add(doctorRow(d));
        }
        return ok(out);
    }

    /** The doctors of the patient's orders in the app. */
    private Object seenDoctors(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String patientId = str(call.body, "patientId");
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (appCode.equals(str(o, "appCode")) && patientId.equals(str(o, "patientId"))) seen.add(str(o, "doctorId"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : doctors) {
            if (seen.contains(str(e.getAsJsonObject(), "doctorId"))) out.add(doctorRow(e.getAsJsonObject()));
        }
        return ok(out);
    }

    private Object articles(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String labelId = str(call.body, "labelId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : articles) {
            if (labelId.isEmpty() || labelId.equals(str(e.getAsJsonObject(), "labelId"))) rows.add(e.getAsJsonObject());
        }
        int pageNum = Math.max(1, num(call.body, "pageNum", 1));
        int pageSize = Math.max(1, num(call.body, "pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) page.add(rows.get(i));
        return ok(page);
    }

    private boolean known(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (id.equals(str(e.getAsJsonObject(), key))) return true;
        }
        return false;
    }

    /** A doctor recommended, doctor cards or articles pushed into the chat of an order of the doctor's. */
    private Object push(StubServer.Call call, String appCode, String kind) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (ownOrder(call, appCode) == null) return fail("500", "订单不存在");
        List<String> ids = new ArrayList<>();
        if ("doctor".equals(kind)) {
            ids.add(str(call.body, "doctorId"));
        } else {
            JsonElement list = call.body.get("article".equals(kind) ? "articleIds" : "doctorIds");
            if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(x -> ids.add(x.getAsString()));
        }
        if (ids.isEmpty()) return fail("500", "请选择推送内容");
        for (String id : ids) {
            boolean ok = "article".equals(kind) ? known(articles, "articleId", id) : known(doctors, "doctorId", id);
            if (!ok) return fail("500", "推送内容不存在");
        }
        for (String id : ids) {
            JsonObject p = new JsonObject();
            p.addProperty("admId", str(call.body, "admId"));
            p.addProperty("kind", kind);
            p.addProperty("id", id);
            pushed.add(p);
        }
        return ok(null);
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
        if ("waiting".equals(state) && received.containsKey(str(o, "admId"))) {
            long end = received.get(str(o, "admId")) + num(o, "durationMinutes", 1440) * MINUTE;
            status = now < end ? 2 : 3;
            r.addProperty("admEndTime", end);
        } else if ("waiting".equals(state)) {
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

    /** One order of the doctor's, as the list shows it now. */
    private Object detail(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject order = ownOrder(call, appCode);
        if (order == null) return fail("500", "订单不存在");
        return ok(row(order, System.currentTimeMillis()));
    }

    /** The doctor takes an order still waiting to be taken (an answer of the netinquiry service: code "1"). */
    private Object receive(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject order = ownOrder(call, appCode);
        if (order == null) return fail("500", "订单不存在");
        long now = System.currentTimeMillis();
        if (row(order, now).get("voStatus").getAsInt() != 1) return fail("500", "该订单已不能接诊");
        received.put(str(order, "admId"), now);
        JsonObject answer = ok(null);
        answer.addProperty("code", "1");
        return answer;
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

    /**
     * The messages of the IM group groupId of one of the doctor's IM patients of the app, oldest
     * first, as chat history rows (the patient sends them); null when it is no such group.
     */
    public JsonArray imGroupHistory(JsonObject acc, String appCode, String groupId) {
        if (acc == null) return null;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < imMessages.size(); i++) {
            JsonObject m = imMessages.get(i).getAsJsonObject();
            if (!doctorOf(acc).equals(str(m, "doctorId")) || !appCode.equals(str(m, "appCode")) || !groupId.equals(str(m, "groupId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("msgId", groupId + "-" + i);
            row.addProperty("sender", str(m, "patientId"));
            row.addProperty("senderName", str(m, "patientName"));
            row.addProperty("sendTime", started - num(m, "minutesAgo", 0) * MINUTE);
            row.addProperty("msgType", "TEXT");
            row.addProperty("content", str(m, "content"));
            rows.add(row);
        }
        if (rows.isEmpty()) return null;
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("sendTime").getAsLong()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** The doctor's IM patients of the app: the last message of each, newest first, and the count not read. */
    private Object imPatients(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = doctorOf(acc);
        if (!doctorId.equals(str(call.body, "doctorId"))) return fail("500", "不能查看其他医生的消息");
        java.util.Map<String, JsonObject> byPatient = new java.util.LinkedHashMap<>();
        for (JsonElement e : imMessages) {
            JsonObject m = e.getAsJsonObject();
            if (!doctorId.equals(str(m, "doctorId")) || !appCode.equals(str(m, "appCode"))) continue;
            long time = started - num(m, "minutesAgo", 0) * MINUTE;
            JsonObject row = byPatient.computeIfAbsent(str(m, "patientId"), k -> {
                JsonObject r = new JsonObject();
                for (String key : new String[]{"patientId", "groupId", "patientName", "patientSex", "patientAge"}) r.add(key, m.get(key));
                r.addProperty("unread", 0);
                r.addProperty("lastTime", 0L);
                return r;
            });
            if (time >= row.get("lastTime").getAsLong()) {
                row.addProperty("lastTime", time);
                row.addProperty("updateTime", String.valueOf(time));
                row.addProperty("msgContent", str(m, "content"));
            }
            if (!m.has("read") || !m.get("read").getAsBoolean()) row.addProperty("unread", row.get("unread").getAsInt() + 1);
        }
        List<JsonObject> rows = new ArrayList<>(byPatient.values());
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("lastTime").getAsLong()).reversed());
        int pageNum = Math.max(1, num(call.body, "pageNum", 1));
        int pageSize = Math.max(1, num(call.body, "pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) page.add(rows.get(i));
        return ok(page);
    }
}
