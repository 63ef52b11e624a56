/*
 * The replacement server's prescription calls (the app's medicloud screens): the doctor's
 * e-prescription list and detail, taking a prescription back into the cart, the drug search, the
 * cart of an order and the prescription templates. Data: "prescriptions", "drugs" and "templates"
 * of stubs/server/data.json; the carts live in memory, keyed by order number.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class MedicloudRoutes {
    private static final String API = "/cloud/medicalcloud/api/";

    private final StubServer server;
    private final JsonObject data;
    /** order number -> its cart rows. */
    private final Map<String, JsonArray> carts = new ConcurrentHashMap<>();

    private MedicloudRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void register(StubServer server, JsonObject data) {
        MedicloudRoutes r = new MedicloudRoutes(server, data);
        server.route(API + "prescription/v1/pagingList/doctor", r::list);
        server.route(API + "prescription/jskf/v1/pagingList/doctor", r::list);
        server.route(API + "prescription/v1/presDetail", r::detail);
        server.route(API + "prescription/jskf/v1/presDetail", r::detail);
        server.route(API + "prescription/v1/main/doctorlist", r::htList);
        server.route(API + "prescription/v1/mainDetail", r::detail);
        for (JsonElement acc : data.getAsJsonArray("accounts")) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/medicalcloud/api/prescription/v1/editMain", r::editMain);
        }
        server.route(API + "manage/drugItem/v1/findDrugItemByDrugAlias", r::searchDrugs);
        server.route(API + "manage/drugItem/v1/findDrugRecordDetail", r::cart);
        server.route(API + "manage/drugItem/saveDrugRecord", r::saveToCart);
        server.route(API + "manage/drugItem/updateDrugRecordDetail", r::updateInCart);
        server.route(API + "manage/drugItem/v1/deleteDrugRecordDetail", r::deleteFromCart);
        server.route(API + "herb/v1/getDrugUsageList", r::drugUsages);
        server.route(API + "manage/drugItem/v1/getDrugUsageList", r::drugUsages);
        server.route(API + "presTemplate/list", r::templates);
        server.route(API + "presTemplate/save", r::saveTemplate);
        server.route(API + "presTemplate/shopPingSaveTemple", r::templateToCart);
        server.route(API + "manage/drugItem/group/delete", r::deleteTemplate);
        server.route(API + "manage/drugItem/group/list", r::stacks);
        server.route(API + "manage/drugItem/group/detail", r::stackDetail);
        server.route(API + "manage/drugItem/group/useGroup", r::useStack);
    }

    /** The doctor id of the call's session, or null when its token is unknown. */
    private String doctorId(StubServer.Call call) {
        JsonObject acc = server.session(call);
        return acc == null ? null : acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
    }

    private static JsonObject expired() {
        return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
    }

    /** One page of the doctor's prescriptions, newest first, filtered by status, type, keyword and time. */
    private Object list(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        JsonObject filter = call.body.has("content") && call.body.getAsJsonArray("content").size() > 0
                ? call.body.getAsJsonArray("content").get(0).getAsJsonObject() : new JsonObject();
        String status = str(filter, "itemStatus");
        String type = str(filter, "presType");
        String keyword = str(filter, "keyword");
        long from = seconds(str(filter, "startTime"), Long.MIN_VALUE);
        long to = seconds(str(filter, "endTime"), Long.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            JsonObject p = e.getAsJsonObject();
            if (!doctor.equals(str(p, "presDoctorId"))) continue;
            if (!status.isEmpty() && !status.equals(str(p, "itemStatus"))) continue;
            if (!type.isEmpty() && !type.equals(str(p, "presType"))) continue;
            long created = p.get("createTime").getAsLong();
            if (created < from || created > to) continue;
            if (!keyword.isEmpty() && !(str(p, "patientName") + str(p, "diagnostic") + drugDesc(p)).contains(keyword)) continue;
            rows.add(p);
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
        int pageSize = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            JsonObject p = rows.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("xId", str(p, "mainId"));
            row.addProperty("xCreateTime", p.get("createTime").getAsLong() * 1000L);
            for (String k : new String[]{"presType", "itemStatus", "verifier", "diagnostic", "patientName", "patientGender", "patientAge", "prescriptionSource"}) {
                if (p.has(k)) row.add(k, p.get(k));
            }
            row.addProperty("drugDesc", drugDesc(p));
            content.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("total", rows.size());
        return StubServer.ok(page);
    }

    /** One page of the doctor's prescriptions for the HT list, newest first, status as text. */
    private Object htList(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            if (doctor.equals(str(e.getAsJsonObject(), "presDoctorId"))) rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
        int pageSize = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            JsonObject p = rows.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("mainId", str(p, "mainId"));
            row.addProperty("patientName", str(p, "patientName"));
            row.addProperty("diagnostic", str(p, "diagnostic"));
            int status = p.get("itemStatus").getAsInt();
            row.addProperty("mainStatus", status == 50 ? "待审核" : status == 60 ? "不合理" : "合理");
            row.addProperty("createTime", p.get("createTime").getAsLong());
            content.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        return StubServer.ok(page);
    }

    /** The detail of one of the doctor's prescriptions, by mainId. */
    private Object detail(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        JsonObject p = prescription(str(call.body, "mainId"));
        if (p == null || !doctor.equals(str(p, "presDoctorId"))) return StubServer.fail("500", "处方不存在");
        return StubServer.ok(p);
    }

    /** Takes a prescription back into the cart: answers its drugs as stockMsg (JSON text). */
    private Object editMain(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        JsonObject p = prescription(str(call.body, "mainId"));
        if (p == null) return StubServer.fail("500", "处方不存在");
        JsonObject answer = new JsonObject();
        answer.addProperty("stockMsg", p.getAsJsonArray("drugDetailData").toString());
        return StubServer.ok(answer);
    }

    /** The usage dictionary of the asked use (1: per herb, 2: the whole recipe). */
    private Object drugUsages(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        String use = call.query.getOrDefault("useType", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("drugUsages")) {
            if (use.equals(str(e.getAsJsonObject(), "useType"))) rows.add(e);
        }
        return StubServer.ok(rows);
    }

    /** Drugs of the asked type whose common or product name holds the searched name. */
    private Object searchDrugs(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        String name = str(call.body, "drugName").isEmpty() ? str(call.body, "drugAlias") : str(call.body, "drugName");
        String type = str(call.body, "type");
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("drugs")) {
            JsonObject d = e.getAsJsonObject();
            if (!type.isEmpty() && !type.equals(str(d, "type"))) continue;
            if (!(str(d, "commonName") + "|" + str(d, "productName")).contains(name)) continue;
            items.add(d);
        }
        JsonObject answer = new JsonObject();
        answer.add("itemList", items);
        return StubServer.ok(answer);
    }

    /** The order's cart rows, each with its charge (itemPrice = price x amount). */
    private Object cart(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        JsonArray rows = carts.getOrDefault(str(call.body, "orderNumber"), new JsonArray());
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String price = str(row, "price");
            String amount = str(row, "drugDosage");
            double charge = (price.isEmpty() ? 0 : Double.parseDouble(price)) * (amount.isEmpty() ? 1 : Double.parseDouble(amount));
            row.addProperty("itemPrice", Math.round(charge * 100) / 100.0);
        }
        return StubServer.ok(rows);
    }

    /** Adds the drug (drugRecordDto) to the order's cart as a new row with its own id. */
    private Object saveToCart(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        String order = str(call.body, "orderNumber");
        if (order.isEmpty() || !call.body.has("drugRecordDto")) return StubServer.fail("500", "缺少订单或药品");
        JsonObject row = call.body.getAsJsonObject("drugRecordDto").deepCopy();
        row.addProperty("drugItemId", str(row, "xId"));
        row.addProperty("xId", UUID.randomUUID().toString());
        carts.computeIfAbsent(order, k -> new JsonArray()).add(row);
        return StubServer.ok("保存成功");
    }

    /** Replaces the fields of the cart row whose id is drugRecordDto.xId (without an id: the row of its drugCode). */
    private Object updateInCart(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        JsonObject change = call.body.has("drugRecordDto") ? call.body.getAsJsonObject("drugRecordDto") : new JsonObject();
        JsonObject row = cartRow(str(call.body, "orderNumber"), str(change, "xId"));
        for (JsonElement e : carts.getOrDefault(str(call.body, "orderNumber"), new JsonArray())) {
            if (row == null && str(change, "xId").isEmpty() && !str(change, "drugCode").isEmpty() && str(change, "drugCode").equals(str(e.getAsJsonObject(), "drugCode"))) row = e.getAsJsonObject();
        }
        if (row == null) return StubServer.fail("500", "药品不存在");
        for (Map.Entry<String, JsonElement> f : change.entrySet()) row.add(f.getKey(), f.getValue());
        return StubServer.ok("修改成功");
    }

    /** Removes the cart row whose id is xId, from whichever cart holds it. */
    private Object deleteFromCart(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        String id = str(call.body, "xId");
        for (JsonArray rows : carts.values()) {
            for (int i = 0; i < rows.size(); i++) {
                if (id.equals(str(rows.get(i).getAsJsonObject(), "xId"))) {
                    rows.remove(i);
                    return StubServer.ok("删除成功");
                }
            }
        }
        return StubServer.fail("500", "药品不存在");
    }

    /** One page (pageIndex from 1) of the doctor's templates, of one drug type when asked. */
    private Object templates(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        String type = call.query.getOrDefault("drugType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (doctor.equals(str(t, "doctorId")) && (type.isEmpty() || type.equals(str(t, "drugType")))) rows.add(t);
        }
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "20")));
        int pageIndex = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageIndex", "1")));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(rows.size(), pageIndex * pageSize); i++) {
            page.add(rows.get(i));
        }
        return StubServer.ok(page);
    }

    /** Saves a new template of the doctor: its drugs become the template's drug list. */
    private Object saveTemplate(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        String name = str(call.body, "groupName");
        JsonArray items = call.body.has("items") ? call.body.getAsJsonArray("items") : new JsonArray();
        if (name.isEmpty() || items.size() == 0) return StubServer.fail("500", "模板名称和药品不能为空");
        int drugType = call.body.get("drugType").getAsInt();
        JsonArray drugs = new JsonArray();
        StringBuilder remark = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("xId", str(it, "drugId"));
            d.addProperty("type", drugType);
            d.addProperty("commonName", str(it, "commonName"));
            d.addProperty("productName", str(it, "productName"));
            d.addProperty("drugCode", str(it, "commonCode"));
            d.addProperty("drugSpec", str(it, "drugSpecs"));
            d.addProperty("price", str(it, "price").isEmpty() ? "0" : str(it, "price"));
            for (String k : new String[]{"measureNum", "measureUnit", "minBillPackingNum", "wholePackingUnit", "drugDosage", "cycle", "frequencyId", "frequencyDesc", "usageId", "drugUsageDesc", "reason"}) {
                if (it.has(k)) d.add(k, it.get(k));
            }
            if (it.has("singleDose")) d.add("singleDoes", it.get("singleDose"));
            d.addProperty("remark", str(it, "drugRemark"));
            drugs.add(d);
            if (remark.length() > 0) remark.append("、");
            remark.append(str(it, "commonName"));
        }
        JsonObject t = new JsonObject();
        t.addProperty("xId", UUID.randomUUID().toString());
        t.addProperty("doctorId", doctor);
        t.addProperty("drugType", drugType);
        t.addProperty("groupName", name);
        t.addProperty("xremark", remark.toString());
        t.addProperty("drugDetial", drugs.toString());
        data.getAsJsonArray("templates").add(t);
        return StubServer.ok("保存成功");
    }

    /** Puts a template's drugs (items) into the cart of the order, each as a new row. */
    private Object templateToCart(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        String order = str(call.body, "orderNumber");
        if (order.isEmpty()) return StubServer.fail("500", "缺少订单");
        JsonArray cart = carts.computeIfAbsent(order, k -> new JsonArray());
        for (JsonElement e : call.body.getAsJsonArray("items")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("drugItemId", str(row, "xId"));
            row.addProperty("xId", UUID.randomUUID().toString());
            cart.add(row);
        }
        return StubServer.ok("引用成功");
    }

    /** Deletes the doctor's template whose id is groupId. */
    private Object deleteTemplate(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        String id = call.query.getOrDefault("groupId", "");
        JsonArray all = data.getAsJsonArray("templates");
        for (int i = 0; i < all.size(); i++) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (id.equals(str(t, "xId")) && doctor.equals(str(t, "doctorId"))) {
                all.remove(i);
                return StubServer.ok("删除成功");
            }
        }
        return StubServer.fail("500", "模板不存在");
    }

    /** One page (pageIndex from 1) of the doctor's stacks (saved drug groups) of a drug type. */
    private Object stacks(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        String type = call.query.getOrDefault("drugType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (doctor.equals(str(t, "doctorId")) && (type.isEmpty() || type.equals(str(t, "drugType")))) rows.add(t);
        }
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "10")));
        int pageIndex = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageIndex", "1")));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(rows.size(), pageIndex * pageSize); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("groupId", str(rows.get(i), "xId"));
            row.addProperty("groupName", str(rows.get(i), "groupName"));
            row.addProperty("context", str(rows.get(i), "xremark"));
            page.add(row);
        }
        return StubServer.ok(page);
    }

    /** A stack's name and drugs (its saved drug list, each with its charge and usage text), by groupId. */
    private Object stackDetail(StubServer.Call call) {
        String doctor = doctorId(call);
        if (doctor == null) return expired();
        String id = call.query.getOrDefault("groupId", "");
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (id.equals(str(t, "xId")) && doctor.equals(str(t, "doctorId"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("groupName", str(t, "groupName"));
                JsonArray drugs = com.google.gson.JsonParser.parseString(str(t, "drugDetial")).getAsJsonArray();
                for (JsonElement d : drugs) {
                    JsonObject row = d.getAsJsonObject();
                    // The charge, the usage text and the pack's unit, as a cart row shows them.
                    double charge = number(str(row, "price")) * number(str(row, "drugDosage"));
                    row.addProperty("itemPrice", Math.round(charge * 100) / 100.0);
                    row.addProperty("usageDesc", str(row, "frequencyDesc") + ",每次" + number(str(row, "singleDoes")) + str(row, "measureUnit") + "," + str(row, "drugUsageDesc"));
                    for (JsonElement c : data.getAsJsonArray("drugs")) {
                        if (str(row, "xId").equals(str(c.getAsJsonObject(), "xId"))) row.addProperty("minBillPackingUnit", str(c.getAsJsonObject(), "minBillPackingUnit"));
                    }
                }
                answer.add("drugRecordDtos", drugs);
                return StubServer.ok(answer);
            }
        }
        return StubServer.fail("500", "组套不存在");
    }

    /** Puts the stack's drugs (drugRecordDto) into the order's cart, each as a new row. */
    private Object useStack(StubServer.Call call) {
        if (doctorId(call) == null) return expired();
        String order = str(call.body, "orderNumber");
        if (order.isEmpty() || !call.body.has("drugRecordDto")) return StubServer.fail("500", "缺少订单或药品");
        JsonArray cart = carts.computeIfAbsent(order, k -> new JsonArray());
        for (JsonElement e : call.body.getAsJsonArray("drugRecordDto")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("drugItemId", str(row, "xId"));
            row.addProperty("xId", UUID.randomUUID().toString());
            cart.add(row);
        }
        return StubServer.ok("使用成功");
    }

    private JsonObject cartRow(String order, String id) {
        for (JsonElement e : carts.getOrDefault(order, new JsonArray())) {
            if (id.equals(str(e.getAsJsonObject(), "xId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject prescription(String mainId) {
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            if (mainId.equals(str(e.getAsJsonObject(), "mainId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String drugDesc(JsonObject p) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement d : p.getAsJsonArray("drugDetailData")) {
            if (sb.length() > 0) sb.append("、");
            sb.append(str(d.getAsJsonObject(), "drugName"));
        }
        return sb.toString();
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch seconds, or the fallback when empty. */
    private static long seconds(String time, long fallback) {
        if (time.isEmpty()) return fallback;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            return fallback;
        }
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
