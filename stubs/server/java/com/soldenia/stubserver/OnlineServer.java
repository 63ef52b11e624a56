/*
 * The online-consultation calls of the hospital platform: the doctor's office (consulting room)
 * status per service line, queried and switched online (1) / offline (-1), and the doctor's
 * remote-consultation (MDT) group conversations, paged, and the doctor's speed-buy (fast drug)
 * orders with their patients' IM accounts, the consultation orders' time extensions and
 * complaints, medical opinions and the doctor's opinion templates (list, read, add, change, delete), refunds (with the login password) and appeals, the doctor's community group chats (dissolved by their team leader), the team referrals of an order to a doctor of one of the doctor's teams (doctorTeams) and the video status of a team's group, seeded from stubs/server/online.json. In
 * memory; every doctor starts offline. The paths carry the app code of the accounts in data.json.
 *
 * A consultation order is one order in three files, joined by its admId: its row of the doctor's
 * order list (orders.json orders, ConsultOrderRoutes), its chat (chat.json chats: IM accounts,
 * and the case, which carries the order's dealSeq; ChatRoutes) and its forms' entry here
 * (consultOrders: admId, dealSeq, doctorId, appCode, servType, endTime, currentNum, totalNum,
 * extendTimes). Opinion, refund, extension and team referral find the order by admId, the
 * complaint and the appeal (servLogId) by dealSeq; another doctor's order or an empty id is
 * refused (订单不存在). A new order is added by adding those three entries.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineServer {
    /** "line|doctorId" -> office status. */
    private final Map<String, Integer> officeStatus = new ConcurrentHashMap<>();
    private final StubServer server;
    /** The community groups dissolved (their sessionIds). */
    private final java.util.Set<String> dissolved = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The complaints received, oldest first. */
    public final java.util.List<JsonObject> complaints = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The appeals received, oldest first. */
    public final java.util.List<JsonObject> appeals = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The team referrals made, oldest first. */
    private final java.util.List<JsonObject> referrals = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** groupId -> video status of the group (1 a call is on). */
    private final Map<String, Integer> groupVideoStatus = new ConcurrentHashMap<>();
    private JsonObject seed = new JsonObject();

    private OnlineServer(StubServer server) {
        this.server = server;
    }

    public static void install(StubServer server, JsonObject data) {
        OnlineServer online = new OnlineServer(server);
        try {
            online.seed = StubServer.loadData("stubs/server/online.json");
        } catch (Exception e) {
            // no conversations
        }
        server.route("/cloud/consultation/api/tencent/rtc/mdt/tencentListMdtV2", online::mdtConversations);
        server.route("/cloud/doctorbasedata/appeal/add", online::appeal);
        server.route("/cloud/doctorbasedata/doctor_team/person_team_new", online::teams);
        server.route("/cloud/doctorbasedata/doctor_team/newdetail", online::teamDoctors);
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            String appCode = e.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            online.officeLine(appCode, "netinquiry", "/" + appCode + "/netinquiry/serviceconfig/getdoctorofficestatus",
                    "/" + appCode + "/netinquiry/serviceconfig/officeonlineoroffline");
            online.officeLine(appCode, "fast", "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/getdoctorofficestatus",
                    "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/officeonlineoroffline");
            online.officeLine(appCode, "fastZy", "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/getChineseMedicalDoctorOfficeStatus",
                    "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/chineseMedicalOfficeOnlineOrOffline");
            server.route("/" + appCode + "/netinquiry-jsgy/zkFast/doctor/v1/queryImInfoList", c -> online.speedBuyOrders(c, appCode));
            server.route("/" + appCode + "/netinquiry-jsgy/admission/fastDrugCount", c -> online.speedBuyCount(c, appCode));
            server.route("/" + appCode + "/netinquiry-jsgy/admission/queryImAccount", c -> online.speedBuyImAccount(c, appCode));
            server.route("/" + appCode + "/netinquiry/admission/timeDelayQuery", c -> online.delayInfo(c, appCode));
            server.route("/" + appCode + "/netinquiry/admission/timeDelay", c -> online.delay(c, appCode));
            server.route("/" + appCode + "/netinquiry/complaint/add", c -> online.complain(c, appCode));
            server.route("/" + appCode + "/netinquiry/pay/doctor/allRefund", c -> online.refund(c, appCode));
            server.route("/" + appCode + "/netinquiry/admission/medicalopinion", c -> online.medicalOpinion(c, appCode));
            server.route("/" + appCode + "/netinquiry/medicalopiniontemplate/insert", c -> online.saveTemplate(c, false));
            server.route("/" + appCode + "/netinquiry/medicalopiniontemplate/update", c -> online.saveTemplate(c, true));
            server.route("/" + appCode + "/netinquiry/medicalopiniontemplate/getById", online::template);
            server.route("/" + appCode + "/netinquiry/medicalopiniontemplate/v1/getpatientnetinquiryorders", online::templates);
            server.route("/" + appCode + "/netinquiry/medicalopiniontemplate/v1/deleteById", online::deleteTemplate);
            server.route("/" + appCode + "/health/api/v1/patientIm/getImGroupList", c -> online.communityGroups(c, appCode));
            server.route("/" + appCode + "/netinquiry/doctorTeam/insertDoctorTeam", c -> online.refer(c, appCode));
            server.route("/" + appCode + "/netinquiry/doctorTeam/selectReferralDetails", online::referral);
            server.route("/" + appCode + "/netinquiry/inform/queryImVideoStatus", c -> online.groupVideo(c, false));
            server.route("/" + appCode + "/netinquiry/inform/updateImVideoStatus", c -> online.groupVideo(c, true));
            server.route("/" + appCode + "/health/api/v1/patientIm/dissolveGroup", c -> online.dissolveGroup(c, appCode));
            online.officeLine(appCode, "family", "/" + appCode + "/familydoctor/patientSign/v1/getDoctorOfficeStatus",
                    "/" + appCode + "/familydoctor/patientSign/v2/officeOnlineOrOffline");
        }
    }

    private void officeLine(String appCode, String line, String queryPath, String switchPath) {
        server.route(queryPath, c -> office(c, appCode + "|" + line, false));
        server.route(switchPath, c -> office(c, appCode + "|" + line, true));
    }

    private Object office(StubServer.Call call, String line, boolean change) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
        JsonElement asked = call.body.get("doctorId");
        if (asked != null && !asked.isJsonNull() && !doctorId.equals(asked.getAsString())) {
            return StubServer.fail("500", "不能操作其他医生的状态");
        }
        String key = line + "|" + doctorId;
        if (change) {
            JsonElement status = call.body.get("officeStatus");
            if (status == null || status.isJsonNull() || (status.getAsInt() != 1 && status.getAsInt() != -1)) {
                return StubServer.fail("500", "状态错误");
            }
            officeStatus.put(key, status.getAsInt());
        }
        JsonObject res = new JsonObject();
        res.addProperty("officeStatus", officeStatus.getOrDefault(key, -1));
        return StubServer.ok(res);
    }

    /** A consultation-service answer: code "1" is success there. */
    private static JsonObject done(Object payload) {
        JsonObject o = StubServer.ok(payload);
        o.addProperty("code", "1");
        return o;
    }

    private String doctorOf(JsonObject acc) {
        return acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * One page of the doctor's speed-buy orders of the app: status 1 waiting for a prescription
     * (oldest first), 2 to modify, 0 all (newest first); fromType 1 the Chinese-medicine room;
     * keyWord a part of the patient's name.
     */
    /** How many of the doctor's speed-buy orders of the app are in the status (1 waiting for a prescription, 2 to modify, 0 all). */
    private Object speedBuyCount(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (!doctorOf(acc).equals(str(call.body, "doctorId"))) return StubServer.fail("500", "不能查看其他医生的订单");
        int status = call.body.has("status") ? call.body.get("status").getAsInt() : 0;
        int total = 0;
        for (JsonElement e : seed.has("speedBuyOrders") ? seed.getAsJsonArray("speedBuyOrders") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (doctorOf(acc).equals(str(o, "doctorId")) && appCode.equals(str(o, "appCode"))
                    && (status == 0 || str(o, "statusDesc").equals(status == 1 ? "待开方" : "待修改"))) total++;
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", total);
        return StubServer.ok(res);
    }

    private Object speedBuyOrders(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = doctorOf(acc);
        if (!doctorId.equals(str(call.body, "doctorId"))) return StubServer.fail("500", "不能查看其他医生的订单");
        int status = call.body.has("status") ? call.body.get("status").getAsInt() : 0;
        int fromType = call.body.has("fromType") ? call.body.get("fromType").getAsInt() : 0;
        String keyWord = str(call.body, "keyWord");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : seed.has("speedBuyOrders") ? seed.getAsJsonArray("speedBuyOrders") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!doctorId.equals(str(o, "doctorId")) || !appCode.equals(str(o, "appCode"))) continue;
            if (o.has("fromType") && o.get("fromType").getAsInt() != fromType) continue;
            if (status == 1 && !"待开方".equals(str(o, "statusDesc"))) continue;
            if (status == 2 && !"待修改".equals(str(o, "statusDesc"))) continue;
            if (!keyWord.isEmpty() && !str(o, "patientName").contains(keyWord)) continue;
            rows.add(o);
        }
        java.util.Comparator<JsonObject> byTime = java.util.Comparator.comparingLong(o -> o.get("createTime").getAsLong());
        rows.sort(status == 0 ? byTime.reversed() : byTime);
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        int pageSize = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 15);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) page.add(rows.get(i));
        JsonObject res = new JsonObject();
        res.add("list", page);
        return done(res);
    }

    /** The doctor's consultation order of the app with that admId, or null. */
    private JsonObject consultOrder(JsonObject acc, String appCode, String admId) {
        for (JsonElement e : seed.has("consultOrders") ? seed.getAsJsonArray("consultOrders") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (admId.equals(str(o, "admId")) && doctorOf(acc).equals(str(o, "doctorId")) && appCode.equals(str(o, "appCode"))) return o;
        }
        return null;
    }

    /** What an order has left: its end, the messages used and allowed, the extensions made. */
    private Object delayInfo(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = consultOrder(acc, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        JsonObject res = new JsonObject();
        for (String k : new String[]{"admId", "endTime", "currentNum", "totalNum", "extendTimes"}) res.add(k, o.get(k));
        res.addProperty("nowTime", System.currentTimeMillis());
        return done(res);
    }

    /** Extends an order by delayHours and delayNumber messages; an order that has ended can't be. */
    private synchronized Object delay(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = consultOrder(acc, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        int hours = call.body.has("delayHours") ? call.body.get("delayHours").getAsInt() : 0;
        int number = call.body.has("delayNumber") ? call.body.get("delayNumber").getAsInt() : 0;
        if (hours < 0 || number < 0 || hours + number == 0) return StubServer.fail("500", "延长时间和条数不能都为0");
        if (o.get("endTime").getAsLong() < System.currentTimeMillis()) return StubServer.fail("500", "问诊已结束，不能延长");
        o.addProperty("endTime", o.get("endTime").getAsLong() + hours * 3600_000L);
        o.addProperty("totalNum", o.get("totalNum").getAsInt() + number);
        o.addProperty("extendTimes", o.get("extendTimes").getAsInt() + 1);
        return done(null);
    }

    /** The doctor's consultation order of the app with that dealSeq (not empty), or null. */
    private JsonObject dealOrder(JsonObject acc, String appCode, String dealSeq) {
        for (JsonElement e : seed.has("consultOrders") ? seed.getAsJsonArray("consultOrders") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!dealSeq.isEmpty() && dealSeq.equals(str(o, "dealSeq"))) return consultOrder(acc, appCode, str(o, "admId"));
        }
        return null;
    }

    /** Keeps a complaint about one of the doctor's orders (dealSeq). */
    private Object complain(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (str(call.body, "content").trim().isEmpty()) return StubServer.fail("500", "投诉内容不能为空");
        if (dealOrder(acc, appCode, str(call.body, "dealSeq")) == null) return StubServer.fail("500", "订单不存在");
        JsonObject c = call.body.deepCopy();
        c.addProperty("doctorId", doctorOf(acc));
        complaints.add(c);
        return done("投诉已提交");
    }

    /** Keeps the doctor's medical opinion on one of the doctor's orders. */
    private Object medicalOpinion(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = consultOrder(acc, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        if (str(call.body, "medicalOpinion").trim().isEmpty()) return StubServer.fail("500", "诊疗意见不能为空");
        o.addProperty("medicalOpinion", str(call.body, "medicalOpinion"));
        return done(null);
    }

    /** The doctor's opinion template of the given id (query id), or null when not the doctor's. */
    private JsonObject templateOf(JsonObject acc, String id) {
        for (JsonElement e : seed.has("opinionTemplates") ? seed.getAsJsonArray("opinionTemplates") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "id").equals(id) && str(t, "doctorId").equals(doctorOf(acc))) return t;
        }
        return null;
    }

    /** (Code 200.) One of the doctor's opinion templates. */
    private Object template(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject t = templateOf(acc, call.query.getOrDefault("id", ""));
        if (t == null) return StubServer.fail("500", "模板不存在");
        JsonObject res = new JsonObject();
        res.add("id", t.get("id"));
        res.add("content", t.get("content"));
        return StubServer.ok(res);
    }

    /** (Code 200.) The doctor's opinion templates, oldest first. */
    private Object templates(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (!doctorOf(acc).equals(str(call.body, "doctorId"))) return StubServer.fail("500", "不能查看其他医生的模板");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.has("opinionTemplates") ? seed.getAsJsonArray("opinionTemplates") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (doctorOf(acc).equals(str(t, "doctorId"))) {
                JsonObject row = new JsonObject();
                row.add("id", t.get("id"));
                row.add("content", t.get("content"));
                out.add(row);
            }
        }
        return StubServer.ok(out);
    }

    /** (Code 200.) Deletes one of the doctor's templates. */
    private synchronized Object deleteTemplate(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject t = templateOf(acc, str(call.body, "id"));
        if (t == null) return StubServer.fail("500", "模板不存在");
        seed.getAsJsonArray("opinionTemplates").remove(t);
        return StubServer.ok(null);
    }

    /** (Code 200.) Adds a template of the doctor with the next id, or changes the content of one of the doctor's. */
    private synchronized Object saveTemplate(StubServer.Call call, boolean update) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (str(call.body, "content").trim().isEmpty()) return StubServer.fail("500", "模板内容不能为空");
        if (!seed.has("opinionTemplates")) seed.add("opinionTemplates", new JsonArray());
        JsonArray all = seed.getAsJsonArray("opinionTemplates");
        JsonObject t;
        if (update) {
            t = templateOf(acc, str(call.body, "id"));
            if (t == null) return StubServer.fail("500", "模板不存在");
        } else {
            long next = 1;
            for (JsonElement e : all) next = Math.max(next, e.getAsJsonObject().get("id").getAsLong() + 1);
            t = new JsonObject();
            t.addProperty("id", next);
            t.addProperty("doctorId", doctorOf(acc));
            all.add(t);
        }
        t.addProperty("content", str(call.body, "content"));
        return StubServer.ok(null);
    }

    /** (Answered with code 200, as the pay and appeal services do.) Refunds one of the doctor's orders in full, confirmed by the login password; once only. */
    private synchronized Object refund(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (!acc.get("password").getAsString().equals(str(call.body, "password"))) return StubServer.fail("500", "密码错误");
        JsonObject o = consultOrder(acc, appCode, str(call.body, "admId"));
        if (o == null) return StubServer.fail("500", "订单不存在");
        if (o.has("refundReason")) return StubServer.ok("该订单已退款");
        o.addProperty("refundReason", str(call.body, "reason"));
        return StubServer.ok(null);
    }

    /** Keeps an appeal of the doctor about one of the doctor's orders (servLogId: its dealSeq). */
    private Object appeal(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (str(call.body, "content").trim().isEmpty()) return StubServer.fail("500", "申诉内容不能为空");
        if (!doctorOf(acc).equals(str(call.body, "doctorId"))) return StubServer.fail("500", "不能替其他医生申诉");
        if (dealOrder(acc, str(call.body, "appCode"), str(call.body, "servLogId")) == null) return StubServer.fail("500", "订单不存在");
        appeals.add(call.body.deepCopy());
        return StubServer.ok(null);
    }

    /** The teams (doctorTeams) that the doctor is a member of. */
    private java.util.List<JsonObject> teamsOf(String doctorId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : seed.has("doctorTeams") ? seed.getAsJsonArray("doctorTeams") : new JsonArray()) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("doctors")) {
                if (doctorId.equals(str(m.getAsJsonObject(), "doctorId"))) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject member(JsonObject team, String doctorId) {
        for (JsonElement m : team.getAsJsonArray("doctors")) {
            if (doctorId.equals(str(m.getAsJsonObject(), "doctorId"))) return m.getAsJsonObject();
        }
        return null;
    }

    /** (Code 200.) The doctor's teams. */
    private Object teams(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (!doctorOf(acc).equals(call.query.getOrDefault("doctorId", ""))) return StubServer.fail("500", "不能查看其他医生的团队");
        JsonArray out = new JsonArray();
        for (JsonObject t : teamsOf(doctorOf(acc))) {
            JsonObject row = new JsonObject();
            row.add("teamId", t.get("teamId"));
            row.add("teamName", t.get("teamName"));
            out.add(row);
        }
        return StubServer.ok(out);
    }

    /** (Code 200.) The other doctors of one of the doctor's teams, when the team takes the service. */
    private Object teamDoctors(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        for (JsonObject t : teamsOf(doctorOf(acc))) {
            if (!str(t, "teamId").equals(call.query.getOrDefault("teamId", ""))) continue;
            JsonArray doctors = new JsonArray();
            boolean takes = false;
            for (JsonElement c : t.getAsJsonArray("serviceCodes")) takes |= c.getAsString().equals(call.query.getOrDefault("serviceCode", ""));
            for (JsonElement m : t.getAsJsonArray("doctors")) {
                if (takes && !doctorOf(acc).equals(str(m.getAsJsonObject(), "doctorId"))) doctors.add(m);
            }
            JsonObject res = new JsonObject();
            res.add("teamId", t.get("teamId"));
            res.add("teamName", t.get("teamName"));
            res.add("doctorList", doctors);
            return StubServer.ok(res);
        }
        return StubServer.fail("500", "团队不存在");
    }

    /** (Code 200.) Refers one of the doctor's orders to another doctor of one of the doctor's teams. */
    private synchronized Object refer(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (consultOrder(acc, appCode, str(call.body, "admId")) == null) return StubServer.fail("500", "订单不存在");
        for (JsonObject t : teamsOf(doctorOf(acc))) {
            JsonObject to = member(t, str(call.body, "toDoctorId"));
            if (!str(t, "teamId").equals(str(call.body, "teamId")) || to == null) continue;
            if (str(to, "doctorId").equals(doctorOf(acc))) return StubServer.fail("500", "不能转诊给自己");
            JsonObject referral = new JsonObject();
            referral.addProperty("id", "TR" + (referrals.size() + 1));
            referral.addProperty("admId", str(call.body, "admId"));
            referral.addProperty("teamName", str(t, "teamName"));
            referral.addProperty("fromDoctorId", doctorOf(acc));
            referral.addProperty("fromDoctorName", str(member(t, doctorOf(acc)), "doctorName"));
            referral.addProperty("toDoctorId", str(to, "doctorId"));
            referral.addProperty("toDoctorName", str(to, "doctorName"));
            referrals.add(referral);
            JsonObject res = new JsonObject();
            res.add("id", referral.get("id"));
            return StubServer.ok(res);
        }
        return StubServer.fail("500", "医生不在团队中");
    }

    /** (Code 200.) A referral that the doctor made or received. */
    private Object referral(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        for (JsonObject r : referrals) {
            if (str(r, "id").equals(call.query.getOrDefault("id", ""))
                    && (doctorOf(acc).equals(str(r, "fromDoctorId")) || doctorOf(acc).equals(str(r, "toDoctorId")))) return StubServer.ok(r);
        }
        return StubServer.fail("500", "转诊单不存在");
    }

    /** (Code 200.) A group's video status (1 a call is on, 0 none), read or set. */
    private Object groupVideo(StubServer.Call call, boolean change) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String groupId = str(call.body, "groupId");
        if (groupId.isEmpty()) return StubServer.fail("500", "群组不存在");
        if (change) {
            int status = call.body.has("videoStatus") ? call.body.get("videoStatus").getAsInt() : -1;
            if (status != 0 && status != 1) return StubServer.fail("500", "状态错误");
            groupVideoStatus.put(groupId, status);
            return StubServer.ok("");
        }
        JsonObject res = new JsonObject();
        res.addProperty("videoStatus", groupVideoStatus.getOrDefault(groupId, 0));
        return StubServer.ok(res);
    }

    /** The doctor's community groups of the app still open. */
    private java.util.List<JsonObject> groupsOf(JsonObject acc, String appCode) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : seed.has("communityGroups") ? seed.getAsJsonArray("communityGroups") : new JsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (doctorOf(acc).equals(str(g, "doctorId")) && appCode.equals(str(g, "appCode")) && !dissolved.contains(str(g, "sessionId"))) out.add(g);
        }
        return out;
    }

    /** One page (pageNum from 1) of the doctor's community group chats of the list's type (1 the chronic-disease team's, 0 the others). */
    private Object communityGroups(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        java.util.List<JsonObject> groups = groupsOf(acc, appCode);
        groups.removeIf(g -> !str(g, "type").equals(str(call.body, "type")));
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        int pageSize = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(groups.size(), pageNum * pageSize); i++) page.add(groups.get(i));
        JsonObject res = new JsonObject();
        res.add("content", page);
        return StubServer.ok(res);
    }

    /** Dissolves a group; only its team leader may. */
    private Object dissolveGroup(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        for (JsonObject g : groupsOf(acc, appCode)) {
            if (str(g, "sessionId").equals(str(call.body, "sessionId"))) {
                if (!"1".equals(str(g, "isLeader"))) return StubServer.fail("500", "只有队长可以解散群聊");
                dissolved.add(str(g, "sessionId"));
                return StubServer.ok("解散成功");
            }
        }
        return StubServer.fail("500", "群聊不存在");
    }

    /** The patient's IM account of one of the doctor's speed-buy orders. */
    private Object speedBuyImAccount(StubServer.Call call, String appCode) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String admId = str(call.body, "admId");
        for (JsonElement e : seed.has("speedBuyOrders") ? seed.getAsJsonArray("speedBuyOrders") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (admId.equals(str(o, "admId")) && doctorOf(acc).equals(str(o, "doctorId")) && appCode.equals(str(o, "appCode"))) {
                JsonObject res = new JsonObject();
                res.addProperty("doctorType", 1);
                res.addProperty("patImAccount", str(o, "patImAccount"));
                return done(res);
            }
        }
        return StubServer.fail("500", "订单不存在");
    }

    /** One page (pageNum from 1, pageSize rows) of the logged-in doctor's MDT conversations. */
    private Object mdtConversations(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", "");
        if (!doctorId.equals(acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString())) {
            return StubServer.fail("500", "不能查看其他医生的会话");
        }
        JsonObject all = seed.has("mdtConversations") ? seed.getAsJsonObject("mdtConversations") : new JsonObject();
        JsonArray list = all.has(doctorId) ? all.getAsJsonArray(doctorId) : new JsonArray();
        int pageNum = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "10")));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) page.add(list.get(i));
        JsonObject res = new JsonObject();
        res.add("data", page);
        return StubServer.ok(res);
    }
}
