/*
 * The online-consultation calls of the hospital platform: the doctor's office (consulting room)
 * status per service line, queried and switched online (1) / offline (-1), and the doctor's
 * remote-consultation (MDT) group conversations, paged, seeded from stubs/server/online.json. In
 * memory; every doctor starts offline. The paths carry the app code of the accounts in data.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineServer {
    /** "line|doctorId" -> office status. */
    private final Map<String, Integer> officeStatus = new ConcurrentHashMap<>();
    private final StubServer server;
    private JsonObject seed = new JsonObject();

    private OnlineServer(StubServer server) {
        this.server = server;
    }

    public static void install(StubServer server, JsonObject data) {
        OnlineServer online = new OnlineServer(server);
        try {
            online.seed = StubServer.loadData("stubs/server/online.json");
        } catch (Exception e) {
            // no conversations
        }
        server.route("/cloud/consultation/api/tencent/rtc/mdt/tencentListMdtV2", online::mdtConversations);
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            String appCode = e.getAsJsonObject().getAsJsonObject("login").get("appCode").getAsString();
            online.officeLine(appCode, "netinquiry", "/" + appCode + "/netinquiry/serviceconfig/getdoctorofficestatus",
                    "/" + appCode + "/netinquiry/serviceconfig/officeonlineoroffline");
            online.officeLine(appCode, "fast", "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/getdoctorofficestatus",
                    "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/officeonlineoroffline");
            online.officeLine(appCode, "fastZy", "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/getChineseMedicalDoctorOfficeStatus",
                    "/" + appCode + "/netinquiry-jsgy/fastBuyDrug/v2/chineseMedicalOfficeOnlineOrOffline");
            online.officeLine(appCode, "family", "/" + appCode + "/familydoctor/patientSign/v1/getDoctorOfficeStatus",
                    "/" + appCode + "/familydoctor/patientSign/v2/officeOnlineOrOffline");
        }
    }

    private void officeLine(String appCode, String line, String queryPath, String switchPath) {
        server.route(queryPath, c -> office(c, appCode + "|" + line, false));
        server.route(switchPath, c -> office(c, appCode + "|" + line, true));
    }

    private Object office(StubServer.Call call, String line, boolean change) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString();
        JsonElement asked = call.body.get("doctorId");
        if (asked != null && !asked.isJsonNull() && !doctorId.equals(asked.getAsString())) {
            return StubServer.fail("500", "不能操作其他医生的状态");
        }
        String key = line + "|" + doctorId;
        if (change) {
            JsonElement status = call.body.get("officeStatus");
            if (status == null || status.isJsonNull() || (status.getAsInt() != 1 && status.getAsInt() != -1)) {
                return StubServer.fail("500", "状态错误");
            }
            officeStatus.put(key, status.getAsInt());
        }
        JsonObject res = new JsonObject();
        res.addProperty("officeStatus", officeStatus.getOrDefault(key, -1));
        return StubServer.ok(res);
    }

    /** One page (pageNum from 1, pageSize rows) of the logged-in doctor's MDT conversations. */
    private Object mdtConversations(StubServer.Call call) {
        JsonObject acc = server.session(call);
        if (acc == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.getOrDefault("doctorId", "");
        if (!doctorId.equals(acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString())) {
            return StubServer.fail("500", "不能查看其他医生的会话");
        }
        JsonObject all = seed.has("mdtConversations") ? seed.getAsJsonObject("mdtConversations") : new JsonObject();
        JsonArray list = all.has(doctorId) ? all.getAsJsonArray(doctorId) : new JsonArray();
        int pageNum = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "10")));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) page.add(list.get(i));
        JsonObject res = new JsonObject();
        res.add("data", page);
        return StubServer.ok(res);
    }
}
