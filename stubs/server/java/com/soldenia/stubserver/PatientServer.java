/*
 * The replacement backend's patient calls: a doctor's patient groups, the patients in them,
 * adding a patient (the app checks the ID card first, a StubServer call), moving one to another group, the disease tags and
 * the patient chat session. Seeded from stubs/server/patients.json, kept in memory: a save is
 * seen by the next list.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class PatientServer {
    private static final String RELATION = "/cloud/doctorbasedata/doc_patient_relation/";
    private static final String GROUP = "/cloud/doctorbasedata/relation_group/";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final StubServer server;
    private final JsonObject data;
    private final AtomicLong nextId = new AtomicLong(9000);

    private PatientServer(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static void install(StubServer server, String file) {
        PatientServer p;
        try {
            p = new PatientServer(server, StubServer.loadData(file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route(GROUP + "get_doc_relation_group_list_new", p::groupList);
        server.route(GROUP + "add_doc_relation_group_new", p::addGroup);
        server.route(GROUP + "update_relation_group_name_new", p::renameGroup);
        server.route(RELATION + "savePatientDoctorRelation", p::savePatient);
        server.route(RELATION + "myGroupPatientInfo", p::groupsWithPatients);
        server.route(RELATION + "getPatientInfoByPatientId", p::patientInfo);
        server.route(RELATION + "updateRelationGroup", p::moveGroup);
        server.route(RELATION + "getMyPatientByName", p::searchByName);
        // The same search is asked by name (disease tags) or by keyword (the worktable's ICD pages,
        // answered by the handler installed before).
        java.util.function.Function<StubServer.Call, Object> byKeyword = server.routeOf("/cloud/medicalcloud/api/icd/v1/search/name");
        server.route("/cloud/medicalcloud/api/icd/v1/search/name",
                call -> !call.body.has("name") && byKeyword != null ? byKeyword.apply(call) : p.searchDisease(call));
        // createSession is relative to the base URL: <appCode>/<health|health-jkgl>/...
        for (JsonElement acc : server.accounts()) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/health/api/v1/followupPlanOrder/getPatientFollowPlanOrder", p::visitRecords);
            for (String system : new String[]{"health", "health-jkgl"}) {
                server.route("/" + appCode + "/" + system + "/api/v1/imMessage/createSession", p::createSession);
            }
        }
    }

    private JsonArray groups(String doctorId) {
        JsonObject all = data.getAsJsonObject("groups");
        if (!all.has(doctorId)) all.add(doctorId, new JsonArray());
        return all.getAsJsonArray(doctorId);
    }

    private JsonArray patients(String doctorId) {
        JsonObject all = data.getAsJsonObject("patients");
        if (!all.has(doctorId)) all.add(doctorId, new JsonArray());
        return all.getAsJsonArray(doctorId);
    }

    /** The session's doctor id, or null when the token is unknown. */
    private String doctorOf(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The patient as the app shows it, with the age computed from the ID number. */
    private static JsonObject view(JsonObject patient) {
        JsonObject v = patient.deepCopy();
        String code = str(patient, "code");
        if (code.length() == 18) {
            LocalDate birth = LocalDate.parse(code.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            v.addProperty("patientAge", String.valueOf(Period.between(birth, LocalDate.now()).getYears()));
        }
        return v;
    }

    private Object groupList(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        return ok(groups(call.query.getOrDefault("doctorId", doctor)));
    }

    private Object addGroup(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String name = str(call.body, "name").trim();
        if (name.isEmpty()) return fail("500", "分组名称不能为空");
        JsonArray groups = groups(doctor);
        if (find(groups, "name", name) != null) return fail("500", "分组名称已存在");
        JsonObject group = new JsonObject();
        group.addProperty("id", nextId.incrementAndGet());
        group.addProperty("name", name);
        group.addProperty("isDefault", 0);
        groups.add(group);
        return ok(group);
    }

    private Object renameGroup(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject group = find(groups(doctor), "id", str(call.body, "id"));
        if (group == null) return fail("500", "分组不存在");
        group.addProperty("name", str(call.body, "name").trim());
        return ok(null);
    }

    /** An 18-digit ID number with a valid birth date and check digit. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    private Object savePatient(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        String code = str(b, "code").toUpperCase();
        if (!validId(code)) return fail("500", "身份证号有误");
        if (find(groups(doctor), "id", str(b, "id")) == null) return fail("500", "分组不存在");
        JsonArray patients = patients(doctor);
        String patientId = str(b, "patientId");
        JsonObject patient = patientId.isEmpty() ? find(patients, "code", code) : find(patients, "patientId", patientId);
        if (patient == null) {
            patient = new JsonObject();
            patient.addProperty("patientId", patientId.isEmpty() ? String.valueOf(nextId.incrementAndGet()) : patientId);
            patient.addProperty("patientHeadPortrait", "");
            patients.add(patient);
        }
        patient.addProperty("patientName", str(b, "patientName"));
        patient.addProperty("code", code);
        patient.addProperty("phone", str(b, "phone"));
        patient.addProperty("patientSexCode", (code.charAt(16) - '0') % 2 == 1 ? 1 : 2);
        // The label shows the picked diseases' names, looked up by the ids sent.
        List<String> names = new ArrayList<>();
        for (String id : str(b, "illnessIds").split(",")) {
            for (JsonElement d : data.getAsJsonArray("diseases")) {
                if (id.equals(str(d.getAsJsonObject(), "serviceTypeId"))) names.add(str(d.getAsJsonObject(), "serviceTypeName"));
            }
        }
        patient.addProperty("label", String.join(",", names));
        patient.addProperty("groupId", Long.parseLong(str(b, "id")));
        return ok(null);
    }

    private Object groupsWithPatients(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", doctor);
        JsonArray out = new JsonArray();
        for (JsonElement g : groups(doctorId)) {
            JsonObject group = g.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("typeId", group.get("id"));
            item.add("typeName", group.get("name"));
            JsonArray list = new JsonArray();
            for (JsonElement p : patients(doctorId)) {
                if (str(p.getAsJsonObject(), "groupId").equals(str(group, "id"))) list.add(view(p.getAsJsonObject()));
            }
            item.add("patientList", list);
            out.add(item);
        }
        return ok(out);
    }

    /** The doctor's patients whose name holds the searched text. */
    private Object searchByName(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String name = call.query.getOrDefault("name", "");
        JsonArray out = new JsonArray();
        for (JsonElement p : patients(call.query.getOrDefault("doctoeId", doctor))) {
            if (str(p.getAsJsonObject(), "patientName").contains(name)) out.add(view(p.getAsJsonObject()));
        }
        return ok(out);
    }

    private Object patientInfo(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject patient = find(patients(call.query.getOrDefault("doctorId", doctor)), "patientId", call.query.getOrDefault("patientId", ""));
        if (patient == null) return fail("500", "患者不存在");
        return ok(view(patient));
    }

    private Object moveGroup(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject patient = find(patients(doctor), "patientId", str(call.body, "patientId"));
        if (patient == null) return fail("500", "患者不存在");
        if (find(groups(doctor), "id", str(call.body, "groupId")) == null) return fail("500", "分组不存在");
        patient.addProperty("groupId", Long.parseLong(str(call.body, "groupId")));
        return ok(null);
    }

    private Object searchDisease(StubServer.Call call) {
        if (doctorOf(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String name = str(call.body, "name").trim();
        JsonArray content = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("diseases")) {
            if (!name.isEmpty() && str(d.getAsJsonObject(), "serviceTypeName").contains(name)) content.add(d);
        }
        JsonObject res = new JsonObject();
        res.add("content", content);
        return ok(res);
    }

    /** A patient's follow-up records, newest first, one page (pageIndex from 1, pageSize). */
    private Object visitRecords(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String patientId = str(call.body, "patientId");
        if (find(patients(doctor), "patientId", patientId) == null) return fail("500", "患者不存在");
        JsonArray all = data.getAsJsonObject("visits").has(patientId) ? data.getAsJsonObject("visits").getAsJsonArray(patientId) : new JsonArray();
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        all.forEach(sorted::add);
        sorted.sort((a, b) -> str(b.getAsJsonObject(), "sendTime").compareTo(str(a.getAsJsonObject(), "sendTime")));
        int page = Math.max(1, call.body.has("pageIndex") ? call.body.get("pageIndex").getAsInt() : 1);
        int size = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) content.add(sorted.get(i));
        JsonObject res = new JsonObject();
        res.add("content", content);
        res.addProperty("total", sorted.size());
        return ok(res);
    }

    /** Opens a chat session between the doctor and one of the doctor's patients; answers its id. */
    private Object createSession(StubServer.Call call) {
        String doctor = doctorOf(call);
        if (doctor == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (find(patients(doctor), "patientId", str(call.body, "patientId")) == null) return fail("500", "患者不存在");
        return ok(UUID.randomUUID().toString());
    }
}
