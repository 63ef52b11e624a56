/*
 * The online-consultation calls of the hospital platform: the doctor's office (consulting room)
 * status per service line, queried and switched online (1) / offline (-1). In memory; every
 * doctor starts offline. The paths carry the app code of the accounts in data.json.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineServer {
    /** "line|doctorId" -> office status. */
    private final Map<String, Integer> officeStatus = new ConcurrentHashMap<>();
    private final StubServer server;

    private OnlineServer(StubServer server) {
        this.server = server;
    }

    public static void install(StubServer server, JsonObject data) {
        OnlineServer online = new OnlineServer(server);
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
}
