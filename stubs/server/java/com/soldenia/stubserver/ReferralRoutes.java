/*
 * The replacement backend's two-way referral calls: the receiving hospitals and doctors, the
 * patient lookup of the referral form, creating an application (its doctor is told in a notice,
 * push code 500) and reading it back, and the
 * image upload of the form's attachments. Seeded from stubs/server/referral.json; what is saved
 * is kept in memory.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class ReferralRoutes {
    private final StubServer server;
    private final JsonArray hospitals;
    private final JsonArray doctors;
    private final List<JsonObject> patients = new CopyOnWriteArrayList<>();
    /** The doctors' notices (data.json "pushes"), where a new application tells its doctor (500). */
    private final JsonArray pushes;
    /** Applications by id, as submitted, with their status. */
    public final Map<Integer, JsonObject> orders = new ConcurrentHashMap<>();
    /** Uploaded images by the address given back. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private ReferralRoutes(StubServer server, JsonObject seed, JsonArray pushes) {
        this.server = server;
        this.pushes = pushes;
        hospitals = seed.getAsJsonArray("hospitals");
        doctors = seed.getAsJsonArray("doctors");
        for (JsonElement p : seed.getAsJsonArray("patients")) patients.add(p.getAsJsonObject());
    }

    public static ReferralRoutes install(StubServer server, String file, JsonArray pushes) {
        ReferralRoutes r;
        try {
            r = new ReferralRoutes(server, StubServer.loadData(file), pushes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/cloud/referral/hospital/list", r::hospitalList);
        server.route("/cloud/referral/doctor/list", r::doctorList);
        server.route("/cloud/referral/patient/savePatientInfo", r::savePatientInfo);
        server.route("/cloud/referral/order/createNewApply", r::createNewApply);
        server.route("/cloud/referral/order/detail", r::detail);
        server.route("/cloud/sysinfocloud/file/uploadImage", r::uploadImage);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object hospitalList(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        return ok(hospitals);
    }

    private Object doctorList(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String hospitalId = call.query.getOrDefault("hospitalId", "");
        JsonArray out = new JsonArray();
        for (JsonElement d : doctors) {
            if (str(d.getAsJsonObject(), "hospitalId").equals(hospitalId)) out.add(d);
        }
        return ok(out);
    }

    /** The birth date in an ID number of 18 (yyyyMMdd) or 15 (yyMMdd, 19xx) characters. */
    private static LocalDate birthDate(String idCard) {
        try {
            if (idCard.length() == 18) return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (idCard.length() == 15) return LocalDate.parse("19" + idCard.substring(6, 12), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The patient with this ID number, registered first when unknown; a known one must have the name given. */
    private Object savePatientInfo(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String name = str(call.body, "name").trim();
        String idCard = str(call.body, "idCard").trim().toUpperCase();
        LocalDate birth = birthDate(idCard);
        if (name.isEmpty()) return fail("500", "姓名不能为空");
        if (birth == null || birth.isAfter(LocalDate.now())) return fail("500", "身份证号有误");
        JsonObject patient = null;
        for (JsonObject p : patients) {
            if (str(p, "idCard").equalsIgnoreCase(idCard)) patient = p;
        }
        if (patient != null && !str(patient, "name").equals(name)) return fail("500", "姓名与身份证号不符");
        if (patient == null) {
            patient = new JsonObject();
            int id = 901 + patients.size();
            patient.addProperty("id", id);
            patient.addProperty("name", name);
            patient.addProperty("gender", Integer.parseInt(str(call.body, "sexType").isEmpty() ? "0" : str(call.body, "sexType")));
            patient.addProperty("idCard", idCard);
            patient.addProperty("visitCard", String.format("V%06d", id));
            patient.addProperty("phone", str(call.body, "contaceWay"));
            patients.add(patient);
        }
        JsonObject answer = patient.deepCopy();
        answer.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
        return ok(answer);
    }

    private Object createNewApply(StubServer.Call call) {
        JsonObject account = server.session(call);
        if (account == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject order = call.body.getAsJsonObject("referralOrderReqVo");
        if (order == null) return fail("500", "参数错误");
        String patientId = str(order, "patientId");
        boolean knownPatient = false;
        for (JsonObject p : patients) knownPatient |= str(p, "id").equals(patientId);
        if (!knownPatient) return fail("500", "患者不存在");
        boolean knownDoctor = false;
        for (JsonElement d : doctors) knownDoctor |= str(d.getAsJsonObject(), "doctorId").equals(str(order, "receiveDoctorId"));
        if (!knownDoctor) return fail("500", "接收医生不存在");
        if (str(order, "launchDoctorSignature").isEmpty()) return fail("500", "发起医生签名不能为空");
        if (str(order, "referralTime").isEmpty()) return fail("500", "转诊日期不能为空");
        int id = orders.size() + 1;
        JsonObject saved = call.body.deepCopy();
        saved.addProperty("id", id);
        saved.addProperty("status", 0);
        saved.addProperty("statusName", "待接收");
        orders.put(id, saved);
        JsonObject notice = new JsonObject();
        notice.addProperty("receiverId", str(account.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo"), "doctorId"));
        notice.addProperty("businessId", "4");
        notice.addProperty("pushKey", "REFERRAL-" + id);
        notice.addProperty("pushCode", "500");
        notice.addProperty("businessType", "REFERRAL");
        notice.addProperty("orderViewId", String.valueOf(id));
        notice.addProperty("title", "转诊申请");
        notice.addProperty("content", str(order, "patientName") + " 的转诊申请已发往 " + str(order, "receiveDoctorName"));
        notice.addProperty("createTime", System.currentTimeMillis());
        notice.addProperty("isRead", 0);
        synchronized (pushes) {
            pushes.add(notice);
        }
        return ok(id);
    }

    private Object detail(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject saved;
        try {
            saved = orders.get(Integer.parseInt(call.query.getOrDefault("id", "")));
        } catch (NumberFormatException e) {
            saved = null;
        }
        if (saved == null) return fail("500", "转诊单不存在");
        JsonObject out = saved.getAsJsonObject("referralOrderReqVo").deepCopy();
        for (String key : new String[]{"id", "status", "statusName", "assayDataVo", "caseInformationVo", "doctorAdviceVo", "operationRecordVo", "recoveryPlanVo"}) {
            if (saved.has(key)) out.add(key, saved.get(key));
        }
        return ok(out);
    }

    private Object uploadImage(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(str(call.body, "file"));
        } catch (IllegalArgumentException e) {
            return fail("500", "文件有误");
        }
        if (bytes.length == 0) return fail("500", "文件为空");
        String name = str(call.body, "fileName");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String url = "http://" + call.headers.getOrDefault("host", "127.0.0.1") + "/cloud/sysinfocloud/file/" + (files.size() + 1) + ext;
        files.put(url, bytes);
        return ok(url);
    }
}
