/*
 * The replacement server's calls of the rest of the worktable: the union-hospital
 * list, the service-package list and detail, the consultation-doctor pages, the doctor's education
 * records and skill tags. Data: stubs/server/worktable_w.json,
 * kept in memory; every answer is computed from the request and that data.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class WorktableMoreRoutes {
    private final StubServer server;
    private final JsonObject data;
    /** The main data file's sections (doctors and their teams). */
    private final JsonObject main;

    private WorktableMoreRoutes(StubServer server, JsonObject main, JsonObject data) {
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
        WorktableMoreRoutes r = new WorktableMoreRoutes(server, main, data);
        server.route("/cloud/doctorbasedata/organization/getUnionHospitalList", r::unionHospitals);
        server.route("/cloud/doctorbasedata/consultation/getConsultationDoctorList", r::consultationDoctors);
        server.route("/cloud/doctorbasedata/consultation/getConsultationDeptList", r::consultationDepts);
        server.route("/cloud/doctorbasedata/doctor_team/switchTeam", r::switchTeam);
        server.route("/cloud/doctoruser/userinfo/modifyPost", c -> r.modifyUserField(c, "post", "职务不能为空"));
        server.route("/cloud/doctoruser/userinfo/modifyCreditCard", c -> r.modifyUserField(c, "creditCard", "建卡单位不能为空"));
        server.route("/cloud/doctoruser/doctordetailinfo/getschool_message", c -> r.doctorRows(c, "educations"));
        server.route("/cloud/doctoruser/doctordetailinfo/getpractice_message", c -> r.doctorRows(c, "practiceExperiences"));
        server.route("/cloud/doctoruser/doctordetailinfo/saveschool_message", r::saveEducation);
        server.route("/cloud/doctoruser/doctordetailinfo/v2/deleteschool_relation", r::deleteEducation);
        server.route("/cloud/doctorbasedata/doc_patient_report_log/select_patient_report_log", r::patientReports);
        for (JsonElement acc : server.accounts()) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/health/api/v1/servicepkg/getDoctorServicepkgList", c -> r.servicePackages(c, appCode));
            server.route("/" + appCode + "/health/api/v1/servicepkg/getDoctorServicepkgInfo", c -> r.servicePackage(c, appCode));
            server.route("/" + appCode + "/cardservice/healthCard/getDocCardImg", r::cardStatus);
            server.route("/" + appCode + "/cbsservice/serviceDoctor/updateDoctorService", r::updateService);
            server.route("/" + appCode + "/cardservice/healthCard/registerDocCardForHis", r::registerCard);
            server.route("/" + appCode + "/netinquiry/doctorTags/queryTags", r::queryTags);
            server.route("/" + appCode + "/netinquiry/doctorTags/insertTags", r::insertTags);
            server.route("/" + appCode + "/netinquiry/doctorTags/deleteTags", r::deleteTags);
        }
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

    /** The page (pageNum from 1) of rows, with the paging figures, as PageEntity reads them. */
    private static JsonObject page(List<JsonObject> found, int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        pageSize = Math.max(1, pageSize);
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject o : found.subList(from, Math.min(found.size(), from + pageSize))) list.add(o);
        JsonObject res = new JsonObject();
        res.addProperty("pageNum", pageNum);
        res.addProperty("pageSize", pageSize);
        res.addProperty("total", found.size());
        res.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        res.add("list", list);
        return res;
    }

    /** The union hospitals of the app whose name holds hospitalName, a page of them. */
    private Object unionHospitals(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String appCode = call.query.getOrDefault("appCode", "");
        String name = call.query.getOrDefault("hospitalName", "");
        List<JsonObject> found = rows("unionHospitals", o -> str(o, "appCode").equals(appCode) && str(o, "hospitalName").contains(name));
        return StubServer.ok(page(found, intOf(call.query.get("pageNum"), 1), intOf(call.query.get("pageSize"), 20)));
    }

    /** One package of the app, with its status and how many orders it has (useCount). */
    private Object servicePackage(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String id = call.query.getOrDefault("id", "");
        List<JsonObject> found = rows("servicePackages", o -> str(o, "appCode").equals(appCode) && str(o, "id").equals(id));
        if (found.isEmpty()) return StubServer.fail("500", "服务包不存在");
        JsonObject res = found.get(0).deepCopy();
        res.addProperty("useCount", rows("servicepkgOrders", o -> str(o, "servicepkgId").equals(id)).size());
        return StubServer.ok(res);
    }

    /** The app's packages of the servicer (servicerId) in the asked status, each as a list row. */
    private Object servicePackages(StubServer.Call call, String appCode) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String servicer = call.query.getOrDefault("servicerId", "");
        String status = call.query.getOrDefault("servicepkgStatus", "");
        JsonArray out = new JsonArray();
        for (JsonObject o : rows("servicePackages", o -> str(o, "appCode").equals(appCode)
                && (servicer.isEmpty() || str(o, "servicerId").equals(servicer)) && (status.isEmpty() || str(o, "servicepkgStatus").equals(status)))) {
            JsonObject row = o.getAsJsonObject("patientServicepkgInfoResVo").deepCopy();
            row.remove("servicepkgInfoServiceContentList");
            row.add("id", o.get("id"));
            row.add("servicepkgStatus", o.get("servicepkgStatus"));
            out.add(row);
        }
        return StubServer.ok(out);
    }

    /**
     * The consultation doctors of the page kind (expertType; -1 any) that pass the filters: the
     * hospitals (organIdList, comma separated), department, title code, a name keyword, one doctor.
     */
    private Object consultationDoctors(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonObject b = call.body;
        int expertType = b.has("expertType") ? b.get("expertType").getAsInt() : -1;
        String organs = str(b, "organIdList");
        String dept = str(b, "departmentId");
        String title = str(b, "professionCode");
        String keyword = str(b, "keyword");
        String doctorId = str(b, "doctorId");
        List<String> organList = organs.isEmpty() ? null : java.util.Arrays.asList(organs.split(","));
        List<JsonObject> found = rows("consultationDoctors", o -> (expertType < 0 || o.get("expertType").getAsInt() == expertType)
                && (organList == null || organList.contains(str(o, "organId")))
                && (dept.isEmpty() || dept.equals("0") || str(o, "departmentId").equals(dept))
                && (title.isEmpty() || title.equals("0") || str(o, "professionCode").equals(title))
                && str(o, "name").contains(keyword)
                && (doctorId.isEmpty() || str(o, "doctorId").equals(doctorId)));
        return StubServer.ok(page(found, b.has("pageNum") ? b.get("pageNum").getAsInt() : 1, b.has("pageSize") ? b.get("pageSize").getAsInt() : 20));
    }

    /** The departments of the consultation doctors, each once, in the order first met. */
    private Object consultationDepts(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject o : rows("consultationDoctors", o -> true)) {
            if (!seen.add(str(o, "departmentId"))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("departmentId", o.get("departmentId").getAsInt());
            d.addProperty("departmentName", str(o, "hospitalDeptName"));
            out.add(d);
        }
        return StubServer.ok(out);
    }

    /** The session's doctor id, or null. */
    private String doctorOf(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    /** Switches the doctor to one of the doctor's own teams (doctors[id].doctorTeamDetailVO). */
    private Object switchTeam(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", "");
        String teamId = call.query.getOrDefault("teamId", "");
        if (!doctorId.equals(self)) return StubServer.fail("500", "只能切换自己的团队");
        JsonObject doctor = main.getAsJsonObject("doctors").getAsJsonObject(doctorId);
        JsonArray teams = doctor == null ? null : doctor.getAsJsonArray("doctorTeamDetailVO");
        if (teams != null) {
            for (JsonElement t : teams) {
                if (str(t.getAsJsonObject(), "teamId").equals(teamId)) {
                    JsonObject selected = data.has("selectedTeams") ? data.getAsJsonObject("selectedTeams") : new JsonObject();
                    selected.addProperty(doctorId, teamId);
                    data.add("selectedTeams", selected);
                    return StubServer.ok(null);
                }
            }
        }
        return StubServer.fail("500", "不在该团队中");
    }

    /** Sets one field of the session doctor's user record (body {field: value}). */
    private Object modifyUserField(StubServer.Call call, String field, String emptyMsg) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String value = str(call.body, field).trim();
        if (value.isEmpty()) return StubServer.fail("500", emptyMsg);
        main.getAsJsonObject("doctors").getAsJsonObject(self).getAsJsonObject("userInfoVO").addProperty(field, value);
        return StubServer.ok(null);
    }

    /** The rows of the section that belong to the asked doctor. */
    private Object doctorRows(StubServer.Call call, String section) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", "");
        return StubServer.ok(rows(section, o -> str(o, "doctorId").equals(doctorId)));
    }

    /**
     * Saves an education record of the session doctor: a new one (no id) gets the next id; one
     * with an id replaces that record. School and degree are required.
     */
    private Object saveEducation(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        if (str(call.body, "schoolName").trim().isEmpty()) return StubServer.fail("500", "学校不能为空");
        if (str(call.body, "education").trim().isEmpty()) return StubServer.fail("500", "学历不能为空");
        JsonObject record = new JsonObject();
        for (String key : new String[]{"schoolName", "education", "startYear", "endYear"}) record.addProperty(key, str(call.body, key).trim());
        record.addProperty("doctorId", self);
        JsonArray all = data.getAsJsonArray("educations");
        String id = str(call.body, "id");
        if (id.isEmpty()) {
            int next = 1;
            for (JsonElement e : all) next = Math.max(next, intOf(str(e.getAsJsonObject(), "id"), 0) + 1);
            record.addProperty("id", String.valueOf(next));
            all.add(record);
            return StubServer.ok(null);
        }
        for (int i = 0; i < all.size(); i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (str(o, "id").equals(id) && str(o, "doctorId").equals(self)) {
                record.addProperty("id", id);
                all.set(i, record);
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("500", "教育经历不存在");
    }

    /** Removes an education record of the session doctor (body eduInfoId). */
    private Object deleteEducation(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String id = str(call.body, "eduInfoId");
        JsonArray all = data.getAsJsonArray("educations");
        for (int i = 0; i < all.size(); i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (str(o, "id").equals(id) && str(o, "doctorId").equals(self)) {
                all.remove(i);
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("500", "教育经历不存在");
    }

    /** The skill tags of the session doctor (doctorTags[doctorId]), created empty when none. */
    private JsonArray tagsOf(String doctorId) {
        if (!data.has("doctorTags")) data.add("doctorTags", new JsonObject());
        JsonObject tags = data.getAsJsonObject("doctorTags");
        if (!tags.has(doctorId)) tags.add(doctorId, new JsonArray());
        return tags.getAsJsonArray(doctorId);
    }

    private Object queryTags(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        return StubServer.ok(tagsOf(self));
    }

    /** Adds a tag (body tagName) to the session doctor's; an empty or repeated one is refused. */
    private Object insertTags(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String tag = str(call.body, "tagName").trim();
        if (tag.isEmpty()) return StubServer.fail("500", "标签不能为空");
        JsonArray tags = tagsOf(self);
        for (JsonElement e : tags) if (e.getAsString().equals(tag)) return StubServer.fail("500", "标签已存在");
        tags.add(tag);
        return StubServer.ok(null);
    }

    /** Removes a tag (body tagName) from the session doctor's. */
    private Object deleteTags(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonArray tags = tagsOf(self);
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getAsString().equals(str(call.body, "tagName").trim())) {
                tags.remove(i);
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("500", "没有该标签");
    }

    /** The electronic licence of the ID number: 200 with its code when registered, else 404. */
    private Object cardStatus(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String credNo = str(call.body, "credNo");
        List<JsonObject> found = rows("doctorCards", o -> str(o, "credNo").equals(credNo));
        if (found.isEmpty()) return StubServer.fail("404", "电子证照未申领");
        JsonObject res = new JsonObject();
        res.addProperty("reverseCode", str(found.get(0), "photoUrl"));
        return StubServer.ok(res);
    }

    /** Registers the licence of the ID number with its face photo; once per ID number. */
    private Object registerCard(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String credNo = str(call.body, "credNo");
        if (credNo.isEmpty() || str(call.body, "photoUrl").isEmpty()) return StubServer.fail("500", "证件号和照片不能为空");
        if (!rows("doctorCards", o -> str(o, "credNo").equals(credNo)).isEmpty()) return StubServer.fail("500", "电子证照已申领");
        if (!data.has("doctorCards")) data.add("doctorCards", new JsonArray());
        data.getAsJsonArray("doctorCards").add(call.body.deepCopy());
        JsonObject res = StubServer.ok(null);
        res.addProperty("msg", "申领成功");
        return res;
    }

    /** The patients who reported to the asked doctor, with their names and the report status. */
    private Object patientReports(StubServer.Call call) {
        if (doctorOf(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : main.getAsJsonArray("patientReports")) {
            JsonObject report = e.getAsJsonObject();
            if (!str(report, "doctorId").equals(doctorId)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("patientId", str(report, "patientId"));
            row.addProperty("status", str(report, "status"));
            for (JsonElement p : main.getAsJsonArray("patients")) {
                JsonObject patient = p.getAsJsonObject();
                if (str(patient, "doctorId").equals(doctorId) && str(patient, "patientId").equals(str(report, "patientId"))) {
                    row.addProperty("patientName", str(patient, "name"));
                }
            }
            out.add(row);
        }
        return StubServer.ok(out);
    }

    /** Turns one of the session doctor's opened services on (1) or off (-1). */
    private Object updateService(StubServer.Call call) {
        String self = doctorOf(call);
        if (self == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String code = str(call.body, "serviceCode");
        int status = call.body.has("status") ? call.body.get("status").getAsInt() : 0;
        if (status != 1 && status != -1) return StubServer.fail("500", "状态不正确");
        for (JsonElement e : main.getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "doctorId").equals(self) && str(o, "serviceCode").equals(code)) {
                if (o.get("authStatus").getAsInt() != 1) return StubServer.fail("500", "此服务的权限未开通");
                o.addProperty("status", status);
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("500", "没有该服务");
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
