/*
 * The replacement backend's patient-record calls of the consultation screens: a patient's visit
 * card, the patient's check and inspection report lists and each report's detail. Seeded from
 * stubs/server/records.json and kept in memory; every answer is looked up from the request.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class RecordRoutes {
    private final StubServer server;
    private final JsonObject data;

    private RecordRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static void install(StubServer server, String file) {
        RecordRoutes r;
        try {
            r = new RecordRoutes(server, StubServer.loadData(file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement acc : server.accounts()) {
            String appCode = acc.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            server.route("/" + appCode + "/netinquiry/order/getCardNo", r::cardNo);
            server.route("/" + appCode + "/netinquiry/report/getReportList", r::reportList);
            server.route("/" + appCode + "/netinquiry/report/getInspectReportDetail", call -> r.detail(call, "1"));
            server.route("/" + appCode + "/netinquiry/report/getCheckReportDetail", call -> r.detail(call, "2"));
            // The report screens of the other platforms send the app code lower-cased.
            String lower = appCode.toLowerCase();
            server.route("/" + lower + "/api/report/getInspectReportDetail", call -> r.detail(call, "1"));
            server.route("/" + lower + "/api/report/getCheckReportDetail", call -> r.detail(call, "2"));
        }
    }

    /** The visit card of the patient of the body's patientId. */
    private Object cardNo(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        JsonElement card = data.getAsJsonObject("cards").get(str(call.body, "patientId"));
        if (card == null) return fail("500", "未查询到就诊卡");
        return ok(card);
    }

    /** The reports of the body's card and reportType ("1" inspection, "2" check), as reportList. */
    private Object reportList(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String cardNo = str(call.body, "cardNo");
        if (cardNo.isEmpty()) return fail("500", "就诊卡号不能为空");
        String type = str(call.body, "reportType");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("reports")) {
            JsonObject report = e.getAsJsonObject();
            if (cardNo.equals(str(report, "cardNo")) && type.equals(str(report, "reportType"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"reportNo", "reportName", "reportDate"}) row.add(key, report.get(key));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("datas", new JsonArray());
        answer.add("reportList", list);
        return ok(answer);
    }

    /** The detail of the body's reportNo, when it is a report of that type. */
    private Object detail(StubServer.Call call, String type) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String reportNo = str(call.body, "reportNo");
        for (JsonElement e : data.getAsJsonArray("reports")) {
            JsonObject report = e.getAsJsonObject();
            if (reportNo.equals(str(report, "reportNo")) && type.equals(str(report, "reportType"))) {
                JsonObject detail = report.getAsJsonObject("detail").deepCopy();
                detail.add("reportName", report.get("reportName"));
                detail.add("reportDate", report.get("reportDate"));
                return ok(detail);
            }
        }
        return fail("500", "未查询到报告 " + reportNo);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
