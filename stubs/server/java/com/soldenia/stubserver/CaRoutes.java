/*
 * The CA calls of the replacement server: the hospital platform's CA endpoints (/cloud/ca/...)
 * and the CA cloud that the YWX SDK stand-in talks to (ywx/...). Its state is kept in memory,
 * seeded from the "ca" part of data.json: the client id of each hospital and the CA record of
 * each doctor (userStatus 2: certified). Certificates registered by the SDK, sign tasks and
 * their signatures are kept here; a signature is checked against the certificate's public key.
 * It is also the mobile RA of the UniTrust SDK stand-in (mcm/...): it issues a certificate to a
 * doctor whose ID number and mobile it has on file, and revokes it.
 * For JDZ3/JDEY it is the server-side signing service (common/ca/...): it keeps each doctor's
 * certificate state, seal and key pair (the "jdz" part of data.json) and signs the submitted data
 * with the doctor's key (the app sends the admission as authKEY and asks no PIN); JDEY's while its
 * authorisation has not expired (its doctors authorise in the mini-program).
 */
package com.soldenia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.BasicStroke;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CaRoutes {
    private final JsonObject data;
    private final JsonObject ca;
    /** doctorId -> CA record (DoctorStatusEntity). */
    public final Map<String, JsonObject> records = new ConcurrentHashMap<>();
    /** certSn -> {doctorId, publicKey}. */
    public final Map<String, JsonObject> certs = new ConcurrentHashMap<>();
    /** uniqueId -> {doctorId, data, signature, signStatus}. */
    public final Map<String, JsonObject> tasks = new ConcurrentHashMap<>();
    /** certId -> {doctorId, name, publicKey} of the mobile RA. */
    public final Map<String, JsonObject> mcmCerts = new ConcurrentHashMap<>();
    /** doctorId -> JDZ cloud-signing user {organId (the organ code), emplCode, certStatus, userStatus, certEndTime, signatureImg}. */
    public final Map<String, JsonObject> jdzUsers = new ConcurrentHashMap<>();
    /** doctorId -> the JDZ user's signing key. */
    private final Map<String, java.security.KeyPair> jdzKeys = new ConcurrentHashMap<>();
    /** The data signed by the JDZ service: {doctorId, data, signValue}. */
    public final java.util.List<JsonObject> jdzSigned = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The hospitals' own CA platforms (HospitalCaRoutes). */
    public final HospitalCaRoutes hospitals;

    public CaRoutes(StubServer server, JsonObject data) {
        this.data = data;
        this.ca = data.has("ca") ? data.getAsJsonObject("ca") : new JsonObject();
        if (ca.has("doctors")) {
            for (Map.Entry<String, JsonElement> e : ca.getAsJsonObject("doctors").entrySet()) {
                JsonObject record = e.getValue().getAsJsonObject().deepCopy();
                record.addProperty("doctorId", e.getKey());
                record.addProperty("hospitalId", hospitalOf(e.getKey()));
                if (!record.has("stamp") && record.has("stampStatus")) record.addProperty("stamp", stampPng());
                records.put(e.getKey(), record);
            }
        }
        if (ca.has("jdz")) {
            for (Map.Entry<String, JsonElement> e : ca.getAsJsonObject("jdz").entrySet()) {
                JsonObject user = e.getValue().getAsJsonObject().deepCopy();
                if (user.has("hasSeal") && user.get("hasSeal").getAsBoolean()) user.addProperty("signatureImg", stampPng());
                jdzUsers.put(e.getKey(), user);
            }
        }
        installJdz(server);
        hospitals = new HospitalCaRoutes(server, data, "stubs/server/hospitalca.json");
        server.route("/cloud/ca/doctor/getByDoctorIdAndHospitalId", c -> {
            JsonObject record = records.get(q(c, "doctorId"));
            return StubServer.ok(record != null && q(c, "hospitalId").equals(str(record, "hospitalId")) ? record : null);
        });
        server.route("/cloud/ca/config/dic/get/clientId", c -> StubServer.ok(clientId(q(c, "hospitalId"))));
        server.route("/cloud/ca/api/getClientId", c -> {
            String doctorId = sessionDoctor(server, c);
            return doctorId == null ? expired() : StubServer.ok(clientId(hospitalOf(doctorId)));
        });
        server.route("/cloud/ca/doctor/syncDoctor", c -> syncDoctor(server, c));
        server.route("/cloud/ca/doctor/synDoctorSearch", c -> {
            JsonObject record = records.get(str(c.body, "doctorId"));
            if (record == null || !str(record, "hospitalId").equals(str(c.body, "hospitalId"))) {
                return StubServer.fail("500", "CA厂商未注册该医生");
            }
            return StubServer.ok(record);
        });
        server.route("/cloud/ca/api/syncRecipe", c -> syncRecipe(server, c));
        server.route("/cloud/ca/sxk/syncRecipe", c -> syncRecipe(server, c));
        server.route("/cloud/ca/api/getRecStatus", c -> {
            JsonObject task = tasks.get(str(c.body, "msg"));
            if (task == null) return StubServer.fail("500", "签名任务不存在");
            JsonObject out = new JsonObject();
            out.addProperty("uniqueId", str(c.body, "msg"));
            out.add("signStatus", task.get("signStatus"));
            return StubServer.ok(out);
        });
        // the CA cloud of the SDK
        server.route("/ywx/cert/download", this::certDownload);
        server.route("/ywx/sign/data", c -> {
            JsonObject cert = certs.get(q(c, "certSn"));
            JsonObject task = tasks.get(q(c, "uniqueId"));
            if (cert == null) return StubServer.fail("500", "证书无效");
            if (task == null || !str(task, "doctorId").equals(str(cert, "doctorId"))) return StubServer.fail("500", "签名任务不存在");
            return StubServer.ok(str(task, "data"));
        });
        server.route("/ywx/sign/submit", this::signSubmit);
        // the mobile RA of the UniTrust SDK
        server.route("/mcm/cert/issue", this::mcmIssue);
        server.route("/mcm/cert/revoke", c -> mcmCerts.remove(str(c.body, "certId")) == null
                ? StubServer.fail("500", "证书不存在") : StubServer.ok(null));
        server.route("/ywx/stamp/set", c -> {
            JsonObject cert = certs.get(str(c.body, "certSn"));
            if (cert == null) return StubServer.fail("500", "证书无效");
            JsonObject record = records.get(str(cert, "doctorId"));
            record.addProperty("stamp", str(c.body, "stampPic"));
            record.addProperty("stampStatus", 11);
            return StubServer.ok(null);
        });
    }

    private void installJdz(StubServer server) {
        server.route("/common/ca/api/yxq/v1/getUserInfo", c -> {
            JsonObject user = jdzUsers.get(q(c, "doctorId"));
            if (user == null || !q(c, "organId").equals(str(user, "organId"))) return jdzFail("您还未完成CA认证");
            JsonObject out = new JsonObject();
            out.addProperty("userName", str(user, "userName"));
            out.addProperty("signatureImg", str(user, "signatureImg"));
            return StubServer.ok(out);
        });
        server.route("/common/ca/app/szca/getCertInfo", c -> {
            JsonObject user = jdzUser(str(c.body, "organId"), str(c.body, "emplCode"));
            if (user == null) return jdzFail("您还未完成CA认证");
            JsonObject out = new JsonObject();
            out.add("certStatus", user.get("certStatus"));
            out.add("userStatus", user.get("userStatus"));
            out.addProperty("certEndTime", str(user, "certEndTime"));
            return StubServer.ok(out);
        });
        server.route("/common/ca/app/szca/getSingPic", c -> {
            JsonObject user = jdzUser(str(c.body, "organId"), str(c.body, "emplCode"));
            return user == null ? jdzFail("您还未完成CA认证") : StubServer.ok(str(user, "signatureImg"));
        });
        server.route("/common/ca/api/yxq/v1/signdata", c -> jdzSign(c, false));
        server.route("/common/ca/app/szca/signdata", c -> jdzSign(c, true));
    }

    private JsonObject jdzUser(String organId, String emplCode) {
        for (JsonObject user : jdzUsers.values()) {
            if (organId.equals(str(user, "organId")) && emplCode.equals(str(user, "emplCode"))) return user;
        }
        return null;
    }

    /** Signs certData with the doctor's key: JDZ3's, and JDEY's while the authorisation lasts. */
    private Object jdzSign(StubServer.Call c, boolean checkEnd) {
        String doctorId = str(c.body, "doctorId");
        JsonObject user = jdzUsers.get(doctorId);
        if (user == null || !str(c.body, "organId").equals(str(user, "organId"))) return jdzFail("您还未完成CA认证");
        if (checkEnd && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).compareTo(str(user, "certEndTime")) > 0) {
            return jdzFail("您的授权已过期,请前往微信“云签署”小程序再次授权");
        }
        if (str(c.body, "certData").isEmpty()) return StubServer.fail("500", "待签数据为空");
        try {
            java.security.KeyPair key = jdzKeys.computeIfAbsent(doctorId, id -> {
                try {
                    java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
                    gen.initialize(2048);
                    return gen.generateKeyPair();
                } catch (java.security.GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            });
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key.getPrivate());
            signer.update(str(c.body, "certData").getBytes(StandardCharsets.UTF_8));
            JsonObject out = new JsonObject();
            out.addProperty("doctorId", doctorId);
            out.addProperty("data", str(c.body, "certData"));
            out.addProperty("signValue", Base64.getEncoder().encodeToString(signer.sign()));
            jdzSigned.add(out);
            return StubServer.ok(out);
        } catch (java.security.GeneralSecurityException e) {
            return StubServer.fail("500", "签名失败：" + e.getMessage());
        }
    }

    /** A refusal of the JDZ service: errCode -1, the reason in msg. */
    private static JsonObject jdzFail(String msg) {
        JsonObject o = StubServer.fail("500", msg);
        o.addProperty("errCode", "-1");
        return o;
    }

    private Object mcmIssue(StubServer.Call c) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("doctors").entrySet()) {
            JsonObject detail = e.getValue().getAsJsonObject();
            if (str(detail.getAsJsonObject("userInfoVO"), "credNo").equals(str(c.body, "idNumber"))
                    && str(detail.getAsJsonObject("userInfoVO"), "contactMobile").equals(str(c.body, "phone"))) {
                String certId = "MCM" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
                JsonObject cert = new JsonObject();
                cert.addProperty("doctorId", e.getKey());
                cert.addProperty("name", str(c.body, "name"));
                cert.addProperty("publicKey", str(c.body, "publicKey"));
                mcmCerts.put(certId, cert);
                long now = System.currentTimeMillis();
                JsonObject out = new JsonObject();
                out.addProperty("certId", certId);
                out.addProperty("notBefore", now);
                out.addProperty("notAfter", now + 365L * 24 * 3600 * 1000);
                return StubServer.ok(out);
            }
        }
        return StubServer.fail("500", "用户未在CA备案");
    }

    private Object syncDoctor(StubServer server, StubServer.Call c) {
        String doctorId = sessionDoctor(server, c);
        if (doctorId == null) return expired();
        if (!doctorId.equals(str(c.body, "doctorId"))) return StubServer.fail("500", "医生信息不符");
        JsonObject detail = data.getAsJsonObject("doctors").getAsJsonObject(doctorId);
        JsonObject record = records.computeIfAbsent(doctorId, id -> {
            JsonObject r = new JsonObject();
            r.addProperty("doctorId", id);
            r.addProperty("hospitalId", hospitalOf(id));
            r.addProperty("openId", "ywx-" + UUID.randomUUID());
            return r;
        });
        // the CA certifies a doctor whose real-name data (ID number and mobile) it has
        boolean complete = detail != null && !str(detail, "credNo").isEmpty()
                && !str(detail.getAsJsonObject("userInfoVO"), "contactMobile").isEmpty();
        record.addProperty("userStatus", complete ? 2 : 3);
        JsonObject out = new JsonObject();
        out.addProperty("doctorId", doctorId);
        out.add("userStatus", record.get("userStatus"));
        return StubServer.ok(out);
    }

    private Object syncRecipe(StubServer server, StubServer.Call c) {
        String doctorId = sessionDoctor(server, c);
        if (doctorId == null) return expired();
        JsonObject msg = c.body.getAsJsonObject("msg");
        if (msg == null || !msg.has("body")) return StubServer.fail("500", "待签数据为空");
        String uniqueId = UUID.randomUUID().toString().replace("-", "");
        JsonObject task = new JsonObject();
        task.addProperty("doctorId", doctorId);
        task.addProperty("data", msg.get("body").toString());
        task.addProperty("signStatus", 0);
        tasks.put(uniqueId, task);
        JsonObject out = new JsonObject();
        out.addProperty("uniqueId", uniqueId);
        return StubServer.ok(out);
    }

    private Object certDownload(StubServer.Call c) {
        String phone = str(c.body, "phone");
        String doctorId = null;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject login = e.getAsJsonObject().getAsJsonObject("login");
            if (phone.equals(str(login, "mobileNumber"))) doctorId = str(login.getAsJsonObject("doctorLoginInfo"), "doctorId");
        }
        if (doctorId == null) return StubServer.fail("500", "手机号未注册");
        JsonObject record = records.get(doctorId);
        if (record == null || !record.has("userStatus") || record.get("userStatus").getAsInt() != 2) {
            return StubServer.fail("500", "用户未通过CA认证");
        }
        if (!clientId(hospitalOf(doctorId)).equals(str(c.body, "clientId"))) return StubServer.fail("500", "clientId无效");
        String certSn = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        JsonObject cert = new JsonObject();
        cert.addProperty("doctorId", doctorId);
        cert.addProperty("publicKey", str(c.body, "publicKey"));
        certs.put(certSn, cert);
        JsonObject out = new JsonObject();
        out.addProperty("certSn", certSn);
        out.addProperty("notAfter", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
        return StubServer.ok(out);
    }

    private Object signSubmit(StubServer.Call c) {
        JsonObject cert = certs.get(str(c.body, "certSn"));
        JsonObject task = tasks.get(str(c.body, "uniqueId"));
        if (cert == null) return StubServer.fail("500", "证书无效");
        if (task == null || !str(task, "doctorId").equals(str(cert, "doctorId"))) return StubServer.fail("500", "签名任务不存在");
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(str(cert, "publicKey"))));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(str(task, "data").getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(str(c.body, "signature")))) return StubServer.fail("500", "验签失败");
        } catch (Exception e) {
            return StubServer.fail("500", "验签失败：" + e.getMessage());
        }
        task.addProperty("signature", str(c.body, "signature"));
        task.addProperty("certSn", str(c.body, "certSn"));
        task.addProperty("signStatus", 1);
        return StubServer.ok(null);
    }

    private String sessionDoctor(StubServer server, StubServer.Call c) {
        JsonObject acc = server.session(c);
        return acc == null ? null : str(acc.getAsJsonObject("login").getAsJsonObject("doctorLoginInfo"), "doctorId");
    }

    private String hospitalOf(String doctorId) {
        JsonObject detail = data.getAsJsonObject("doctors").getAsJsonObject(doctorId);
        return detail == null ? "" : str(detail.getAsJsonObject("userInfoVO"), "hospitalId");
    }

    private String clientId(String hospitalId) {
        JsonObject ids = ca.has("clientIds") ? ca.getAsJsonObject("clientIds") : new JsonObject();
        return str(ids, hospitalId);
    }

    /** A seal drawn for a certified doctor who has none yet: a red ring, as Base64 PNG. */
    static String stampPng() {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.setStroke(new BasicStroke(8));
        g.drawOval(8, 8, 144, 144);
        g.fillRect(60, 60, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JsonObject expired() {
        return StubServer.fail(StubServer.TOKEN_EXPIRED, "token失效");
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
