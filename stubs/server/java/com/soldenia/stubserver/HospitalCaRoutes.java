/*
 * The hospitals' own CA platforms of the replacement server, for the CA helpers of the
 * prescription and medical-record screens: the PIN-signing platforms (common/ca/app/{gnca, hbca,
 * tcca, jjzy, mzjh}/...), the nds CA (common/ca/app/ndsca/...), the Sichuan CA (cloud/ca/sc/...)
 * and the YC CA (cloud/ca/yc/...). Seeded from stubs/server/hospitalca.json: each platform's
 * doctors with their signing PIN, certificate status and end; its accounts, doctor details,
 * services (处方审核) and the prescriptions waiting in their review queues join the server's. A
 * signature is made with the doctor's own key only when the certificate is valid, not expired and
 * the PIN matches; what was signed is kept in `signed`.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HospitalCaRoutes {
    private static final String[] PIN_VENDORS = {"gnca", "hbca", "tcca", "jjzy", "mzjh"};
    /** vendor -> doctorId -> {userName, pin, certStatus, certEndTime, stamp}. */
    public final Map<String, Map<String, JsonObject>> certs = new ConcurrentHashMap<>();
    /** Every signature made: {vendor, doctorId, data, signValue, uniqueId, orderId}. */
    public final List<JsonObject> signed = new CopyOnWriteArrayList<>();
    private final Map<String, KeyPair> keys = new ConcurrentHashMap<>();
    private final Map<String, String> authorizeCodes = new ConcurrentHashMap<>();

    HospitalCaRoutes(StubServer server, JsonObject data, String file) {
        JsonObject seed;
        try {
            seed = StubServer.loadData(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String part : new String[]{"accounts", "services", "prescriptions", "reviewPrescriptions"}) {
            for (JsonElement e : seed.getAsJsonArray(part)) data.getAsJsonArray(part).add(e);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("doctors").entrySet()) {
            data.getAsJsonObject("doctors").add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> v : seed.getAsJsonObject("certs").entrySet()) {
            Map<String, JsonObject> users = new ConcurrentHashMap<>();
            for (Map.Entry<String, JsonElement> u : v.getValue().getAsJsonObject().entrySet()) {
                JsonObject user = u.getValue().getAsJsonObject().deepCopy();
                user.addProperty("stamp", CaRoutes.stampPng());
                users.put(u.getKey(), user);
            }
            certs.put(v.getKey(), users);
        }
        for (String v : PIN_VENDORS) {
            server.route("/common/ca/app/" + v + "/certInfo", c -> certInfo(v, c));
            server.route("/common/ca/app/" + v + "/signData", c -> {
                Object refused = refuse(v, str(c.body, "doctorId"), str(c.body, "pin"));
                return refused != null ? refused : StubServer.ok(sign(v, str(c.body, "doctorId"), str(c.body, "data"), null));
            });
        }
        server.route("/common/ca/app/mzjh/getAuthorizeCode", c -> {
            if (user("mzjh", str(c.body, "doctorId")) == null) return noCert();
            String code = UUID.randomUUID().toString().substring(0, 8);
            authorizeCodes.put(str(c.body, "doctorId"), code);
            return StubServer.ok(code);
        });
        installNds(server);
        installSc(server);
        installYc(server);
    }

    private Object certInfo(String vendor, StubServer.Call c) {
        JsonObject user = user(vendor, str(c.body, "doctorId"));
        if (user == null) return noCert();
        if (c.body.has("pin") && !str(user, "pin").equals(str(c.body, "pin"))) return StubServer.fail("500", "签名口令错误");
        JsonObject out = new JsonObject();
        out.addProperty("userName", str(user, "userName"));
        out.add("certStatus", user.get("certStatus"));
        out.addProperty("certEndTime", str(user, "certEndTime"));
        out.addProperty("signUrl", "data:image/png;base64," + str(user, "stamp"));
        return StubServer.ok(out);
    }

    private void installNds(StubServer server) {
        server.route("/common/ca/app/ndsca/getUserInfo", c -> {
            JsonObject user = user("nds", str(c.body, "doctorId"));
            if (user == null) return noCert();
            JsonObject out = new JsonObject();
            out.addProperty("userName", str(user, "userName"));
            out.add("userStatus", user.get("certStatus"));
            out.addProperty("certEndTime", str(user, "certEndTime"));
            return StubServer.ok(out);
        });
        server.route("/common/ca/app/ndsca/getPersonalSealImage", c -> {
            JsonObject user = user("nds", str(c.body, "doctorId"));
            return user == null ? noCert() : StubServer.ok(str(user, "stamp"));
        });
        server.route("/common/ca/app/ndsca/userCaSign", c -> {
            Object refused = refuse("nds", str(c.body, "doctorId"), null);
            if (refused != null) return refused;
            JsonObject out = sign("nds", str(c.body, "doctorId"), str(c.body, "signData"), str(c.body, "orderId"));
            JsonObject res = new JsonObject();
            res.add("signId", out.get("uniqueId"));
            res.add("signValue", out.get("signValue"));
            return StubServer.ok(res);
        });
        server.route("/common/ca/app/ndsca/querySignStatus", c -> {
            for (JsonObject s : signed) {
                if ("nds".equals(str(s, "vendor")) && str(c.body, "orderId").equals(str(s, "orderId"))
                        && str(c.body, "doctorId").equals(str(s, "doctorId"))) return StubServer.ok("1");
            }
            return StubServer.ok("0");
        });
    }

    private void installSc(StubServer server) {
        server.route("/cloud/ca/sc/digitalCertList", c -> {
            JsonObject user = user("sc", str(c.body, "doctorId"));
            JsonArray list = new JsonArray();
            if (user != null && refuse("sc", str(c.body, "doctorId"), null) == null) {
                JsonObject cert = new JsonObject();
                cert.addProperty("certEndTime", str(user, "certEndTime"));
                list.add(cert);
            }
            return StubServer.ok(list);
        });
        server.route("/cloud/ca/sc/sealQuery", c -> {
            JsonObject user = user("sc", str(c.body, "doctorId"));
            if (user == null) return noCert();
            JsonObject out = new JsonObject();
            out.addProperty("sealImg", str(user, "stamp"));
            return StubServer.ok(out);
        });
        server.route("/cloud/ca/sc/sign", c -> {
            Object refused = refuse("sc", str(c.body, "doctorId"), null);
            if (refused != null) return refused;
            JsonObject out = sign("sc", str(c.body, "doctorId"), str(c.body, "data"), null);
            JsonObject res = new JsonObject();
            res.add("signValue", out.get("signValue"));
            res.addProperty("cert", Base64.getEncoder().encodeToString(key("sc", str(c.body, "doctorId")).getPublic().getEncoded()));
            return StubServer.ok(res);
        });
        server.route("/cloud/ca/sc/verify", c -> verify(str(c.body, "cert"), str(c.body, "data"), str(c.body, "signValue"))
                ? StubServer.ok(true) : StubServer.fail("500", "验签失败"));
    }

    private void installYc(StubServer server) {
        server.route("/cloud/ca/yc/getDoctorCert", c -> {
            JsonObject user = user("yc", q(c, "doctorId"));
            JsonObject out = new JsonObject();
            out.addProperty("caUserId", q(c, "doctorId"));
            out.addProperty("status", user == null ? "0" : str(user, "certStatus"));
            out.addProperty("certEndTime", user == null ? "" : str(user, "certEndTime"));
            return StubServer.ok(out);
        });
        server.route("/cloud/ca/yc/certLogin", c -> {
            Object refused = refuse("yc", str(c.body, "doctorId"), str(c.body, "password"));
            return refused != null ? refused : StubServer.ok(null);
        });
        server.route("/cloud/ca/yc/editPassword", c -> {
            Object refused = refuse("yc", str(c.body, "doctorId"), str(c.body, "password"));
            if (refused != null) return refused;
            user("yc", str(c.body, "doctorId")).addProperty("pin", str(c.body, "newPassword"));
            return StubServer.ok(null);
        });
        server.route("/cloud/ca/yc/verifySign", c -> {
            Object refused = refuse("yc", str(c.body, "doctorId"), str(c.body, "password"));
            return refused != null ? refused : StubServer.ok(sign("yc", str(c.body, "doctorId"), str(c.body, "data"), null).get("signValue"));
        });
        server.route("/cloud/ca/yc/getSign", c -> {
            JsonObject user = user("yc", q(c, "caUserId"));
            return user == null ? noCert() : StubServer.ok("data:image/png;base64," + str(user, "stamp"));
        });
        java.util.function.Function<StubServer.Call, Object> saveSign = c -> {
            JsonObject user = user("yc", str(c.body, "doctorId"));
            if (user == null) return noCert();
            user.addProperty("stamp", str(c.body, "signImg"));
            return StubServer.ok(null);
        };
        server.route("/cloud/ca/yc/saveSign", saveSign);
        server.route("/cloud/ca/yc/saveNewSign", saveSign);
        server.route("/cloud/ca/yc/getRandomNumber", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("randomNumber", UUID.randomUUID().toString());
            return StubServer.ok(out);
        });
        server.route("/cloud/ca/yc/verify", c -> {
            String doctorId = str(c.body, "doctorId");
            boolean ok = user("yc", doctorId) != null && verify(
                    Base64.getEncoder().encodeToString(key("yc", doctorId).getPublic().getEncoded()),
                    str(c.body, "randomNumber"), str(c.body, "signValue"));
            JsonObject out = new JsonObject();
            out.addProperty("result", ok ? "1" : "0");
            return StubServer.ok(out);
        });
        server.route("/cloud/ca/yc/getVerificationCode", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("phone", q(c, "phone"));
            return StubServer.ok(out);
        });
    }

    /** Whether the doctor's latest signature on a hospital platform names every one of the drugs (drugName). */
    public boolean signedLast(String doctorId, JsonArray drugs) {
        JsonObject last = null;
        for (JsonObject s : signed) if (doctorId.equals(str(s, "doctorId"))) last = s;
        if (last == null) return false;
        for (JsonElement d : drugs) if (!str(last, "data").contains(str(d.getAsJsonObject(), "drugName"))) return false;
        return true;
    }

    private JsonObject user(String vendor, String doctorId) {
        Map<String, JsonObject> users = certs.get(vendor);
        return users == null ? null : users.get(doctorId);
    }

    /** Why the platform will not sign for the doctor (no/expired certificate, wrong PIN), or null. */
    private Object refuse(String vendor, String doctorId, String pin) {
        JsonObject user = user(vendor, doctorId);
        if (user == null || user.get("certStatus").getAsInt() != 1) return noCert();
        if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).compareTo(str(user, "certEndTime")) > 0) {
            return StubServer.fail("500", "CA证书已过期");
        }
        if (pin != null && !str(user, "pin").equals(pin)) return StubServer.fail("500", "签名口令错误");
        return null;
    }

    private JsonObject sign(String vendor, String doctorId, String data, String orderId) {
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key(vendor, doctorId).getPrivate());
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            JsonObject out = new JsonObject();
            out.addProperty("vendor", vendor);
            out.addProperty("doctorId", doctorId);
            out.addProperty("data", data);
            out.addProperty("signValue", Base64.getEncoder().encodeToString(signer.sign()));
            out.addProperty("uniqueId", UUID.randomUUID().toString());
            if (orderId != null) out.addProperty("orderId", orderId);
            signed.add(out);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean verify(String publicKey, String data, String signValue) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signValue));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private KeyPair key(String vendor, String doctorId) {
        return keys.computeIfAbsent(vendor + "/" + doctorId, k -> {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(2048);
                return gen.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static JsonObject noCert() {
        JsonObject o = StubServer.fail("500", "您还未完成CA认证");
        o.addProperty("errCode", "-1");
        return o;
    }

    private static String q(StubServer.Call c, String key) {
        String v = c.query.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
