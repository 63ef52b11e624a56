/*
 * The replacement backend's calls of the patient data screen (NewPatientDataInfoActivity): the
 * history prescription list (the prescriptions of stubs/server/data.json of the body's patientId,
 * or without one the logged-in doctor's, newest first, ten a page by pageNo) under the plain and the app-scoped path, and the doctor's
 * medical records (the records of the app saved through MedicalRecordRoutes, in memory), and a
 * patient's inpatient stays on the JDE /wisdom platform (seeded from stubs/server/patient_data.json,
 * by the patient number asked), and the JDE staff lookup: a hospital's departments, a department's
 * doctors in charge and a doctor's patients (seeded from the same file).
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

public class PatientDataRoutes {
    private static final int PAGE = 10;
    private final StubServer server;
    private final JsonObject data;
    private final MedicalRecordRoutes records;
    private final JsonArray stays;
    private final JsonObject seed;

    private PatientDataRoutes(StubServer server, JsonObject data, MedicalRecordRoutes records) {
        this.server = server;
        this.data = data;
        this.records = records;
        JsonObject seed;
        try {
            seed = StubServer.loadData("stubs/server/patient_data.json");
        } catch (Exception e) {
            seed = new JsonObject();
        }
        stays = seed.has("inpatientStays") ? seed.getAsJsonArray("inpatientStays") : new JsonArray();
        this.seed = seed;
    }

    public static void install(StubServer server, JsonObject data, MedicalRecordRoutes records) {
        PatientDataRoutes r = new PatientDataRoutes(server, data, records);
        server.route("/cloud/medicalcloud/api/prescription/historyPrescriptionList", r::historyPrescriptions);
        server.route("/wisdom/api/v1/inHospital/getInpAdmissionList", r::inpatientStays);
        server.route("/wisdom/api/v1/dept/getHisDeptList", c -> r.jde(c, "jdeDepts", "hospCode", c.query.get("hosp_code")));
        server.route("/wisdom/api/v1/waiting/list/doctorsInCharge", r::doctorsInCharge);
        server.route("/wisdom/api/v1/waiting/list/supervisorPatientList", c -> r.jde(c, "jdePatients", "doctorCode", param(c, "doctorCode")));
        for (JsonElement e : server.accounts()) {
            String appCode = e.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/prescription/" + appCode + "/api/prescription/historyPrescriptionList", r::historyPrescriptions);
            server.route("/" + appCode + "/netinquiry/medicalRecord/getDoctorMedicalRecords", c -> r.medicalRecords(c, appCode));
        }
    }

    private String doctorId(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    private Object historyPrescriptions(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        List<JsonObject> rows = new ArrayList<>();
        String patient = str(call.body, "patientId");
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            JsonObject p = e.getAsJsonObject();
            if (patient.isEmpty() ? doctor.equals(str(p, "presDoctorId")) : patient.equals(str(p, "patientNo"))) rows.add(p);
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
        int pageNo = Math.max(1, call.body.has("pageNo") ? call.body.get("pageNo").getAsInt() : 1);
        JsonArray content = new JsonArray();
        for (int i = (pageNo - 1) * PAGE; i < Math.min(rows.size(), pageNo * PAGE); i++) {
            JsonObject p = rows.get(i);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"mainId", "patientName", "diagnostic", "presDeptName", "createTime"}) {
                if (p.has(k)) row.add(k, p.get(k));
            }
            StringBuilder drugs = new StringBuilder();
            for (JsonElement d : p.getAsJsonArray("drugDetailData")) {
                if (drugs.length() > 0) drugs.append("，");
                drugs.append(str(d.getAsJsonObject(), "drugName")).append(' ').append(str(d.getAsJsonObject(), "amount")).append(str(d.getAsJsonObject(), "amountUnit"));
            }
            row.addProperty("drugDesc", drugs.toString());
            content.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("total", rows.size());
        return ok(page);
    }

    private Object medicalRecords(StubServer.Call call, String appCode) {
        if (doctorId(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonArray out = new JsonArray();
        for (JsonObject rec : records.records.values()) {
            if (!appCode.equals(str(rec, "appCode"))) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"admId", "patientId", "patientName", "mainSuit", "primaryDiagno"}) {
                if (rec.has(k)) row.add(k, rec.get(k));
            }
            out.add(row);
        }
        return ok(out);
    }

    /** The stays of the body's patientNo, newest admission first. */
    private Object inpatientStays(StubServer.Call call) {
        if (doctorId(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : stays) {
            if (str(e.getAsJsonObject(), "patientNo").equals(str(call.body, "patientNo"))) rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparing((JsonObject s) -> str(s, "admissionTime")).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return ok(out);
    }

    /** The rows of the seed list whose key holds the value asked. */
    private JsonArray rows(String list, String key, String value) {
        JsonArray out = new JsonArray();
        if (!seed.has(list)) return out;
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value == null ? "" : value)) out.add(e);
        }
        return out;
    }

    private Object jde(StubServer.Call call, String list, String key, String value) {
        if (doctorId(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        return ok(rows(list, key, value));
    }

    /** The doctors in charge of the body's department, under "doctors". */
    private Object doctorsInCharge(StubServer.Call call) {
        if (doctorId(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject out = new JsonObject();
        out.add("doctors", rows("jdeDoctors", "deptCode", param(call, "deptCode")));
        return ok(out);
    }

    /** A value of the JDE request's "param" map. */
    private static String param(StubServer.Call call, String key) {
        return call.body.has("param") ? str(call.body.getAsJsonObject("param"), key) : "";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
