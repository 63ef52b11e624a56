/*
 * The replacement backend's medical-record calls of the consultation screens: the hospital's
 * record form (template), saving, reading and updating a consultation's record, sending its card
 * into the chat (consultation and family doctor) and the family-doctor chat's history, the TCM diagnosis and syndrome searches, the
 * NCZK special diseases, whether a consultation already has a prescription, and the hospital CAs'
 * lookup of a consultation's admission (its case, with the diagnoses of its saved record). Seeded from
 * stubs/server/medical_records.json and kept in memory: a saved record is what the next read sees.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class MedicalRecordRoutes {
    private final StubServer server;
    private final JsonObject data;
    /** The saved records by admId. */
    public final Map<String, JsonObject> records = new ConcurrentHashMap<>();

    private MedicalRecordRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            records.put(str(r, "admId"), r);
        }
    }

    public static MedicalRecordRoutes install(StubServer server, String file, ChatRoutes chats, JsonArray icd) {
        MedicalRecordRoutes r;
        try {
            r = new MedicalRecordRoutes(server, StubServer.loadData(file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String base = "/cloud/sysinfocloud/patientDynamicMedical/";
        server.route(base + "getMedicalTemplate", r::template);
        server.route(base + "insertMedical", r::save);
        server.route("/cloud/medicalcloud/api/icd/v1/search/chineseMedicalName", c -> r.search(c, "tcmNames"));
        server.route("/cloud/medicalcloud/api/prescription/v1/getPrescInfoByAdmId", r::prescribed);
        server.route("/common/ca/app/mzjh/findByIdDetails", c -> r.admission(c, chats, icd));
        for (JsonElement acc : server.accounts()) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            for (String part : new String[]{"netinquiry", "netinquiry-jsgy"}) {
                server.route("/" + appCode + "/" + part + "/api/prescase/v1/getMedicalInfoByAdmId", r::value);
                server.route("/" + appCode + "/" + part + "/api/prescase/v1/updateMedicalRecord", r::update);
            }
            server.route("/" + appCode + "/netinquiry/inform/treatmentCard", c -> r.send(c, "netinquiry"));
            server.route("/" + appCode + "/familydoctor/inform/treatmentCard", c -> r.send(c, "familydoctor"));
            // A family-doctor consultation's chat history is kept with the other consultations' chats.
            server.route("/" + appCode + "/familydoctor/admission/getmsgNew", server.routeOf("/" + appCode + "/netinquiry-jsgy/admission/getmsgNew"));
            server.route("/" + appCode + "/netinquiry/ICD/searchDise", r::dise);
            server.route("/" + appCode + "/netinquiry/ICD/searchTcmName", c -> r.search(c, "tcmNames"));
            server.route("/" + appCode + "/netinquiry/ICD/searchTcmSynName", c -> r.search(c, "tcmSyndromes"));
        }
        return r;
    }

    /** The form of the body's hospital (the common form when it has none of its own). */
    private Object template(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject templates = data.getAsJsonObject("templates");
        JsonElement form = templates.get(str(call.body, "hospitalId"));
        return ok(form != null ? form : templates.get("default"));
    }

    /** Saves the body's record for its admId; a consultation keeps one record. */
    private Object save(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String admId = str(call.body, "admId");
        if (admId.isEmpty()) return fail("500", "就诊号不能为空");
        if (str(call.body, "mainSuit").trim().isEmpty()) return fail("500", "主诉不能为空");
        if (records.containsKey(admId)) return fail("500", "该问诊已保存病历");
        JsonObject record = call.body.deepCopy();
        record.addProperty("xid", UUID.randomUUID().toString());
        record.addProperty("sent", false);
        records.put(admId, record);
        return done(null);
    }

    /** The saved record of the body's admId (null data when none is saved). */
    private Object value(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject record = records.get(str(call.body, "admId"));
        if (record == null) return ok(null);
        JsonObject answer = new JsonObject();
        answer.addProperty("xid", str(record, "xid"));
        answer.addProperty("medicalUserFills", str(record, "medicalUserFills"));
        return ok(answer);
    }

    /** Replaces the filled form of the record of the body's admId and xid. */
    private Object update(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject record = records.get(str(call.body, "admId"));
        if (record == null || !str(record, "xid").equals(str(call.body, "xid"))) return fail("500", "病历不存在");
        for (String key : new String[]{"mainSuit", "primaryDiagno", "medicalUserFills"}) {
            record.addProperty(key, str(call.body, key));
        }
        return ok(null);
    }

    /** Sends the saved record's card into the consultation's chat. */
    private Object send(StubServer.Call call, String channel) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject record = records.get(str(call.body, "admId"));
        if (record == null) return fail("500", "请先保存病历");
        record.addProperty("sent", true);
        record.addProperty("channel", channel);
        return done("病历已发送");
    }

    /** A page of the section's diagnoses whose name or mnemonic holds the keyword. */
    private Object search(StubServer.Call call, String section) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String keyword = str(call.body, "keyword").trim().toLowerCase();
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        int pageSize = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").toLowerCase().contains(keyword) || str(o, "mnemonic").toLowerCase().contains(keyword)) found.add(o);
        }
        JsonArray content = new JsonArray();
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        for (JsonObject o : found.subList(from, Math.min(found.size(), from + pageSize))) {
            JsonObject c = new JsonObject();
            c.addProperty("id", str(o, "xid"));
            c.addProperty("code", str(o, "code"));
            c.addProperty("name", str(o, "name"));
            c.addProperty("mnemonic", str(o, "mnemonic"));
            content.add(c);
        }
        JsonObject res = new JsonObject();
        res.add("content", content);
        return ok(res);
    }

    /** The NCZK outpatient special diseases. */
    private Object dise(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        return ok(data.getAsJsonArray("opspDise"));
    }

    /**
     * The admission of the logged-in doctor's consultation admissionId: its case's patient, and
     * the first diagnosis of the record saved for it (icdName, icdCode from the ICD list) and its
     * TCM diagnosis where the form has one (tcmName, tcmCode).
     */
    private Object admission(StubServer.Call call, ChatRoutes chats, JsonArray icd) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject chat = chats.chat(call, str(call.body, "admissionId"));
        if (chat == null) return fail("500", "就诊记录不存在");
        JsonObject res = new JsonObject();
        res.addProperty("admissionId", str(chat, "admId"));
        res.add("patientId", chat.getAsJsonObject("case").get("patientId"));
        res.add("patientName", chat.getAsJsonObject("case").get("patientName"));
        JsonObject record = records.get(str(chat, "admId"));
        if (record == null) return ok(res);
        coded(res, "icd", str(record, "primaryDiagno").split(";")[0], icd);
        try {
            JsonArray tcm = JsonParser.parseString(str(JsonParser.parseString(str(record, "medicalUserFills")).getAsJsonObject(), "cnPrimaryDiagno")).getAsJsonArray();
            if (tcm.size() > 0) coded(res, "tcm", tcm.get(0).getAsString(), data.getAsJsonArray("tcmNames"));
        } catch (RuntimeException noTcmDiagnosis) {
            // the form holds no TCM diagnosis
        }
        return ok(res);
    }

    /** Puts the diagnosis name and its code in the list (by name) as prefix + "Name" and "Code". */
    private static void coded(JsonObject res, String prefix, String name, JsonArray list) {
        if (name.isEmpty()) return;
        res.addProperty(prefix + "Name", name);
        for (JsonElement e : list) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) {
                res.addProperty(prefix + "Code", str(e.getAsJsonObject(), "code"));
                return;
            }
        }
    }

    /** "1" when the body's consultation already has a prescription. */
    private Object prescribed(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        boolean found = false;
        for (JsonElement e : data.getAsJsonArray("prescribedAdmIds")) {
            if (e.getAsString().equals(str(call.body, "admId"))) found = true;
        }
        JsonObject res = new JsonObject();
        res.addProperty("isPrescript", found ? "1" : "0");
        return ok(res);
    }

    /** A success that also carries the record calls' errCode ("0": done). */
    private static JsonObject done(Object payload) {
        JsonObject o = ok(payload);
        o.addProperty("errCode", "0");
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
