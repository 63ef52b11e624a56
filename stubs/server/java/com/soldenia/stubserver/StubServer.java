/*
 * The replacement for the app's backend (hospital platform), for runs and tests on this
 * machine. It keeps its data in memory, seeded from stubs/server/data.json, and answers each
 * call from the request and that data, in the app's answer shape {code, msg, data}.
 * Run: StubServer [port] (default 8090); tests start it on a free port.
 */
package com.soldenia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {
    /** The code that the app reads as an expired token. */
    public static final String TOKEN_EXPIRED = "1110001";

    /** One request: its path, query parameters, headers and JSON body. */
    public static class Call {
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final JsonObject body;

        Call(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement parsed = text.trim().startsWith("{") ? JsonParser.parseString(text) : null;
            body = parsed == null ? new JsonObject() : parsed.getAsJsonObject();
        }

        public String token() {
            String t = headers.get("token");
            return t == null ? headers.get("accesstoken") : t;
        }
    }

    private JsonObject data;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    /** token -> account of a logged-in session. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Every call received, newest last, for tests to look at. */
    public final java.util.List<Call> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;
    /** The CA calls and their state. */
    public CaRoutes ca;
    /** The co-signing (COSS) server and its sign jobs. */
    public CossServer coss;
    /** Live video: mixed streams and course records, for tests to look at. */
    public LiveServer live;
    /** The doctor-friend calls and the requests they received. */
    public FriendServer friends;
    /** The registration calls and the hospitals and departments they created. */
    public HospitalServer hospitals;
    /** The two-way referral calls and the applications they hold. */
    public ReferralRoutes referrals;
    /** The consultation orders and what was recommended and pushed in them. */
    public ConsultOrderRoutes consultOrders;

    public StubServer(JsonObject data) {
        install(data);
    }

    /** Back to the seed: the data given, the files' seeds, no session and no call yet. */
    public synchronized void reset(JsonObject data) {
        routes.clear();
        sessions.clear();
        calls.clear();
        install(data);
    }

    private void install(JsonObject data) {
        this.data = data;
        route("/cloud/doctoruser/login/passwordLogin", this::passwordLogin);
        route("/cloud/doctoruser/doctordetailinfo/getDoctorDetail", this::doctorDetail);
        route("/cloud/doctoruser/userinfo/modifyUserName", call -> modifyUser(call, "displayName"));
        route("/cloud/doctoruser/userinfo/modifyProfile", call -> modifyUser(call, "profile"));
        route("/cloud/doctoruser/userinfo/modifySpeciality", call -> modifyUser(call, "speciality"));
        route("/cloud/doctoruser/userinfo/modifyNameAndIdcard", call -> modifyUser(call, "displayName", "idCardNo"));
        route("/cloud/doctoruser/checkInfo/idCard/verify", this::verifyIdCard);
        route("/cloud/sysinfocloud/appVersion/getLatestVersion", this::latestVersion);
        route("/cloud/sysinfocloud/pushMessage/getUnreadPushList", this::unreadPushes);
        route("/cloud/sysinfocloud/pushMessage/readPushByBusType", this::readPushes);
        coss = CossServer.install(this, "stubs/server/coss.json");
        CaServer.install(this);
        ca = new CaRoutes(this, data);
        WorktableRoutes.install(this, data);
        MedicloudRoutes.register(this, data);
        ReviewRoutes.install(this, data);
        SubmitRoutes.install(this, data);
        SpeedBuyRoutes.install(this, data, "stubs/server/speed_buy.json");
        PrescribeRoutes.install(this, "stubs/server/prescribe.json");
        PolicyServer.install(this, "stubs/server/policy.json");
        live = LiveServer.install(this, data);
        PatientServer.install(this, "stubs/server/patients.json");
        NurseServer.install(this, "stubs/server/nursing.json");
        friends = FriendServer.install(this, "stubs/server/data.json");
        hospitals = HospitalServer.install(this, "src/main/assets/region_cities.json");
        OnlineServer.install(this, data);
        RecordRoutes.install(this, "stubs/server/records.json");
        NoticeServer.install(this, data);
        referrals = ReferralRoutes.install(this, "stubs/server/referral.json", data.getAsJsonArray("pushes"));
        ChatRoutes chats = ChatRoutes.install(this, "stubs/server/chat.json");
        PatientDataRoutes.install(this, data, MedicalRecordRoutes.install(this, "stubs/server/medical_records.json", chats, data.getAsJsonArray("icd")));
        consultOrders = ConsultOrderRoutes.install(this, "stubs/server/orders.json");
        WorktableMoreRoutes.install(this, data, "stubs/server/worktable_w.json");
        WorktableJoinRoutes.install(this, data, "stubs/server/worktable_join.json");
    }

    public static JsonObject loadData(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The accounts of the data file. */
    public com.google.gson.JsonArray accounts() {
        return data.getAsJsonArray("accounts");
    }

    public void route(String path, Function<Call, Object> handler) {
        routes.put(path, handler);
    }

    /** The handler installed for a path so far, or null. */
    public Function<Call, Object> routeOf(String path) {
        return routes.get(path);
    }

    /** Starts on the port (0: a free one) and returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Call call = new Call(ex);
            calls.add(call);
            Function<Call, Object> handler = routes.get(call.path);
            if (handler == null) {
                status = 404;
                answer = fail("404", "no such call: " + call.path);
            } else {
                answer = handler.apply(call);
            }
        } catch (RuntimeException e) {
            answer = fail("500", String.valueOf(e));
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static JsonObject ok(Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("msg", "success");
        o.add("data", new Gson().toJsonTree(payload));
        return o;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The account of the call's token, or null when the token is unknown. */
    public JsonObject session(Call call) {
        String token = call.token();
        return token == null ? null : sessions.get(token);
    }

    private Object passwordLogin(Call call) {
        String account = str(call.body, "account");
        String password = str(call.body, "password");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject acc = e.getAsJsonObject();
            if (acc.get("account").getAsString().equals(account)) {
                if (!acc.get("password").getAsString().equals(password)) break;
                String token = UUID.randomUUID().toString();
                sessions.put(token, acc);
                JsonObject login = acc.getAsJsonObject("login").deepCopy();
                login.addProperty("token", token);
                return ok(login);
            }
        }
        return fail("500", "账号或密码错误");
    }

    private Object doctorDetail(Call call) {
        JsonObject acc = session(call);
        if (acc == null) return fail(TOKEN_EXPIRED, "token失效");
        String doctorId = call.query.get("doctorId");
        JsonElement detail = data.getAsJsonObject("doctors").get(doctorId);
        if (detail == null) return fail("500", "no doctor " + doctorId);
        return ok(detail);
    }

    /**
     * Changes fields of the session's doctor (name, profile, speciality, ID number), in the
     * doctor detail and in the login data; answers the login data.
     */
    private Object modifyUser(Call call, String... fields) {
        JsonObject acc = session(call);
        if (acc == null) return fail(TOKEN_EXPIRED, "token失效");
        JsonObject login = acc.getAsJsonObject("login");
        JsonObject doctor = data.getAsJsonObject("doctors").getAsJsonObject(login.getAsJsonObject("doctorLoginInfo").get("doctorId").getAsString());
        for (String field : fields) {
            String value = str(call.body, field);
            if (value.isEmpty()) return fail("500", field + "不能为空");
            switch (field) {
                case "displayName":
                    login.addProperty("name", value);
                    doctor.addProperty("name", value);
                    doctor.getAsJsonObject("userInfoVO").addProperty("name", value);
                    break;
                case "idCardNo":
                    login.addProperty("credNo", value);
                    doctor.addProperty("credNo", value);
                    doctor.getAsJsonObject("userInfoVO").addProperty("credNo", value);
                    break;
                default:
                    doctor.addProperty(field, value);
                    doctor.getAsJsonObject("userInfoVO").addProperty(field, value);
            }
        }
        JsonObject answer = login.deepCopy();
        answer.addProperty("token", call.token());
        return ok(answer);
    }

    /** Name and ID number: code 0 when the number is a well-formed one (check digit) and a name is given. */
    private Object verifyIdCard(Call call) {
        JsonObject acc = session(call);
        if (acc == null) return fail(TOKEN_EXPIRED, "token失效");
        String name = call.query.getOrDefault("name", "");
        String idcard = call.query.getOrDefault("idcard", "").toUpperCase();
        JsonObject result = new JsonObject();
        result.addProperty("name", name);
        result.addProperty("idcard", idcard);
        boolean ok = !name.trim().isEmpty() && idCheckDigitOk(idcard);
        result.addProperty("code", ok ? 0 : 1);
        result.addProperty("msg", ok ? "认证通过" : "姓名与身份证号不一致");
        return ok(result);
    }

    private static boolean idCheckDigitOk(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The newest version of the app code and device type, or no data when none is published. */
    private Object latestVersion(Call call) {
        JsonObject versions = data.getAsJsonObject("appVersions");
        String key = call.query.getOrDefault("appCode", "") + "/" + call.query.getOrDefault("deviceType", "");
        return ok(versions == null ? null : versions.get(key));
    }

    private java.util.List<JsonObject> pushesOf(Call call) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (data.getAsJsonArray("pushes") == null) return list;
        for (JsonElement e : data.getAsJsonArray("pushes")) {
            JsonObject push = e.getAsJsonObject();
            if (str(push, "receiverId").equals(call.query.get("userId")) && str(push, "businessId").equals(call.query.get("businessId"))) {
                list.add(push);
            }
        }
        return list;
    }

    /** The unread pushes of the user and business. */
    private Object unreadPushes(Call call) {
        if (session(call) == null) return fail(TOKEN_EXPIRED, "token失效");
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject push : pushesOf(call)) {
            if (push.get("isRead").getAsInt() == 0) list.add(push);
        }
        return ok(list);
    }

    /** Marks the pushes of the user, business and business type read; answers how many. */
    private Object readPushes(Call call) {
        if (session(call) == null) return fail(TOKEN_EXPIRED, "token失效");
        int n = 0;
        for (JsonObject push : pushesOf(call)) {
            if (str(push, "businessType").equals(call.query.get("businessType")) && push.get("isRead").getAsInt() == 0) {
                push.addProperty("isRead", 1);
                n++;
            }
        }
        return ok(n);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String url = new StubServer(loadData("stubs/server/data.json")).start(port);
        System.out.println("replacement server at " + url);
    }
}
