/*
 * The replacement server's calls of other worktable pages:
 * the follow-up plan orders and their items, the patient messages of the doctor's interaction
 * area with the doctor's answers, the schedule switch of a service and the count of speed-buy
 * prescriptions. Data:
 * stubs/server/worktable_join.json (and the services of data.json), kept in memory; every answer
 * is computed from the request and that data.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class WorktableJoinRoutes {
    private final StubServer server;
    private final JsonObject main;
    private final JsonObject data;

    private WorktableJoinRoutes(StubServer server, JsonObject main, JsonObject data) {
        this.server = server;
        this.main = main;
        this.data = data;
    }

    static void install(StubServer server, JsonObject main, String file) {
        JsonObject data;
        try {
            data = StubServer.loadData(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        WorktableJoinRoutes r = new WorktableJoinRoutes(server, main, data);
        server.route("/cloud/medicalcloud/api/prescription/jskf/v1/count", r::speedBuyPrescriptions);
        for (JsonElement acc : server.accounts()) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/health/api/v1/followupPlanOrder/getFollowupPlanDoctorList", c -> r.followupPlans(c, appCode));
            for (String visitPath : new String[]{"health", "health-jkgl"}) {
                server.route("/" + appCode + "/" + visitPath + "/api/v1/followupPlanOrder/getFollowupPlanDoctorListDetail", c -> r.followupPlan(c, appCode));
            }
            server.route("/" + appCode + "/health-jkgl/api/v1/interact/viewMessage", r::messages);
            server.route("/" + appCode + "/health-jkgl/api/v1/interact/addedMessage", r::answer);
            server.route("/" + appCode + "/health-jkgl/api/v1/interact/diseaseDoctorDetails", r::interactDoctor);
            server.route("/" + appCode + "/cbsservice/serviceDoctor/manageDocService", r::scheduleSwitch);
        }
    }

    private List<JsonObject> rows(String section, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(section)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The session's doctor id, or null. */
    private String doctorOf(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    /** A page (pageNum from 1) of the asked doctor's plan orders of the app, by a part of the patient's name. */
    private Object followupPlans(StubServer.Call call, String appCode) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", "");
        String search = call.query.getOrDefault("search", "");
        List<JsonObject> found = rows("followupPlans", o -> str(o, "appCode").equals(appCode) && str(o, "doctorId").equals(doctorId)
                && str(o, "patientName").contains(search));
        int pageNum = Math.max(1, intOf(call.query.get("pageNum"), 1));
        int pageSize = Math.max(1, intOf(call.query.get("pageSize"), 10));
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
            JsonObject row = found.get(i).deepCopy();
            row.remove("followupPlanContentVoList");
            content.add(row);
        }
        JsonObject res = new JsonObject();
        res.add("content", content);
        res.addProperty("total", found.size());
        return StubServer.ok(res);
    }

    /** One plan order of the session's doctor with its items. */
    private Object followupPlan(StubServer.Call call, String appCode) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String id = call.query.getOrDefault("id", "");
        List<JsonObject> found = rows("followupPlans", o -> str(o, "appCode").equals(appCode) && str(o, "doctorId").equals(self) && str(o, "id").equals(id));
        if (found.isEmpty()) return StubServer.fail("500", "随访计划不存在");
        return StubServer.ok(found.get(0));
    }

    /** The patient messages to the asked doctor, newest answers kept with them. */
    private Object messages(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = str(call.body, "doctorId");
        return StubServer.ok(rows("interactMessages", o -> str(o, "doctorId").equals(doctorId)));
    }

    /** The session doctor answers one of the messages to the doctor; an empty answer is refused. */
    private Object answer(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String content = str(call.body, "content").trim();
        if (content.isEmpty()) return StubServer.fail("500", "回复内容不能为空");
        String id = str(call.body, "messageId");
        List<JsonObject> found = rows("interactMessages", o -> str(o, "doctorId").equals(self) && str(o, "id").equals(id));
        if (found.isEmpty()) return StubServer.fail("500", "留言不存在");
        found.get(0).addProperty("answer", content);
        return StubServer.ok(null);
    }

    /** The asked doctor's name and disease area of the interaction. */
    private Object interactDoctor(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = str(call.body, "doctorId");
        List<JsonObject> found = rows("interactDoctors", o -> str(o, "doctorId").equals(doctorId));
        return found.isEmpty() ? StubServer.fail("500", "医生未加入专区") : StubServer.ok(found.get(0));
    }

    /** Turns the schedule of one of the session doctor's services on (1) or off (0). */
    private Object scheduleSwitch(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String code = str(call.body, "serviceCode");
        int isSchedule = call.body.has("isSchedule") ? call.body.get("isSchedule").getAsInt() : -1;
        if (isSchedule != 0 && isSchedule != 1) return StubServer.fail("500", "排班状态不正确");
        for (JsonElement e : main.getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "doctorId").equals(self) && str(o, "serviceCode").equals(code)) {
                JsonObject config = str(o, "serviceConfig").isEmpty() ? new JsonObject() : JsonParser.parseString(str(o, "serviceConfig")).getAsJsonObject();
                config.addProperty("isSchedule", isSchedule);
                o.addProperty("serviceConfig", config.toString());
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("500", "没有该服务");
    }

    /** How many speed-buy prescriptions (source 2) of the session's doctor are in the status (1 waiting, 0 any). */
    private Object speedBuyPrescriptions(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (!self.equals(str(call.body, "doctorId"))) return StubServer.fail("500", "不能查看其他医生的处方");
        String status = str(call.body, "status");
        int total = 0;
        for (JsonElement e : main.getAsJsonArray("reviewPrescriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "doctorId").equals(self) && str(o, "prescriptionSource").equals("2")
                    && (status.isEmpty() || status.equals("0") || str(o, "status").equals(status))) total++;
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", total);
        return StubServer.ok(res);
    }

    private static int intOf(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
