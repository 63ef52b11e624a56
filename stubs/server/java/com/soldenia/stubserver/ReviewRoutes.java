/*
 * The replacement server's pharmacist review calls (the app's prescription review screens): the
 * review list of an organ by tab, approving or refusing a prescription with a reason, and the
 * sync of a prescription. Data: "reviewPrescriptions" of stubs/server/data.json, the organ's
 * review queue, each row linked by mainId to its prescription in "prescriptions" (which holds the
 * patient, diagnosis and drugs). A review moves the row to its tab and sets the prescription's
 * itemStatus (200 reasonable, 60 unreasonable), so the prescribing doctor's list sees it too.
 * Prescriptions waiting for payment (itemStatus 30) are dated createdHoursAgo before the start.
 * Also the sync of a visit's hospital prescription (by clinic code, from "hisPrescriptions") and
 * the two-channel drug applications (patients by "cardPatients", applications in
 * "twoChannelApplies"), both of stubs/server/medicloud2.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ReviewRoutes {
    private static final String API = "/cloud/medicalcloud/api/";
    /** Review status of a queue row: 1 waiting, 2 reasonable, 3 unreasonable. */
    static final String WAITING = "1", REASONABLE = "2", UNREASONABLE = "3";

    private final StubServer server;
    private final JsonObject data;
    private final JsonObject more;

    private ReviewRoutes(StubServer server, JsonObject data, JsonObject more) {
        this.server = server;
        this.data = data;
        this.more = more;
    }

    static void install(StubServer server, JsonObject data) {
        JsonObject more;
        try {
            more = StubServer.loadData("stubs/server/medicloud2.json");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ReviewRoutes r = new ReviewRoutes(server, data, more);
        // A prescription waiting for payment is dated from the server's start (createdHoursAgo),
        // so its 72-hour payment window is counted from now.
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("createdHoursAgo")) p.addProperty("createTime", now - p.remove("createdHoursAgo").getAsLong() * 3600L);
        }
        server.route(API + "prescription/v1/syncPres", r::sync);
        // The pharmacist (type pharmaceutist) sees the detail of a prescription of the organ's
        // queue; the prescribing doctor's own detail stays with the route installed before.
        for (String path : new String[]{API + "prescription/v1/presDetail", API + "prescription/jskf/v1/presDetail"}) {
            java.util.function.Function<StubServer.Call, Object> doctors = server.routeOf(path);
            server.route(path, call -> "pharmaceutist".equals(str(call.body, "type")) || doctors == null ? r.pharmacistDetail(call) : doctors.apply(call));
        }
        for (JsonElement acc : data.getAsJsonArray("accounts")) {
            String app = "/" + acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route(app + "/cardservice/card/getCardDetailByPatientName", r::cardPatients);
            server.route(app + "/medicalcloud/api/dualChannel/approval/list", r::applies);
            server.route(app + "/medicalcloud/api/dualChannel/approval/getDetail", r::applyDetail);
            server.route(app + "/medicalcloud/api/dualChannel/approval/doctor/submit", r::decide);
            server.route(app + "/medicalcloud/api/dualChannel/drugObtainPres", r::apply);
        }
        server.route(API + "prescription/v1/getDrugMainList", r::list);
        server.route(API + "prescription/v1/getNewDrugMainList", r::list);
        server.route(API + "prescription/v1/main/auditlist", r::htList);
        server.route(API + "prescription/v1/auditOperation", r::review);
        server.route(API + "familydoctor/v1/auditOperation", r::review);
    }

    /**
     * Puts a submitted prescription (a row of "prescriptions") into the review queue of its organ,
     * waiting for a pharmacist.
     */
    static void enqueue(JsonObject data, JsonObject prescription, String organCode, String doctorId) {
        JsonObject row = new JsonObject();
        row.addProperty("prescriptionId", "rx" + str(prescription, "mainId"));
        row.addProperty("mainId", str(prescription, "mainId"));
        row.addProperty("organCode", organCode);
        row.addProperty("doctorId", doctorId);
        row.addProperty("status", WAITING);
        row.add("drugType", prescription.get("presType"));
        row.addProperty("prescriptionSource", str(prescription, "prescriptionSource").isEmpty() ? "1" : str(prescription, "prescriptionSource"));
        row.addProperty("patientName", str(prescription, "patientName"));
        data.getAsJsonArray("reviewPrescriptions").add(row);
    }

    /**
     * A page (pageIndex from 1) of the organ's queue: status 1 waiting, 2 reasonable, 3
     * unreasonable, 0 all; appSearch matches the patient, diagnosis or drugs; drugType and
     * prescriptionSource narrow it when sent. Answers the total and the rows (childList).
     */
    private Object list(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        int status = b.has("status") ? b.get("status").getAsInt() : 0;
        return page(str(b, "organCode"), status, str(b, "appSearch"), str(b, "drugType"), str(b, "prescriptionSource"),
                b.has("pageIndex") ? b.get("pageIndex").getAsInt() : 1, b.has("pageSize") ? b.get("pageSize").getAsInt() : 10, false);
    }

    /** The same queue for the HT platforms: organ by organId, tab in itemStatus, keyword, pageNum. */
    private Object htList(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        String organId = str(b, "organId");
        String organCode = "";
        for (JsonElement e : server.accounts()) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("login").getAsJsonObject("doctorLoginInfo");
            if (organId.equals(str(info, "organId"))) organCode = str(info, "organCode");
        }
        if (organCode.isEmpty()) return StubServer.fail("500", "机构不存在");
        int status = b.has("itemStatus") ? b.get("itemStatus").getAsInt() : 0;
        return page(organCode, status, str(b, "keyword"), "", "",
                b.has("pageNum") ? b.get("pageNum").getAsInt() : 1, b.has("pageSize") ? b.get("pageSize").getAsInt() : 10, true);
    }

    private Object page(String organCode, int status, String search, String drugType, String source, int pageIndex, int pageSize, boolean ht) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("reviewPrescriptions")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject p = prescription(str(o, "mainId"));
            if (!organCode.isEmpty() && !organCode.equals(str(o, "organCode"))) continue;
            if (status != 0 && !String.valueOf(status).equals(str(o, "status"))) continue;
            if (!drugType.isEmpty() && !drugType.equals(str(o, "drugType"))) continue;
            if (!source.isEmpty() && !source.equals(str(o, "prescriptionSource"))) continue;
            if (!search.isEmpty() && !(str(o, "patientName") + (p == null ? "" : str(p, "diagnostic") + drugNames(p))).contains(search)) continue;
            found.add(o);
        }
        int from = Math.min(found.size(), (Math.max(1, pageIndex) - 1) * Math.max(0, pageSize));
        JsonArray rows = new JsonArray();
        for (JsonObject o : found.subList(from, Math.min(found.size(), from + Math.max(0, pageSize)))) rows.add(row(o, ht));
        JsonObject res = new JsonObject();
        res.addProperty("total", found.size());
        res.add("childList", rows);
        return StubServer.ok(res);
    }

    /** A list row: the queue row with its prescription's patient, doctor, diagnosis and drugs. */
    private JsonObject row(JsonObject o, boolean ht) {
        JsonObject p = prescription(str(o, "mainId"));
        if (p == null) p = new JsonObject();
        String status = str(o, "status");
        JsonObject r = new JsonObject();
        r.addProperty("xid", str(o, "mainId"));
        r.addProperty("mainId", str(o, "mainId"));
        r.addProperty("patientName", str(o, "patientName"));
        r.addProperty("patientGender", p.has("patientGender") ? p.get("patientGender").getAsInt() : 0);
        r.addProperty("patientAge", p.has("patientAge") ? p.get("patientAge").getAsInt() : 0);
        r.addProperty("doctorName", str(p, "presDoctorName"));
        r.addProperty("presDoctorName", str(p, "presDoctorName"));
        r.addProperty("doctorDeptName", str(p, "presDeptName"));
        r.addProperty("diagnostic", str(p, "diagnostic"));
        r.addProperty("drugNameDes", drugNames(p));
        r.addProperty("drugDesc", drugNames(p));
        r.add("presType", o.get("drugType"));
        long created = p.has("createTime") ? p.get("createTime").getAsLong() : 0L;
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created * 1000L)));
        r.addProperty("obtainTime", created);
        r.addProperty("updateTime", str(o, "reviewTime"));
        r.addProperty("remarkUser", str(o, "reason"));
        r.addProperty("verifier", str(o, "verifier"));
        // The HT list codes its states 1 waiting, 5 passed, 4 refused; the others by description.
        r.addProperty("itemStatus", !ht ? Integer.parseInt(status) : REASONABLE.equals(status) ? 5 : UNREASONABLE.equals(status) ? 4 : 1);
        r.addProperty("itemStatusDesc", REASONABLE.equals(status) ? "合理" : UNREASONABLE.equals(status) ? "不合理" : "待审核");
        r.addProperty("presCount", 1);
        r.addProperty("isMedicalInsLabel", 0);
        r.addProperty("prescriptionSource", str(o, "prescriptionSource"));
        return r;
    }

    /**
     * The detail of a prescription of the pharmacist's organ queue, with its review state
     * (mainStatus 待审核, 合理 or 不合理) and the refusal's reason (verifyReason).
     */
    private Object pharmacistDetail(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String mainId = str(call.body, "mainId");
        JsonObject row = null;
        for (JsonElement e : data.getAsJsonArray("reviewPrescriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (mainId.equals(str(o, "mainId")) && organOf(acc).equals(str(o, "organCode"))) row = o;
        }
        JsonObject p = prescription(mainId);
        if (row == null || p == null) return StubServer.fail("500", "处方不存在");
        JsonObject d = p.deepCopy();
        String status = str(row, "status");
        d.addProperty("mainStatus", REASONABLE.equals(status) ? "合理" : UNREASONABLE.equals(status) ? "不合理" : "待审核");
        d.addProperty("verifyReason", str(row, "reason"));
        return StubServer.ok(d);
    }

    /**
     * A pharmacist's review of the prescription mainId: opration 1 approves, -1 refuses (content,
     * the reason, required). Only a waiting prescription can be reviewed, and only with a signature
     * (doctorSign, or the CA's signature as uniqueId). Answers code 200 on success, so the screen
     * reloads the detail.
     */
    private Object review(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        JsonObject row = null;
        for (JsonElement e : data.getAsJsonArray("reviewPrescriptions")) {
            if (str(b, "mainId").equals(str(e.getAsJsonObject(), "mainId"))) row = e.getAsJsonObject();
        }
        if (row == null) return StubServer.fail("500", "处方不存在");
        if (!WAITING.equals(str(row, "status"))) return StubServer.fail("500", "处方已审核");
        String opration = str(b, "opration");
        if (!"1".equals(opration) && !"-1".equals(opration)) return StubServer.fail("500", "审核操作无效");
        // the hospitals that sign through their CA's sign job (XZRC, JJZYPT, HKDEFY) send its signature as uniqueId
        if (str(b, "doctorSign").isEmpty() && str(b, "uniqueId").isEmpty()) return StubServer.fail("500", "请先签名");
        if ("-1".equals(opration) && str(b, "content").trim().isEmpty()) return StubServer.fail("500", "请填写不合理原因");
        boolean approve = "1".equals(opration);
        row.addProperty("status", approve ? REASONABLE : UNREASONABLE);
        row.addProperty("reason", approve ? "" : str(b, "content"));
        row.addProperty("verifier", str(b, "oprationUser"));
        row.addProperty("reviewTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject p = prescription(str(b, "mainId"));
        if (p != null) {
            p.addProperty("itemStatus", approve ? 200 : 60);
            p.addProperty("verifier", str(b, "oprationUser"));
            JsonObject remark = new JsonObject();
            remark.addProperty("remarkType", approve ? 200 : 60);
            remark.addProperty("remarkTypeMsg", approve ? "审核通过" : "审核不通过：" + str(b, "content"));
            remark.addProperty("remarkTime", System.currentTimeMillis() / 1000L);
            if (!p.has("drugRemarkData")) p.add("drugRemarkData", new JsonArray());
            p.getAsJsonArray("drugRemarkData").add(remark);
        }
        return StubServer.ok(approve ? "审核通过" : "审核不通过");
    }

    private static String organOf(JsonObject acc) {
        return str(acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo"), "organCode");
    }

    private static String doctorOf(JsonObject acc) {
        return str(acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo"), "doctorId");
    }

    /**
     * Syncs the hospital prescription of the visit clinicCode (of the doctor's organ) into the
     * platform: it becomes the doctor's prescription, waiting for review. Once only.
     */
    private Object sync(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String code = call.query.getOrDefault("clinicCode", "");
        JsonObject his = null;
        for (JsonElement e : more.getAsJsonArray("hisPrescriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(str(o, "clinicCode")) && organOf(acc).equals(str(o, "organCode"))) his = o;
        }
        if (his == null) return StubServer.fail("500", "未查询到该就诊的处方");
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            if (code.equals(str(e.getAsJsonObject(), "clinicCode"))) return StubServer.fail("500", "该处方已同步");
        }
        JsonObject p = his.deepCopy();
        p.remove("organCode");
        long now = System.currentTimeMillis() / 1000L;
        p.addProperty("mainId", "S" + now + data.getAsJsonArray("prescriptions").size());
        p.addProperty("presDoctorId", doctorOf(acc));
        p.addProperty("presDoctorName", str(acc.getAsJsonObject("login"), "name"));
        p.addProperty("presOrganName", str(acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo"), "organName"));
        p.addProperty("itemStatus", 50);
        p.addProperty("createTime", now);
        p.addProperty("prescriptionSource", "1");
        JsonObject submitted = new JsonObject();
        submitted.addProperty("remarkType", 40);
        submitted.addProperty("remarkTypeMsg", "提交");
        submitted.addProperty("remarkTime", now);
        p.add("drugRemarkData", new JsonArray());
        p.getAsJsonArray("drugRemarkData").add(submitted);
        data.getAsJsonArray("prescriptions").add(p);
        enqueue(data, p, organOf(acc), doctorOf(acc));
        return StubServer.ok("处方同步成功");
    }

    /** The patients of the doctor's organ whose name holds the searched name. */
    private Object cardPatients(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String name = str(call.body, "patientName").trim();
        JsonArray rows = new JsonArray();
        if (name.isEmpty()) return StubServer.ok(rows);
        for (JsonElement e : more.getAsJsonArray("cardPatients")) {
            JsonObject o = e.getAsJsonObject();
            if (organOf(acc).equals(str(o, "organCode")) && str(o, "patientName").contains(name)) rows.add(o);
        }
        return StubServer.ok(rows);
    }

    private static String statusDesc(int status) {
        return status == 1 ? "已同意" : status == 2 ? "已驳回" : "待审核";
    }

    private JsonObject application(JsonObject acc, String id) {
        for (JsonElement e : more.getAsJsonArray("twoChannelApplies")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, "id")) && organOf(acc).equals(str(o, "organCode"))) return o;
        }
        return null;
    }

    private static JsonObject withDesc(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.addProperty("statusDesc", statusDesc(o.get("status").getAsInt()));
        return r;
    }

    /** A page (pageNum from 1) of the organ's two-channel applications, newest first, by status when asked. */
    private Object applies(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : more.getAsJsonArray("twoChannelApplies")) {
            JsonObject o = e.getAsJsonObject();
            if (!organOf(acc).equals(str(o, "organCode"))) continue;
            if (b.has("status") && !b.get("status").isJsonNull() && b.get("status").getAsInt() != o.get("status").getAsInt()) continue;
            found.add(o);
        }
        found.sort((x, y) -> str(y, "applyTime").compareTo(str(x, "applyTime")));
        int pageSize = b.has("pageSize") ? Math.max(0, b.get("pageSize").getAsInt()) : 10;
        int from = Math.min(found.size(), (Math.max(1, b.has("pageNum") ? b.get("pageNum").getAsInt() : 1) - 1) * pageSize);
        JsonArray rows = new JsonArray();
        for (JsonObject o : found.subList(from, Math.min(found.size(), from + pageSize))) rows.add(withDesc(o));
        JsonObject res = new JsonObject();
        res.addProperty("total", found.size());
        res.add("list", rows);
        return StubServer.ok(res);
    }

    private Object applyDetail(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = application(acc, call.query.getOrDefault("id", ""));
        return o == null ? StubServer.fail("500", "申请不存在") : StubServer.ok(withDesc(o));
    }

    /** The doctor agrees (status 1) or rejects (status 2, with a reason) a waiting application. */
    private Object decide(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject o = application(acc, str(call.body, "id"));
        if (o == null) return StubServer.fail("500", "申请不存在");
        if (o.get("status").getAsInt() != 0) return StubServer.fail("500", "该申请已处理");
        int status = call.body.has("status") ? call.body.get("status").getAsInt() : 0;
        if (status != 1 && status != 2) return StubServer.fail("500", "审核操作无效");
        if (status == 2 && str(call.body, "reason").trim().isEmpty()) return StubServer.fail("500", "请填写驳回原因");
        o.addProperty("status", status);
        o.addProperty("rejectReason", status == 2 ? str(call.body, "reason").trim() : "");
        o.addProperty("reviewDoctorId", doctorOf(acc));
        return StubServer.ok(status == 1 ? "已同意" : "已驳回");
    }

    /** A new two-channel application of the doctor for a patient of the organ, waiting. */
    private Object apply(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        JsonObject patient = null;
        for (JsonElement e : more.getAsJsonArray("cardPatients")) {
            JsonObject o = e.getAsJsonObject();
            if (organOf(acc).equals(str(o, "organCode")) && str(b, "idCard").equals(str(o, "idCard"))) patient = o;
        }
        if (patient == null) return StubServer.fail("500", "患者不存在");
        if (str(b, "drugName").trim().isEmpty() || str(b, "diagnosis").trim().isEmpty()) return StubServer.fail("500", "请填写诊断和药品");
        JsonObject o = new JsonObject();
        o.addProperty("id", "TC" + (more.getAsJsonArray("twoChannelApplies").size() + 1));
        o.addProperty("organCode", organOf(acc));
        o.addProperty("doctorId", doctorOf(acc));
        o.addProperty("patientName", str(patient, "patientName"));
        o.addProperty("idCard", str(patient, "idCard"));
        for (String k : new String[]{"diagnosis", "drugName", "drugSpec", "quantity"}) o.addProperty(k, str(b, k).trim());
        o.addProperty("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("status", 0);
        more.getAsJsonArray("twoChannelApplies").add(o);
        return StubServer.ok("申请已提交");
    }

    private JsonObject prescription(String mainId) {
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            if (mainId.equals(str(e.getAsJsonObject(), "mainId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String drugNames(JsonObject p) {
        StringBuilder sb = new StringBuilder();
        if (p.has("drugDetailData")) {
            for (JsonElement d : p.getAsJsonArray("drugDetailData")) {
                if (sb.length() > 0) sb.append("、");
                sb.append(str(d.getAsJsonObject(), "drugName"));
            }
        }
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
