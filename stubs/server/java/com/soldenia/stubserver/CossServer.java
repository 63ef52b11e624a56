/*
 * The replacement for the CA's co-signing (COSS) server that SignetCossApi talks to: the
 * /mobile/v1/* calls, answering {status, message, data}. Seeded from stubs/server/coss.json
 * (activation codes and sign jobs), in memory. The SM2 key of each certificate is split between
 * the phone (share d1; it sends P1 = d1^-1 G as clientSecret at genkey) and this server (share
 * d2), the public key being P = d2^-1 P1 - G; every
 * signature the phone starts is finished here and checked against the certificate's public key,
 * so a wrong PIN is refused. Certificates are X.509, issued by this server's SM2 CA key.
 * Also the real-name check (/identity/v1/*) that AnySign's IdentifyFlow calls, and the hospital
 * platform's calls in front of it for the BJCA unify SDK (/cloud/ca/rc/*): the doctors the
 * hospital has put on file with the CA ("rcUsers"), a new activation code for such a doctor whose
 * ID number and name match, and a sign job made from the data the app sends.
 */
package com.soldenia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CossServer {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final BigInteger N = SM2.getN();
    private static final String POLICY = "{\"certPolicys\":[{\"id\":\"1\",\"algoPolicy\":\"SM2\",\"signType\":\"SIGN\",\"certGenType\":\"COORDINATION\"}]}";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One user of the COSS server, made by the first registration with an activation code. */
    static class User {
        String msspId, name, mobile, keyId = "";
        boolean manualIssue;
        BigInteger d2;
        ECPoint publicKey;
        String cert = "";
        String certStatus = "";
        String signImage = "";
        String autoSignRegion = "";
        /** The key of a genkey waiting for its reqcert: the phone's point P1 and the server share. */
        ECPoint pendingP1;
        BigInteger pendingD2;
    }

    /** A signature the phone has started: the server's nonce and the digest. */
    static class Pending {
        User user;
        BigInteger k2;
        byte[] e;
        boolean verified;
    }

    private final JsonObject seed;
    private final Map<String, User> usersByCode = new ConcurrentHashMap<>();
    private final Map<String, User> usersById = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    /** signJobId -> sign job {mobile, title, status, data, signature}. */
    public final Map<String, JsonObject> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Boolean> challenges = new ConcurrentHashMap<>();
    private final AtomicInteger serial = new AtomicInteger(1000);
    private final BigInteger caKey = BigIntegers.createRandomInRange(BigInteger.ONE, N.subtract(BigInteger.ONE), RANDOM);

    CossServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("signJobs")) {
            JsonObject job = e.getAsJsonObject().deepCopy();
            job.addProperty("hash", Base64.getEncoder().encodeToString(sm3(job.toString())));
            jobs.put(job.get("signJobId").getAsString(), job);
            // new jobs are numbered after the seeded ones
            serial.set(Math.max(serial.get(), Integer.parseInt(str(job, "signJobId").replaceAll("\\D", ""))));
        }
    }

    /** Adds the COSS calls to the server, seeded from the file if it is there (else null). */
    public static CossServer install(StubServer server, String seedFile) {
        JsonObject seed;
        try {
            seed = StubServer.loadData(seedFile);
        } catch (Exception e) {
            return null;
        }
        CossServer coss = new CossServer(seed);
        server.route("/mobile/v1/regwithauthcode", c -> coss.register(c, false));
        server.route("/mobile/v1/regWithAuthCodeWithIdenVerify", c -> coss.register(c, true));
        server.route("/mobile/v1/genkey", coss::genKey);
        server.route("/mobile/v1/reqcert", coss::reqCert);
        server.route("/mobile/v1/userlogin", coss::userLogin);
        server.route("/mobile/v1/askForCert", coss::askForCert);
        server.route("/mobile/v1/authentication", coss::authentication);
        server.route("/mobile/v1/signConfirm", coss::signConfirm);
        server.route("/mobile/v1/signinit", coss::signInit);
        server.route("/mobile/v1/challengePin", coss::challengePin);
        server.route("/mobile/v1/signfinish", coss::signFinish);
        server.route("/mobile/v1/batchSignFinish", coss::batchSignFinish);
        server.route("/mobile/v1/getSignImage", coss::getSignImage);
        server.route("/mobile/v1/collectSignImage", coss::collectSignImage);
        server.route("/mobile/v1/getSignDataList", coss::getSignDataList);
        server.route("/mobile/v1/updatePerAutoSignRegion", coss::updateAutoSignRegion);
        server.route("/identity/v1/authInfo", coss::identityAuthInfo);
        server.route("/identity/v1/verify", coss::identityVerify);
        server.route("/cloud/ca/rc/queryUserInfo", coss::rcUser);
        server.route("/cloud/ca/rc/getAuthCodeWithIdenVerify", coss::rcAuthCode);
        server.route("/cloud/ca/rc/addSignJob", coss::rcAddJob);
        server.route("/cloud/ca/ht/checkFaceIdAndGetActivationCode", coss::htAuthCode);
        server.route("/cloud/ca/ht/updateAuthenticationStatus", coss::htCertified);
        server.route("/cloud/ca/ht/checkIsCertified", coss::htIsCertified);
        server.route("/cloud/ca/ht/getUserId", coss::htUserId);
        server.route("/cloud/ca/ht/getStamp", coss::htStamp);
        server.route("/cloud/ca/ht/addSignJobAndGetResult", c -> coss.htAddJob(c, false));
        server.route("/cloud/ca/ht/getLoginTaskId", c -> coss.htAddJob(c, true));
        server.route("/cloud/ca/ht/setupFreePin", coss::htSetupFreePin);
        server.route("/cloud/ca/ht/getFreePinSign", coss::htFreePin);
        server.route("/cloud/ca/ht/closeCaFreePin", coss::htCloseFreePin);
        server.route("/cloud/ca/ht/saveHtSignRecord", coss::htSaveRecord);
        server.route("/cloud/ca/ht/verifySign", coss::htVerify);
        return coss;
    }

    private JsonObject rcUser(String idNumber, String organId) {
        if (!seed.has("rcUsers")) return null;
        for (JsonElement e : seed.getAsJsonArray("rcUsers")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "idNumber").equalsIgnoreCase(idNumber) && str(u, "organId").equals(organId)) return u;
        }
        return null;
    }

    private Object rcUser(StubServer.Call call) {
        JsonObject u = rcUser(call.query.getOrDefault("idNumber", ""), call.query.getOrDefault("organId", ""));
        if (u == null) return StubServer.ok(null);
        Map<String, String> data = new HashMap<>();
        data.put("userId", str(u, "userId"));
        return StubServer.ok(data);
    }

    /** A new activation code for a doctor on file, once the ID number and name match. */
    private Object rcAuthCode(StubServer.Call call) {
        JsonObject u = null;
        if (seed.has("rcUsers")) {
            for (JsonElement e : seed.getAsJsonArray("rcUsers")) {
                if (str(e.getAsJsonObject(), "userId").equals(str(call.body, "userId"))) u = e.getAsJsonObject();
            }
        }
        if (u == null || !str(u, "idNumber").equalsIgnoreCase(str(call.body, "idNumber"))
                || !str(u, "name").equals(str(call.body, "userName"))) {
            return StubServer.fail("500", "身份验证不一致");
        }
        String code = "AC" + serial.incrementAndGet();
        JsonObject person = new JsonObject();
        person.addProperty("name", str(u, "name"));
        person.addProperty("mobile", str(u, "mobile"));
        person.addProperty("idNumber", str(u, "idNumber"));
        seed.getAsJsonObject("authCodes").add(code, person);
        Map<String, String> data = new HashMap<>();
        data.put("authCode", code);
        return StubServer.ok(data);
    }

    /** A sign job of the user (msspId) over the data (Base64), titled as sent. */
    private Object rcAddJob(StubServer.Call call) {
        User user = usersById.get(str(call.body, "userId"));
        if (user == null) return StubServer.fail("500", "用户未开通CA");
        String data = new String(Base64.getDecoder().decode(str(call.body, "data")), StandardCharsets.UTF_8);
        if (data.isEmpty()) return StubServer.fail("500", "待签数据为空");
        JsonObject job = new JsonObject();
        job.addProperty("signJobId", "SD_" + serial.incrementAndGet());
        job.addProperty("mobile", user.mobile);
        job.addProperty("title", str(call.body, "title"));
        job.addProperty("status", "UNSIGN");
        job.addProperty("data", data);
        job.addProperty("hash", Base64.getEncoder().encodeToString(sm3(data)));
        jobs.put(str(job, "signJobId"), job);
        Map<String, String> out = new HashMap<>();
        out.put("signDataId", str(job, "signJobId"));
        return StubServer.ok(out);
    }

    // ---- HT platform (/cloud/ca/ht/...): each doctor's activation code is on file ("htDoctors"),
    // the doctor's COSS user is the one registered with it.

    /** doctorId -> certified on the platform. */
    private final Map<String, Boolean> htCertified = new ConcurrentHashMap<>();
    /** doctorId -> {pinCode, until (ms)} of the free-PIN signing. */
    private final Map<String, JsonObject> htFreePins = new ConcurrentHashMap<>();
    /** doctorId -> the last login task (the one that opens free-PIN signing). */
    private final Map<String, String> htLoginJobs = new ConcurrentHashMap<>();
    /** signDataId -> the saved sign record. */
    public final Map<String, JsonObject> htRecords = new ConcurrentHashMap<>();

    private String htCode(String doctorId) {
        if (!seed.has("htDoctors") || !seed.getAsJsonObject("htDoctors").has(doctorId)) return null;
        return seed.getAsJsonObject("htDoctors").get(doctorId).getAsString();
    }

    /** The doctor's COSS user once its certificate is issued, else null. */
    private User htUser(String doctorId) {
        String code = htCode(doctorId);
        User user = code == null ? null : usersByCode.get(code);
        return user == null || user.cert.isEmpty() ? null : user;
    }

    private static String param(StubServer.Call call, String key) {
        String v = call.query.get(key);
        return v != null ? v : call.body == null ? "" : str(call.body, key);
    }

    private Object htAuthCode(StubServer.Call call) {
        String code = htCode(param(call, "doctorId"));
        if (code == null) return StubServer.fail("500", "医院未为该医生开通CA");
        Map<String, String> data = new HashMap<>();
        data.put("authCode", code);
        return StubServer.ok(data);
    }

    private Object htCertified(StubServer.Call call) {
        String doctorId = param(call, "doctorId");
        if (htUser(doctorId) == null) return StubServer.fail("500", "证书未下载");
        htCertified.put(doctorId, true);
        return StubServer.ok(true);
    }

    private Object htIsCertified(StubServer.Call call) {
        return StubServer.ok(htCertified.getOrDefault(param(call, "doctorId"), false));
    }

    private Object htUserId(StubServer.Call call) {
        User user = htUser(param(call, "doctorId"));
        return StubServer.ok(user == null ? null : user.msspId);
    }

    private Object htStamp(StubServer.Call call) {
        User user = htUser(param(call, "doctorId"));
        return StubServer.ok(user == null ? "" : user.signImage);
    }

    /** A sign job of the doctor's user over jsonData, or (login) a login task for opening free-PIN signing. */
    private Object htAddJob(StubServer.Call call, boolean login) {
        String doctorId = param(call, "doctorId");
        User user = htUser(doctorId);
        if (user == null) return StubServer.fail("500", "用户未开通CA");
        String data = login ? "login:" + doctorId + ":" + serial.get() : str(call.body, "jsonData");
        if (data.isEmpty()) return StubServer.fail("500", "待签数据为空");
        JsonObject job = new JsonObject();
        job.addProperty("signJobId", "SD_" + serial.incrementAndGet());
        job.addProperty("mobile", user.mobile);
        job.addProperty("title", login ? "登录" : "处方");
        job.addProperty("status", "UNSIGN");
        job.addProperty("data", data);
        job.addProperty("hash", Base64.getEncoder().encodeToString(sm3(data)));
        jobs.put(str(job, "signJobId"), job);
        if (login) htLoginJobs.put(doctorId, str(job, "signJobId"));
        Map<String, String> out = new HashMap<>();
        out.put("signDataId", str(job, "signJobId"));
        return StubServer.ok(out);
    }

    /** Opens free-PIN signing once the doctor has signed the login task with that PIN. */
    private Object htSetupFreePin(StubServer.Call call) {
        String doctorId = param(call, "doctorId");
        JsonObject job = jobs.get(htLoginJobs.getOrDefault(doctorId, ""));
        if (job == null || !"SIGNED".equals(str(job, "status"))) return StubServer.fail("500", "登录签名未完成");
        int days = call.body.has("dayValue") ? call.body.get("dayValue").getAsInt() : 0;
        if (days <= 0) return StubServer.fail("500", "免密天数无效");
        JsonObject free = new JsonObject();
        free.addProperty("pinCode", str(call.body, "pinCode"));
        free.addProperty("until", System.currentTimeMillis() + days * 24L * 3600 * 1000);
        htFreePins.put(doctorId, free);
        htLoginJobs.remove(doctorId);
        return StubServer.ok(null);
    }

    private Object htFreePin(StubServer.Call call) {
        JsonObject free = htFreePins.get(param(call, "doctorId"));
        if (free == null || free.get("until").getAsLong() < System.currentTimeMillis()) return StubServer.ok(null);
        Map<String, String> data = new HashMap<>();
        data.put("pinCode", str(free, "pinCode"));
        return StubServer.ok(data);
    }

    private Object htCloseFreePin(StubServer.Call call) {
        htFreePins.remove(param(call, "doctorId"));
        return StubServer.ok(null);
    }

    /** Keeps the record of a job the user has signed, with the signature the CA made. */
    private Object htSaveRecord(StubServer.Call call) {
        JsonObject job = jobs.get(str(call.body, "signDataId"));
        User user = usersById.get(str(call.body, "userId"));
        if (job == null || user == null || !str(job, "mobile").equals(user.mobile)) return StubServer.fail("500", "签名任务不存在");
        if (!"SIGNED".equals(str(job, "status")) || !str(job, "signature").equals(str(call.body, "signature"))) {
            return StubServer.fail("500", "签名值与任务不符");
        }
        htRecords.put(str(job, "signJobId"), call.body.deepCopy());
        return StubServer.ok(null);
    }

    /** Checks the signature over the plain text with the key of the user whose record holds it. */
    private Object htVerify(StubServer.Call call) {
        String plain = str(call.body, "plain");
        for (JsonObject record : htRecords.values()) {
            if (!str(record, "signature").equals(str(call.body, "signValue"))) continue;
            User user = usersById.get(str(record, "userId"));
            try {
                org.bouncycastle.asn1.ASN1Sequence seq = org.bouncycastle.asn1.ASN1Sequence.getInstance(
                        Base64.getDecoder().decode(str(call.body, "signValue")));
                BigInteger[] rs = {ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(),
                        ASN1Integer.getInstance(seq.getObjectAt(1)).getValue()};
                if (user != null && verify(user.publicKey, sm3(plain), rs)) return StubServer.ok(true);
            } catch (RuntimeException badSignature) {
                break;
            }
        }
        return StubServer.fail("500", "验签失败");
    }

    static JsonObject answer(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return answer(200, "成功", data);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private User byToken(StubServer.Call call) {
        return tokens.get(str(call.body, "accessToken"));
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private Map<String, Object> regData(User user) {
        Map<String, Object> data = new HashMap<>();
        data.put("accessToken", newToken(user));
        data.put("msspId", user.msspId);
        data.put("name", user.name);
        data.put("mobile", user.mobile);
        data.put("policy", POLICY);
        return data;
    }

    private Object register(StubServer.Call call, boolean verifyIdentity) {
        String code = str(call.body, "authCode");
        JsonElement person = seed.getAsJsonObject("authCodes").get(code);
        if (person == null) return answer(89001002, "激活码无效", null);
        JsonObject p = person.getAsJsonObject();
        if (verifyIdentity && !(str(p, "name").equals(str(call.body, "userName"))
                && str(p, "idNumber").equalsIgnoreCase(str(call.body, "idNumber")))) {
            return answer(89001003, "身份信息核验不一致", null);
        }
        User user = usersByCode.computeIfAbsent(code, k -> {
            User u = new User();
            u.msspId = "MSSP" + serial.incrementAndGet();
            u.name = str(p, "name");
            u.mobile = str(p, "mobile");
            u.manualIssue = p.has("manualIssue") && p.get("manualIssue").getAsBoolean();
            usersById.put(u.msspId, u);
            return u;
        });
        return ok(regData(user));
    }

    private Object genKey(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        JsonArray params = JsonParser.parseString(str(call.body, "data")).getAsJsonArray();
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : params) {
            JsonObject param = e.getAsJsonObject();
            user.pendingP1 = SM2.getCurve().decodePoint(Base64.getDecoder().decode(str(param, "clientSecret")));
            user.pendingD2 = randomScalar();
            Pending p = startSign(user, randomBytes());
            pending.put("genkey:" + user.msspId, p);
            Map<String, String> item = new HashMap<>();
            item.put("id", str(param, "id"));
            item.put("signParam", Base64.getEncoder().encodeToString(SM2.getG().multiply(p.k2).normalize().getEncoded(false)));
            item.put("hash", Base64.getEncoder().encodeToString(p.e));
            out.add(item);
        }
        Map<String, String> data = new HashMap<>();
        data.put("keyId", "KEY" + serial.incrementAndGet());
        data.put("data", new Gson().toJson(out));
        user.keyId = data.get("keyId");
        return ok(data);
    }

    private Object reqCert(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        Pending p = pending.remove("genkey:" + user.msspId);
        if (p == null || user.pendingP1 == null) return answer(89002002, "请先生成密钥", null);
        JsonArray params = JsonParser.parseString(str(call.body, "data")).getAsJsonArray();
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : params) {
            JsonObject param = e.getAsJsonObject();
            ECPoint pub = user.pendingP1.multiply(user.pendingD2.modInverse(N)).subtract(SM2.getG()).normalize();
            BigInteger[] rs = finish(user.pendingD2, p, str(param, "clientSign"));
            if (rs == null || !verify(pub, p.e, rs)) return answer(89002001, "协同签名验证失败", null);
            user.d2 = user.pendingD2;
            user.publicKey = pub;
            Map<String, String> item = new HashMap<>();
            item.put("id", str(param, "id"));
            if (user.manualIssue) {
                user.cert = "";
                user.certStatus = "WAITING";
                item.put("certStatus", "WAITING");
            } else {
                issue(user);
                item.put("cert", user.cert);
                item.put("certStatus", "ACTIVE");
            }
            out.add(item);
        }
        Map<String, String> data = new HashMap<>();
        data.put("keyId", user.keyId);
        data.put("data", new Gson().toJson(out));
        return ok(data);
    }

    private Object userLogin(StubServer.Call call) {
        User user = usersById.get(str(call.body, "msspId"));
        if (user == null || !user.keyId.equals(str(call.body, "keyId"))) return answer(89004001, "用户不存在或密钥不匹配", null);
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", newToken(user));
        data.put("certStatus", user.certStatus);
        return ok(data);
    }

    private Object askForCert(StubServer.Call call) {
        User user = usersById.get(str(call.body, "userId"));
        if (user == null || !user.keyId.equals(str(call.body, "keyId"))) return answer(89004001, "用户不存在或密钥不匹配", null);
        if ("WAITING".equals(user.certStatus)) issue(user);
        Map<String, String> data = new HashMap<>();
        data.put("certStatus", user.certStatus);
        data.put("cert", user.cert);
        return ok(data);
    }

    private Object authentication(StubServer.Call call) {
        User user = usersById.get(str(call.body, "msspId"));
        if (user == null || user.publicKey == null || !user.keyId.equals(str(call.body, "keyId"))) {
            return answer(89004001, "用户不存在或密钥不匹配", null);
        }
        String jobId = "RN_" + serial.incrementAndGet();
        Pending p = startSign(user, randomBytes());
        pending.put(jobId, p);
        Map<String, String> data = signParams(p);
        data.put("signJobId", jobId);
        data.put("waitSignJobHash", data.remove("data"));
        return ok(data);
    }

    private Object signConfirm(StubServer.Call call) {
        Pending p = pending.remove(str(call.body, "signJobId"));
        if (p == null) return answer(89005001, "签名任务不存在", null);
        BigInteger[] rs = finish(p.user.d2, p, str(call.body, "signature"));
        if (rs == null || !verify(p.user.publicKey, p.e, rs)) return answer(89005010, "PIN码错误", null);
        return ok(regData(p.user));
    }

    private Object signInit(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        JsonObject job = jobs.get(str(call.body, "signJobId"));
        if (job == null || !str(job, "mobile").equals(user.mobile)) return answer(89005001, "签名任务不存在", null);
        if (!"UNSIGN".equals(str(job, "status"))) return answer(89005002, "签名任务已签署", null);
        if (!str(call.body, "image").isEmpty()) job.addProperty("image", str(call.body, "image"));
        Pending p = startSign(user, Base64.getDecoder().decode(str(job, "hash")));
        pending.put(user.msspId + ":" + str(job, "signJobId"), p);
        return ok(signParams(p));
    }

    private Object challengePin(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        String chalPinId = "CP_" + serial.incrementAndGet();
        Pending p = startSign(user, randomBytes());
        pending.put(user.msspId + ":" + chalPinId, p);
        Map<String, String> data = signParams(p);
        data.put("chalPinId", chalPinId);
        return ok(data);
    }

    private Object signFinish(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        String id = str(call.body, "signJobId");
        Pending p = pending.get(user.msspId + ":" + id);
        if (p == null || p.verified) return answer(89005001, "签名任务不存在", null);
        BigInteger[] rs = finish(user.d2, p, str(call.body, "clientSignature"));
        if (rs == null || !verify(user.publicKey, p.e, rs)) {
            pending.remove(user.msspId + ":" + id);
            return answer(89005010, "PIN码错误", null);
        }
        p.verified = true;
        String signature = Base64.getEncoder().encodeToString(der(rs));
        JsonObject job = jobs.get(id);
        if (job != null) {
            job.addProperty("status", "SIGNED");
            job.addProperty("signature", signature);
        }
        Map<String, String> data = new HashMap<>();
        data.put("signature", signature);
        return ok(data);
    }

    /**
     * After a verified PIN challenge, signs each job. The server alone does not hold the user's key,
     * so these signatures are made with the service's own SM2 key (over the job's digest).
     */
    private Object batchSignFinish(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        Pending p = pending.remove(user.msspId + ":" + str(call.body, "chalPinId"));
        if (p == null || !p.verified) return answer(89005011, "PIN码校验未通过", null);
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : call.body.getAsJsonArray("signJobList")) {
            JsonObject job = jobs.get(e.getAsString());
            if (job == null || !str(job, "mobile").equals(user.mobile)) return answer(89005001, "签名任务不存在:" + e.getAsString(), null);
        }
        for (JsonElement e : call.body.getAsJsonArray("signJobList")) {
            JsonObject job = jobs.get(e.getAsString());
            if ("UNSIGN".equals(str(job, "status"))) {
                job.addProperty("signature", Base64.getEncoder().encodeToString(serviceSign(Base64.getDecoder().decode(str(job, "hash")))));
                job.addProperty("status", "SIGNED");
            }
            list.add(jobInfo(job));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("signDataList", list);
        return ok(data);
    }

    private Object getSignImage(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        String id = str(call.body, "signImgId");
        String image = user.signImage;
        if (!id.isEmpty()) {
            JsonObject job = jobs.get(id);
            image = job != null && str(job, "mobile").equals(user.mobile) ? str(job, "image") : "";
        }
        Map<String, String> data = new HashMap<>();
        data.put("signImage", image);
        return ok(data);
    }

    private Object collectSignImage(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        if (str(call.body, "image").isEmpty()) return answer(89006001, "签名图片不能为空", null);
        user.signImage = str(call.body, "image");
        Map<String, String> data = new HashMap<>();
        data.put("collectMessage", "设置手写签章成功");
        return ok(data);
    }

    private Object getSignDataList(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        String status = str(call.body, "status");
        List<Map<String, String>> all = new ArrayList<>();
        List<JsonObject> ordered;
        synchronized (jobs) {
            ordered = new ArrayList<>(jobs.values());
        }
        for (JsonObject job : ordered) {
            if (str(job, "mobile").equals(user.mobile) && (status.isEmpty() || status.equals(str(job, "status")))) {
                all.add(jobInfo(job));
            }
        }
        int pageSize = Math.max(1, call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 10);
        int pageNum = Math.max(1, call.body.has("pageNum") ? call.body.get("pageNum").getAsInt() : 1);
        List<Map<String, String>> page = all.subList(Math.min(all.size(), (pageNum - 1) * pageSize), Math.min(all.size(), pageNum * pageSize));
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("currentNum", page.size());
        data.put("totalNum", all.size());
        data.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        data.put("signList", page);
        return ok(data);
    }

    private Object updateAutoSignRegion(StubServer.Call call) {
        User user = byToken(call);
        if (user == null) return answer(89004002, "令牌无效", null);
        user.autoSignRegion = str(call.body, "timeRegion");
        return ok(null);
    }

    /** Real-name check, step 1: answers the SDK's request with a one-time auth info. */
    private Object identityAuthInfo(StubServer.Call call) {
        if (str(call.body, "authInfo").isEmpty()) return answer(89007001, "缺少认证请求", null);
        String challenge = UUID.randomUUID().toString();
        challenges.put(challenge, Boolean.TRUE);
        Map<String, String> data = new HashMap<>();
        data.put("authResultInfo", challenge);
        return ok(data);
    }

    /** Real-name check, step 2: the person's data must match a known person (data is a JSON text). */
    private Object identityVerify(StubServer.Call call) {
        JsonObject info;
        try {
            info = JsonParser.parseString(new String(Base64.getDecoder().decode(str(call.body, "authInfo")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(89007002, "认证信息无效", null);
        }
        if (challenges.remove(str(info, "authResultInfo")) == null) return answer(89007002, "认证信息无效", null);
        boolean known = false;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("authCodes").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            known |= str(p, "name").equals(str(info, "name")) && str(p, "idNumber").equalsIgnoreCase(str(info, "idNumber"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", known ? "SUCCESS" : "FAIL");
        result.addProperty("resultMessage", known ? "认证通过" : "姓名与身份证号不一致");
        result.addProperty("transId", "TR" + serial.incrementAndGet());
        return ok(result.toString());
    }

    private static Map<String, String> jobInfo(JsonObject job) {
        Map<String, String> info = new HashMap<>();
        info.put("signJobId", str(job, "signJobId"));
        info.put("title", str(job, "title"));
        info.put("status", str(job, "status"));
        info.put("signature", str(job, "signature"));
        return info;
    }

    private static Map<String, String> signParams(Pending p) {
        Map<String, String> data = new HashMap<>();
        data.put("algoPolicy", "SM2");
        data.put("signType", "SIGN");
        data.put("dataType", "HASH");
        data.put("data", Base64.getEncoder().encodeToString(p.e));
        data.put("signParame", Base64.getEncoder().encodeToString(SM2.getG().multiply(p.k2).normalize().getEncoded(false)));
        return data;
    }

    private static Pending startSign(User user, byte[] e) {
        Pending p = new Pending();
        p.user = user;
        p.k2 = randomScalar();
        p.e = e;
        return p;
    }

    /** s = d2*k2*s2 + d2*s3 - r from the phone's "r;s2;s3" (Base64 parts). */
    private static BigInteger[] finish(BigInteger d2, Pending p, String clientSign) {
        String[] parts = clientSign.split(";");
        if (d2 == null || parts.length != 3) return null;
        BigInteger r = new BigInteger(1, Base64.getDecoder().decode(parts[0]));
        BigInteger s2 = new BigInteger(1, Base64.getDecoder().decode(parts[1]));
        BigInteger s3 = new BigInteger(1, Base64.getDecoder().decode(parts[2]));
        BigInteger s = d2.multiply(p.k2).multiply(s2).add(d2.multiply(s3)).subtract(r).mod(N);
        return new BigInteger[]{r, s};
    }

    /** SM2 verification of (r, s) over the digest e. */
    private static boolean verify(ECPoint pub, byte[] e, BigInteger[] rs) {
        BigInteger r = rs[0], s = rs[1];
        if (r.signum() <= 0 || r.compareTo(N) >= 0 || s.signum() <= 0 || s.compareTo(N) >= 0) return false;
        BigInteger t = r.add(s).mod(N);
        if (t.signum() == 0) return false;
        ECPoint point = SM2.getG().multiply(s).add(pub.multiply(t)).normalize();
        return new BigInteger(1, e).add(point.getAffineXCoord().toBigInteger()).mod(N).equals(r);
    }

    /** Issues the user's X.509 certificate for its public key, signed with the CA's SM2 key. */
    private void issue(User user) {
        try {
            V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
            AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
            gen.setSerialNumber(new ASN1Integer(serial.incrementAndGet()));
            gen.setSignature(sigAlg);
            gen.setIssuer(new X500Name("CN=COSS Test CA"));
            gen.setSubject(new X500Name("CN=" + user.name + ",UID=" + user.msspId));
            long now = System.currentTimeMillis();
            gen.setStartDate(new Time(new Date(now)));
            gen.setEndDate(new Time(new Date(now + 365L * 24 * 3600 * 1000)));
            gen.setSubjectPublicKeyInfo(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                    GMObjectIdentifiers.sm2p256v1), user.publicKey.getEncoded(false)));
            TBSCertificate tbs = gen.generateTBSCertificate();
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(tbs);
            v.add(sigAlg);
            v.add(new DERBitString(serviceSign(tbs.getEncoded("DER"))));
            user.cert = Base64.getEncoder().encodeToString(new DERSequence(v).getEncoded("DER"));
            user.certStatus = "ACTIVE";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An SM2 signature (DER) with the service's own key. */
    private byte[] serviceSign(byte[] data) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(caKey,
                    new ECDomainParameters(SM2.getCurve(), SM2.getG(), N, SM2.getH())), RANDOM));
            signer.update(data, 0, data.length);
            return signer.generateSignature();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] der(BigInteger[] rs) {
        try {
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(rs[0]));
            v.add(new ASN1Integer(rs[1]));
            return new DERSequence(v).getEncoded("DER");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sm3(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    private static byte[] randomBytes() {
        byte[] b = new byte[32];
        RANDOM.nextBytes(b);
        return b;
    }

    private static BigInteger randomScalar() {
        return BigIntegers.createRandomInRange(BigInteger.ONE, N.subtract(BigInteger.ONE), RANDOM);
    }
}
