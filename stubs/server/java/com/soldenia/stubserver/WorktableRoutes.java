/*
 * The replacement server's worktable calls: the doctor's services, the header counters, the
 * badge counts and the prescription-review list, each computed from the seeded data (sections
 * services, patients, orders, prescriptions, patientReports, familyDoctorRequests,
 * heartRateReports, schedules, icd, consulationReports) for the doctor of the request.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

class WorktableRoutes {
    private final StubServer server;
    private final JsonObject data;

    private WorktableRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void install(StubServer server, JsonObject data) {
        WorktableRoutes r = new WorktableRoutes(server, data);
        server.route("/cloud/doctorbasedata/doctorWorkInfo/getDocWorkInfoService", r::services);
        server.route("/cloud/doctorbasedata/workbench/getWorkbenchInfo", r::workbench);
        server.route("/cloud/doctorbasedata/doc_patient_report_log/get_untreated_log_count_by_doctorId",
                c -> r.count(c, "patientReports", o -> str(o, "status").equals("0")));
        server.route("/cloud/doctorbasedata/heartRateReport/getUnReadNum", r::heartRateUnread);
        server.route("/cloud/medicalcloud/api/prescription/v1/getDrugMainList", r::prescriptions);
        server.route("/cloud/medicalcloud/api/prescription/v1/getDrugMainTotal", r::prescriptions);
        server.route("/cloud/medicalcloud/api/icd/v1/search/name", r::icdPage);
        server.route("/cloud/medicalcloud/api/icd/v1/search/hospital", r::icdOfHospital);
        server.route("/consultation/api/report/getDoctorReportList", r::consulationReports);
        for (JsonElement acc : data.getAsJsonArray("accounts")) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/health/api/v1/familyDoctor/getUnCheckCount",
                    c -> r.count(c, "familyDoctorRequests", o -> !o.get("checked").getAsBoolean()));
            server.route("/" + appCode + "/netinquiry/doctor/doctorScheduleListNew", r::schedules);
        }
    }

    /** The logged-in doctor's id, or null when the token is unknown. */
    private String doctorOf(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    private List<JsonObject> rows(String section, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = data.getAsJsonArray(section);
        if (all == null) return out;
        for (JsonElement e : all) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Object services(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.get("doctorId");
        return StubServer.ok(rows("services", o -> str(o, "doctorId").equals(doctorId)));
    }

    private Object workbench(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", self);
        List<JsonObject> orders = rows("orders", o -> str(o, "doctorId").equals(doctorId));
        Set<String> patients = new HashSet<>();
        for (JsonObject o : rows("patients", o -> str(o, "doctorId").equals(doctorId))) patients.add(str(o, "patientId"));
        JsonObject res = new JsonObject();
        res.addProperty("prescriptionNumber", rows("reviewPrescriptions", o -> str(o, "doctorId").equals(doctorId) && str(o, "status").equals("1")).size());
        res.addProperty("patientNumber", patients.size());
        res.addProperty("doctorConsultationNumber", orders.stream().filter(o -> str(o, "type").equals("consultation")).count());
        res.addProperty("onlineConsultingNumber", orders.stream().filter(o -> str(o, "type").equals("online")).count());
        res.addProperty("treatmentCountNumber", orders.stream().filter(o -> str(o, "status").equals("done")).count());
        return StubServer.ok(res);
    }

    /** The number of rows of the section that belong to the asked doctor and pass the filter. */
    private Object count(StubServer.Call call, String section, Predicate<JsonObject> filter) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.get("doctorId");
        return StubServer.ok(rows(section, o -> str(o, "doctorId").equals(doctorId) && filter.test(o)).size());
    }

    /** The doctor's schedules of one service type (2 consultation, 3 follow-up, 5 doctor order). */
    private Object schedules(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = str(call.body, "doctorId");
        String servType = str(call.body, "servType");
        return StubServer.ok(rows("schedules", o -> str(o, "doctorId").equals(doctorId) && str(o, "servType").equals(servType)));
    }

    private Object heartRateUnread(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.get("doctorId");
        String patientId = call.query.getOrDefault("patientId", "");
        JsonObject res = new JsonObject();
        res.addProperty("unReadTotal", rows("heartRateReports", o -> str(o, "doctorId").equals(doctorId)
                && (patientId.isEmpty() || str(o, "patientId").equals(patientId)) && !o.get("read").getAsBoolean()).size());
        return StubServer.ok(res);
    }

    /** The page of prescriptions of the request's organ, by status, drug type and source. */
    private Object prescriptions(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        String organCode = str(b, "organCode");
        int status = b.has("status") ? b.get("status").getAsInt() : 0;
        String drugType = str(b, "drugType");
        String source = str(b, "prescriptionSource");
        String doctorId = str(b, "doctorId");
        List<JsonObject> found = rows("reviewPrescriptions", o -> (organCode.isEmpty() || str(o, "organCode").equals(organCode))
                && (doctorId.isEmpty() || str(o, "doctorId").equals(doctorId))
                // 0: all; 1: waiting for review; 2: reviewed (history)
                && (status == 0 || (status == 1) == str(o, "status").equals("1"))
                && (drugType.isEmpty() || str(o, "drugType").equals(drugType))
                && (source.isEmpty() || str(o, "prescriptionSource").equals(source)));
        int pageIndex = Math.max(1, b.has("pageIndex") ? b.get("pageIndex").getAsInt() : 1);
        int pageSize = b.has("pageSize") ? b.get("pageSize").getAsInt() : 10;
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        JsonObject res = new JsonObject();
        res.addProperty("total", found.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : found.subList(from, Math.min(found.size(), from + Math.max(0, pageSize)))) list.add(o);
        res.add("list", list);
        return StubServer.ok(res);
    }

    /** Whether the diagnosis's name or mnemonic holds the keyword (any case). */
    private static boolean icdMatches(JsonObject o, String keyword) {
        String k = keyword.trim().toLowerCase();
        return str(o, "name").toLowerCase().contains(k) || str(o, "mnemonic").toLowerCase().contains(k);
    }

    /** A page of the shared ICD list (pageNum from 1). */
    private Object icdPage(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String keyword = str(call.body, "keyword");
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        int pageSize = call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 20;
        List<JsonObject> found = rows("icd", o -> str(o, "hospitalId").isEmpty() && icdMatches(o, keyword));
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        JsonArray content = new JsonArray();
        for (JsonObject o : found.subList(from, Math.min(found.size(), from + Math.max(0, pageSize)))) {
            JsonObject c = new JsonObject();
            c.addProperty("id", str(o, "xid"));
            for (String k : new String[]{"code", "encode", "name", "mnemonic"}) c.addProperty(k, str(o, k));
            content.add(c);
        }
        JsonObject res = new JsonObject();
        res.add("content", content);
        return StubServer.ok(res);
    }

    /** The matching diagnoses of one hospital's own ICD list. */
    private Object icdOfHospital(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String keyword = call.query.getOrDefault("keyword", "");
        String hospitalId = call.query.getOrDefault("hospitalId", "");
        JsonArray out = new JsonArray();
        for (JsonObject o : rows("icd", o -> str(o, "hospitalId").equals(hospitalId) && icdMatches(o, keyword))) {
            JsonObject c = new JsonObject();
            c.addProperty("xid", str(o, "xid"));
            c.addProperty("icdCode", str(o, "code"));
            c.addProperty("icdEncode", str(o, "encode"));
            c.addProperty("icdName", str(o, "name"));
            c.addProperty("icdMnemonic", str(o, "mnemonic"));
            out.add(c);
        }
        return StubServer.ok(out);
    }

    /** The doctor's consultation reports of one status whose patient or diagnosis holds keyWord. */
    private Object consulationReports(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.get("doctorId");
        String status = call.query.getOrDefault("status", "");
        String keyWord = call.query.getOrDefault("keyWord", "");
        return StubServer.ok(rows("consulationReports", o -> str(o, "doctorId").equals(doctorId) && str(o, "status").equals(status)
                && (str(o, "patientName").contains(keyWord) || str(o, "diagnosis").contains(keyWord))));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
