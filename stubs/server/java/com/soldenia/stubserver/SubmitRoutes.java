/*
 * The replacement server's prescription submit (the app's check screens): obtainPres and
 * its family-doctor twin take the signed prescription (ObtainPresEntity) of a consultation. The
 * CA task named by uniqueId must be the doctor's and signed; a handwritten doctorSign needs no task,
 * nor does a prescription whose drugs the doctor's hospital CA platform (HospitalCaRoutes) signed last.
 * The prescription joins "prescriptions" of stubs/server/data.json, waiting for review (itemStatus
 * 50), so the doctor's e-prescription list shows it, and the organ's review queue gets its row, so
 * the pharmacist's pending tab shows it. The patient comes from the consultation of admissionId
 * in stubs/server/chat.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SubmitRoutes {
    private static final String API = "/cloud/medicalcloud/api/";

    private final StubServer server;
    private final JsonObject data;
    private final JsonObject chats;

    private SubmitRoutes(StubServer server, JsonObject data, JsonObject chats) {
        this.server = server;
        this.data = data;
        this.chats = chats;
    }

    static void install(StubServer server, JsonObject data) {
        JsonObject chats;
        try {
            chats = StubServer.loadData("stubs/server/chat.json");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        SubmitRoutes r = new SubmitRoutes(server, data, chats);
        server.route(API + "prescription/v1/obtainPres", r::obtainPres);
        server.route(API + "familydoctor/v1/obtainPres", r::obtainPres);
    }

    private Object obtainPres(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject info = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo");
        String doctor = str(info, "doctorId");
        JsonObject b = call.body;
        JsonObject task = server.ca.tasks.get(str(b, "uniqueId"));
        JsonArray drugs = b.has("drugRegimenInfoDtoList") && b.get("drugRegimenInfoDtoList").isJsonArray()
                ? b.getAsJsonArray("drugRegimenInfoDtoList") : new JsonArray();
        // A hand-signed prescription (a hospital without CA) carries doctorSign; its uniqueId names
        // no CA task of this signing (the app sends whatever task id it last kept). Nor does one
        // that the doctor's hospital CA platform signed (its latest signature names the drugs).
        boolean handSigned = !str(b, "doctorSign").isEmpty() || server.ca.hospitals.signedLast(doctor, drugs);
        if (!handSigned && (task == null || !doctor.equals(str(task, "doctorId")))) return StubServer.fail("500", "签名任务不存在");
        if (!handSigned && task.get("signStatus").getAsInt() != 1) return StubServer.fail("500", "处方未签名");
        if (drugs.size() == 0) return StubServer.fail("500", "处方药品为空");
        JsonObject patient = patientOf(str(b, "admissionId"), doctor);
        if (patient == null) return StubServer.fail("500", "就诊信息不存在");

        JsonArray detail = new JsonArray();
        double total = 0;
        for (JsonElement e : drugs) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("drugName", str(d, "drugName"));
            row.addProperty("drugSpec", str(d, "drugSpec"));
            double amount = number(str(d, "drugDosage"));
            double price = number(str(d, "price"));
            total += amount * price;
            row.addProperty("amount", amount);
            row.addProperty("amountUnit", str(d, "wholePackingUnit"));
            row.addProperty("unitPrice", String.format("%.2f", price));
            row.addProperty("duration", (int) number(str(d, "cycle")));
            row.addProperty("dosage", str(d, "usageDesc"));
            row.addProperty("docRemark", str(d, "remark"));
            detail.add(row);
        }
        long now = System.currentTimeMillis() / 1000L;
        JsonArray all = data.getAsJsonArray("prescriptions");
        JsonObject p = new JsonObject();
        p.addProperty("mainId", "O" + now + all.size());
        p.addProperty("presDoctorId", doctor);
        p.addProperty("presDoctorName", str(acc.getAsJsonObject("login"), "name"));
        p.addProperty("presCode", "CF" + now + all.size());
        p.addProperty("admissionId", str(b, "admissionId"));
        p.addProperty("outLineOrderId", str(b, "outLineOrderId"));
        p.addProperty("patientName", str(patient, "patientName"));
        p.addProperty("patientGender", str(patient, "gender"));
        p.addProperty("patientAge", str(patient, "age"));
        p.addProperty("diagnostic", str(b, "diagnostic"));
        p.addProperty("icdName", str(b, "diagnostic"));
        p.addProperty("presOrganName", str(info, "organName"));
        p.addProperty("presType", b.has("presType") ? b.get("presType").getAsInt() : 4);
        p.addProperty("itemStatus", 50);
        p.addProperty("createTime", now);
        p.addProperty("price", Math.round(total * 100) / 100.0);
        p.addProperty("presRemark", str(b, "remark"));
        p.addProperty("verifier", "");
        p.addProperty("prescriptionSource", str(b, "prescriptionSource").isEmpty() ? "1" : str(b, "prescriptionSource"));
        p.addProperty("doctorSign", str(b, "doctorSign"));
        p.add("drugDetailData", detail);
        JsonArray remarks = new JsonArray();
        JsonObject submitted = new JsonObject();
        submitted.addProperty("remarkType", 40);
        submitted.addProperty("remarkTypeMsg", "提交");
        submitted.addProperty("remarkTime", now);
        remarks.add(submitted);
        p.add("drugRemarkData", remarks);
        all.add(p);
        ReviewRoutes.enqueue(data, p, str(info, "organCode"), doctor);
        JsonObject answer = new JsonObject();
        answer.addProperty("xId", str(p, "mainId"));
        return StubServer.ok(answer);
    }

    /** The patient of the doctor's consultation admId, or null. */
    private JsonObject patientOf(String admId, String doctor) {
        for (JsonElement e : chats.getAsJsonArray("chats")) {
            JsonObject o = e.getAsJsonObject();
            if (admId.equals(str(o, "admId")) && doctor.equals(str(o, "doctorId"))) {
                return o.getAsJsonObject("case").getAsJsonObject("patientInfo");
            }
        }
        return null;
    }

    private static double number(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
