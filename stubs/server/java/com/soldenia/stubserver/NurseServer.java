/*
 * The replacement backend's nursing calls (护理中心): the doctor's appointments, one
 * appointment, the doctor accepting or refusing it, starting and ending the service, the nurse's
 * assessment and record, and the doctor's evaluation. Seeded from stubs/server/nursing.json,
 * kept in memory. Statuses: 1 waiting for the doctor, 2 to serve, 3 serving, 4 done, 5 cancelled.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class NurseServer {
    private static final String BASE = "/cloud/nursing/appointment/";
    private final StubServer server;
    private final JsonArray appointments;

    private NurseServer(StubServer server, JsonArray appointments) {
        this.server = server;
        this.appointments = appointments;
    }

    public static void install(StubServer server, String file) {
        NurseServer n;
        try {
            n = new NurseServer(server, StubServer.loadData(file).getAsJsonArray("appointments"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route(BASE + "doctorList", n::list);
        server.route(BASE + "detail", n::detail);
        server.route(BASE + "doctorUpdateOpinion", n::opinion);
        server.route(BASE + "updateStatus", n::updateStatus);
        server.route(BASE + "saveEvaluation", n::saveEvaluation);
        server.route(BASE + "doctorComment", n::comment);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String doctorOf(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    /** The doctor's own appointment of that id, or null. */
    private JsonObject find(String doctor, String id) {
        for (JsonElement e : appointments) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "appointmentViewId").equals(id) && str(a, "doctorId").equals(doctor)) return a;
        }
        return null;
    }

    private Object list(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonArray mine = new JsonArray();
        for (JsonElement e : appointments) {
            if (str(e.getAsJsonObject(), "doctorId").equals(doctor)) mine.add(e);
        }
        return ok(mine);
    }

    private Object detail(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject a = find(doctor, call.query.getOrDefault("appointmentViewId", ""));
        return a == null ? fail("500", "预约不存在") : ok(a);
    }

    /** 1 accepts a waiting appointment (to serve), 2 refuses it with a reason (cancelled). */
    private Object opinion(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject a = find(doctor, str(call.body, "appointmentViewId"));
        if (a == null) return fail("500", "预约不存在");
        if (a.get("appointmentStatus").getAsInt() != 1) return fail("500", "预约已处理");
        String opinion = str(call.body, "doctorOpinion");
        if (opinion.equals("1")) {
            a.addProperty("appointmentStatus", 2);
        } else if (opinion.equals("2")) {
            if (str(call.body, "refuseReason").trim().isEmpty()) return fail("500", "请填写拒绝原因");
            a.addProperty("appointmentStatus", 5);
            a.addProperty("refuseReason", str(call.body, "refuseReason"));
        } else {
            return fail("500", "意见无效");
        }
        a.addProperty("doctorOpinionStatus", Integer.parseInt(opinion));
        return ok(null);
    }

    /** Starting (2 to 3) or ending (3 to 4) the service; other moves are refused. */
    private Object updateStatus(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject a = find(doctor, str(call.body, "appointmentViewId"));
        if (a == null) return fail("500", "预约不存在");
        int to = call.body.get("status").getAsInt();
        int from = a.get("appointmentStatus").getAsInt();
        if (!((from == 2 && to == 3) || (from == 3 && to == 4))) return fail("500", "状态不允许");
        a.addProperty("appointmentStatus", to);
        return ok(null);
    }

    /** The assessment (evaluation, serviceFlag) while to serve, the record while serving. */
    private Object saveEvaluation(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject a = find(doctor, str(call.body, "appointmentViewId"));
        if (a == null) return fail("500", "预约不存在");
        if (!a.has("nursingEvaluationDto")) a.add("nursingEvaluationDto", new JsonObject());
        JsonObject dto = a.getAsJsonObject("nursingEvaluationDto");
        int status = a.get("appointmentStatus").getAsInt();
        if (call.body.has("evaluation")) {
            if (status != 2) return fail("500", "只能在服务前评估");
            dto.add("evaluation", call.body.get("evaluation"));
            dto.add("serviceFlag", call.body.get("serviceFlag"));
        }
        if (call.body.has("processRecord")) {
            if (status != 3) return fail("500", "只能在服务中记录");
            dto.add("processRecord", call.body.get("processRecord"));
        }
        return ok(null);
    }

    /** The doctor's evaluation of a finished service, once. */
    private Object comment(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject a = find(doctor, str(call.body, "appointmentId"));
        if (a == null) return fail("500", "预约不存在");
        if (a.get("appointmentStatus").getAsInt() != 4 || a.has("doctorCommentDto")) return fail("500", "不能评价");
        JsonObject c = new JsonObject();
        c.addProperty("doctorId", doctor);
        c.add("content", call.body.get("content"));
        a.add("doctorCommentDto", c);
        return ok(null);
    }
}
