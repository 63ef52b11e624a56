/*
 * The replacement backend's doctor-friend calls: searching doctors by name (the doctors of
 * data.json) and friend requests, kept in memory.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.soldenia.stubserver.StubServer.fail;
import static com.soldenia.stubserver.StubServer.ok;

public class FriendServer {
    private final StubServer server;
    private final JsonObject doctors;
    /** Friend requests received, oldest first. */
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    private FriendServer(StubServer server, JsonObject doctors) {
        this.server = server;
        this.doctors = doctors;
    }

    public static FriendServer install(StubServer server, String file) {
        FriendServer f;
        try {
            f = new FriendServer(server, StubServer.loadData(file).getAsJsonObject("doctors"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/cloud/doctoruser/doctorFriend/searchDoctors", f::searchDoctors);
        server.route("/cloud/doctoruser/doctorFriend/sendFriendValidate", f::sendFriendValidate);
        return f;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private boolean accepted(String a, String b) {
        for (JsonObject r : requests) {
            if ("1".equals(str(r, "status")) && ((str(r, "applyUserId").equals(a) && str(r, "receiveUserId").equals(b))
                    || (str(r, "applyUserId").equals(b) && str(r, "receiveUserId").equals(a)))) return true;
        }
        return false;
    }

    private Object searchDoctors(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String key = call.query.getOrDefault("keyWords", "").trim();
        String me = call.query.getOrDefault("doctorId", "");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : doctors.entrySet()) {
            JsonObject info = e.getValue().getAsJsonObject().getAsJsonObject("userInfoVO");
            String name = str(info, "name");
            if (key.isEmpty() || !name.contains(key)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("doctorId", Long.parseLong(e.getKey()));
            d.addProperty("name", name);
            d.addProperty("headPortrait", "");
            d.addProperty("regHospitalName", str(info, "hospitalName"));
            d.addProperty("hospitalDeptName", str(info, "hospitalDeptName"));
            d.addProperty("isFriend", accepted(me, e.getKey()) ? 1 : 0);
            out.add(d);
        }
        return ok(out);
    }

    private Object sendFriendValidate(StubServer.Call call) {
        if (server.session(call) == null) return fail(StubServer.TOKEN_EXPIRED, "token失效");
        String from = str(call.body, "applyUserId");
        String to = str(call.body, "receiveUserId");
        if (from.isEmpty() || to.isEmpty()) return fail("500", "参数错误");
        if (from.equals(to)) return fail("500", "不能添加自己为好友");
        if (!doctors.has(to)) return fail("500", "医生不存在");
        if (accepted(from, to)) return fail("500", "已是好友");
        JsonObject request = call.body.deepCopy();
        request.addProperty("status", "0");
        requests.add(request);
        return ok(null);
    }
}
