/*
 * The replacement server's message-notice list: the pushes of the data file (section pushes) of
 * the requesting doctor, as notices of one service type, newest first, one page at a time.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class NoticeServer {
    /** Fields of a push that are not business extras. */
    private static final Set<String> CORE = new HashSet<>(Arrays.asList("receiverId", "businessId", "id", "busMsgId",
            "pushKey", "pushCode", "actionCode", "businessType", "title", "content", "createTime", "isRead", "orderViewId"));
    private final StubServer server;
    private final JsonObject data;

    private NoticeServer(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void install(StubServer server, JsonObject data) {
        NoticeServer n = new NoticeServer(server, data);
        server.route("/cloud/sysinfocloud/pushMessage/getPushNoticeList", n::notices);
    }

    /** Whether a push of this business type is listed under the service type. */
    private static boolean ofType(String businessType, String serviceType) {
        switch (serviceType) {
            case "JKGL":
            case "servicePkg":
                return businessType.equals("JKGL");
            case "ALL_MSG_D":
                return !businessType.equals("JKGL");
            default:
                return businessType.equals(serviceType);
        }
    }

    private Object notices(StubServer.Call call) {
        if (server.session(call) == null) return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
        String userId = call.query.getOrDefault("userId", "");
        String serviceType = call.query.getOrDefault("serviceType", "");
        boolean onlyUnread = Boolean.parseBoolean(call.query.getOrDefault("onlyUnread", "false"));
        int pageIndex = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "20")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("pushes")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "receiverId").equals(userId) || !ofType(str(p, "businessType"), serviceType)) continue;
            if (onlyUnread && p.get("isRead").getAsInt() != 0) continue;
            found.add(p);
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JsonArray page = new JsonArray();
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        for (JsonObject p : found.subList(from, Math.min(found.size(), from + pageSize))) {
            JsonObject extra = new JsonObject();
            for (String k : p.keySet()) if (!CORE.contains(k)) extra.add(k, p.get(k));
            JsonObject order = new JsonObject();
            order.addProperty("pushCode", str(p, "pushCode"));
            order.addProperty("orderViewId", str(p, "orderViewId"));
            JsonObject n = new JsonObject();
            n.addProperty("title", str(p, "title"));
            n.addProperty("content", str(p, "content"));
            n.addProperty("sendTime", time.format(new Date(p.get("createTime").getAsLong())));
            n.addProperty("extraStr", extra.toString());
            n.add("pushOrderEntity", order);
            page.add(n);
        }
        return StubServer.ok(page);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
