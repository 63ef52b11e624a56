/*
 * The replacement for the CA servers the BJCA signing SDK (cn.org.bjca.amiibo) talks to, on the
 * same replacement server: the MSSP server (/MSSPServer/m2/...), AuthSignService (server-held
 * keys: certificate list, signing, envelope-key decryption) and the soft-certificate TSP server
 * (/api/tsp/...). Users, keys and certificates live in memory; certificates are issued by an SM2
 * or an RSA test CA made at start. Answers use the SDK's shapes: MSSP {errCode, errMsg, ...},
 * AuthSignService {status: "200", message, data}, TSP {status: 200, message, data}.
 *
 * The device's key share reaches a real MSSP server sealed with that server's SM2 key, which this
 * server does not have; so the co-signing parts it sends are made with its own share only, and
 * the certificates carry keys this server made and holds (which is what AuthSignService signs
 * and decrypts with). For the same reason a QR sign job (m2/signinit, m2/signdatafinish; the jobs
 * seeded from stubs/server/ca.json) is finished by this server with the key it holds, once the
 * device has sent its three co-signing parts for every item; a finished job is not signed again.
 */
package com.soldenia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CaServer {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final String POLICY_ID = "SM2_SIGN";
    private static final String APP_POLICY = "{\"certPolicys\":[{\"id\":\"" + POLICY_ID
            + "\",\"algoPolicy\":\"SM2\",\"signType\":\"SIGN\",\"certGenType\":\"COORDINATION\",\"usePINPolicy\":\"USE_PIN\"}]}";

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
    private final X500Name sm2CaName = new X500Name("C=CN,O=Replacement CA,CN=SM2 Test CA");
    private final X500Name rsaCaName = new X500Name("C=CN,O=Replacement CA,CN=RSA Test CA");
    private final BigInteger sm2CaKey;
    private final byte[] sm2CaCert;
    private final KeyPair rsaCaKey;
    private final byte[] rsaCaCert;

    /** One MSSP user: id, token, device, and per certificate policy the key this server holds and the certificate. */
    public static class User {
        public String msspId;
        public String token;
        public String deviceId;
        public String name = "";
        public String mobile = "";
        public final Map<String, BigInteger> keys = new ConcurrentHashMap<>();
        public final Map<String, byte[]> certs = new ConcurrentHashMap<>();
        public String verifyId;
        /** Registered by self-registration: the key is made only after a live face is uploaded. */
        public boolean selfRegistered;
        public String idCard = "";
        public byte[] faceImage;
    }

    /** Self-registration auth code -> the user info it was given for. */
    private final Map<String, JsonObject> selfRegs = new ConcurrentHashMap<>();

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** verifyId -> device id of a pending AuthSignService verification. */
    private final Map<String, String> verifies = new ConcurrentHashMap<>();
    /** A QR sign job: group id, text, and once signed the signer and the signature of each item. */
    public static class SignJob {
        public String groupId;
        public String data;
        public String signer;
        public byte[] signature;
        /** The digest e and the nonce k2 of the server's point sent at signinit. */
        BigInteger e;
        BigInteger k2;
    }

    public final Map<String, SignJob> signJobs = new ConcurrentHashMap<>();
    /** soft certificate serial -> status "0" valid, "1" frozen, "2" revoked. */
    public final Map<String, String> softCerts = new ConcurrentHashMap<>();

    private CaServer() {
        try {
            sm2CaKey = BigIntegers.createRandomInRange(BigInteger.ONE, DOMAIN.getN().subtract(BigInteger.ONE), random);
            sm2CaCert = issue(sm2CaName, sm2CaName, sm2Spki(DOMAIN.getG().multiply(sm2CaKey)));
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            rsaCaKey = g.generateKeyPair();
            rsaCaCert = issue(rsaCaName, rsaCaName, SubjectPublicKeyInfo.getInstance(rsaCaKey.getPublic().getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the CA routes to the replacement server. */
    public static CaServer install(StubServer server) {
        CaServer ca = new CaServer();
        try {
            for (JsonElement e : StubServer.loadData("stubs/server/ca.json").getAsJsonArray("signJobs")) {
                SignJob job = new SignJob();
                job.groupId = str(e.getAsJsonObject(), "signDataGroupId");
                job.data = str(e.getAsJsonObject(), "data");
                ca.signJobs.put(job.groupId, job);
            }
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        server.route("/MSSPServer/m2/precheck", ca::precheck);
        server.route("/MSSPServer/m2/regwithauthcode", ca::register);
        server.route("/MSSPServer/m2/activedevice", ca::register);
        server.route("/MSSPServer/m2/useractive", ca::userActive);
        server.route("/MSSPServer/m2/reqcert", ca::reqCert);
        server.route("/MSSPServer/m2/userlogin", ca::userLogin);
        server.route("/MSSPServer/m/reactive", call -> mssp());
        server.route("/MSSPServer/m2/selfreg", ca::selfReg);
        server.route("/MSSPServer/m2/getuserkeystate", ca::keyState);
        server.route("/MSSPServer/m2/signinit", ca::signInit);
        server.route("/MSSPServer/m2/signdatafinish", ca::signFinish);
        server.route("/MSSPServer/m2/uploadliveimage", ca::uploadLiveImage);
        server.route("/AuthSignService/clientsign/v2/sign/reqVerify", ca::reqVerify);
        server.route("/AuthSignService/clientsign/v2/sign/getVerifyStatus", ca::verifyStatus);
        server.route("/AuthSignService/clientsign/v2/cert/queryUserCert", ca::queryUserCert);
        server.route("/AuthSignService/clientsign/v2/sign/autoSign", ca::autoSign);
        server.route("/AuthSignService/clientsign/v2/enc/decData", ca::decData);
        server.route("/api/tsp/cert/applyOrUpdateByP10", ca::applySoftCert);
        server.route("/api/tsp/cert/queryCertStatusByCertSn", ca::softCertStatus);
        return ca;
    }

    // ---- MSSP

    private Object precheck(StubServer.Call call) {
        JsonObject answer = mssp();
        answer.addProperty("result", str(call.body, "authCode").isEmpty() ? "NO_USER" : "AUTHCODE_RIGHT");
        return answer;
    }

    /** Registration by activation code, or activation of the device: a new user for the device. */
    private Object register(StubServer.Call call) {
        JsonObject device = call.body.getAsJsonObject("deviceInfo");
        User user = new User();
        user.msspId = ("ENTERPRISE".equals(str(call.body, "userType")) ? "ENA_" : "SD_") + serial.incrementAndGet();
        user.token = UUID.randomUUID().toString();
        user.deviceId = device == null ? "" : str(device, "imei");
        JsonObject info = call.body.getAsJsonObject("userInfo");
        if (info != null) {
            user.name = str(info, "name");
        }
        JsonObject selfReg = selfRegs.remove(authCodeOf(str(call.body, "authCode")));
        if (selfReg != null) {
            user.selfRegistered = true;
            user.name = str(selfReg, "name");
            user.idCard = str(selfReg, "idCard");
            user.mobile = str(selfReg, "mobile");
        }
        users.put(user.msspId, user);
        JsonObject answer = mssp();
        answer.addProperty("msspID", user.msspId);
        answer.addProperty("accessToken", user.token);
        answer.addProperty("mobile", user.mobile);
        answer.addProperty("name", user.name);
        answer.addProperty("appPolicy", APP_POLICY);
        return answer;
    }

    /**
     * The user sets the PIN: for the policy a key pair is made, and the request info with its
     * public key and the server's co-signing parts (hex r;s2;s3, see CollaborateUtil) go back.
     */
    private Object userActive(StubServer.Call call) {
        User user = byToken(str(call.body, "accessToken"));
        if (user == null) {
            return mssp("0x8000100A", "token invalid");
        }
        if (user.selfRegistered && user.faceImage == null) {
            return mssp("0x8000100B", "live check needed");
        }
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, DOMAIN.getN().subtract(BigInteger.ONE), random);
        user.keys.put(POLICY_ID, d);
        ECPoint p = DOMAIN.getG().multiply(d).normalize();
        try {
            byte[] tbs = new CertificationRequestInfo(new X500Name("C=CN,CN=" + user.msspId), sm2Spki(p), new DERSet()).getEncoded("DER");
            BigInteger e = new BigInteger(1, sha1(tbs));
            BigInteger n = DOMAIN.getN();
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            BigInteger share = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            BigInteger r = e.add(DOMAIN.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            String serverSign = hex(r) + ";" + hex(share.multiply(k).mod(n)) + ";" + hex(share.multiply(r).mod(n));
            JsonObject param = new JsonObject();
            param.addProperty("sm2TBSCertReq", b64(tbs));
            param.addProperty("sm2ServerSign", serverSign);
            param.addProperty("sm2ServerPubKey", b64(p.getEncoded(false)));
            JsonObject result = new JsonObject();
            result.addProperty(POLICY_ID, param.toString());
            JsonObject answer = mssp();
            answer.add("userActiveResult", result);
            return answer;
        } catch (Exception ex) {
            return mssp("0x80000000", String.valueOf(ex));
        }
    }

    /** Issues a certificate for each P10 of the map, with the request's subject and public key. */
    private Object reqCert(StubServer.Call call) {
        User user = byToken(str(call.body, "accessToken"));
        if (user == null) {
            return mssp("0x8000100A", "token invalid");
        }
        JsonObject certs = new JsonObject();
        try {
            for (Map.Entry<String, JsonElement> e : call.body.getAsJsonObject("p10Map").entrySet()) {
                CertificationRequestInfo info = CertificationRequest.getInstance(Base64.getDecoder().decode(e.getValue().getAsString()))
                        .getCertificationRequestInfo();
                byte[] cert = issue(sm2CaName, info.getSubject(), info.getSubjectPublicKeyInfo());
                user.certs.put(e.getKey(), cert);
                certs.addProperty(e.getKey(), b64(cert));
            }
        } catch (Exception ex) {
            return mssp("0x80000000", String.valueOf(ex));
        }
        JsonObject answer = mssp();
        answer.add("certs", certs);
        return answer;
    }

    private Object userLogin(StubServer.Call call) {
        User user = users.get(str(call.body, "msspID"));
        if (user == null) {
            return mssp("0x81200001", "user not found");
        }
        user.token = UUID.randomUUID().toString();
        JsonObject answer = mssp();
        answer.addProperty("accessToken", user.token);
        answer.addProperty("signImage", "");
        return answer;
    }

    /** Self-registration with ID-card details: an activation code for them. */
    private Object selfReg(StubServer.Call call) {
        JsonObject info = call.body.getAsJsonObject("userInfo");
        if (info == null || str(info, "name").isEmpty() || str(info, "idCard").isEmpty()) {
            return mssp("0x80001009", "name and ID card number are needed");
        }
        JsonObject code = new JsonObject();
        code.addProperty("operType", "ActiveUser");
        code.addProperty("authCode", "SR-" + serial.incrementAndGet());
        JsonObject person = info.deepCopy();
        selfRegs.put(str(code, "authCode"), person);
        JsonObject answer = mssp();
        answer.addProperty("authCode", code.toString());
        return answer;
    }

    /** The auth code inside the Base64 JSON activation code the SDK sends ("" when it is not one). */
    private static String authCodeOf(String sent) {
        try {
            return str(com.google.gson.JsonParser.parseString(new String(Base64.getDecoder().decode(sent),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject(), "authCode");
        } catch (Exception e) {
            return "";
        }
    }

    /** The live face of the user: a JPEG picture, kept for the user. */
    private Object uploadLiveImage(StubServer.Call call) {
        User user = byToken(str(call.body, "accessToken"));
        if (user == null) {
            return mssp("0x8000100A", "token invalid");
        }
        byte[] image;
        try {
            image = Base64.getDecoder().decode(str(call.body, "image").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 4 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
            return mssp("0x80001009", "the live image is not a JPEG picture");
        }
        user.faceImage = image;
        return mssp();
    }

    private Object keyState(StubServer.Call call) {
        if (byToken(str(call.body, "accessToken")) == null) {
            return mssp("0x8000100A", "token invalid");
        }
        JsonObject answer = mssp();
        answer.addProperty("state", "NORMAL");
        answer.addProperty("lockTime", 0);
        return answer;
    }

    /**
     * The job of the scanned group id for the user: the SM2 digest of its text with the user's
     * public key, and the server's point k2*G that the device's co-signing parts start from.
     */
    private Object signInit(StubServer.Call call) {
        User user = byToken(str(call.body, "accessToken"));
        if (user == null) {
            return mssp("0x8000100A", "token invalid");
        }
        SignJob job = signJobs.get(str(call.body, "signDataGroupId"));
        if (job == null) {
            return mssp("0x81400001", "no such sign job");
        }
        if (job.signature != null) {
            return mssp("0x81400002", "sign job already signed");
        }
        BigInteger d = user.keys.get(POLICY_ID);
        if (d == null) {
            return mssp("0x81200002", "user has no certificate");
        }
        byte[] text = job.data.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest();
        byte[] z = zOf(DOMAIN.getG().multiply(d).normalize());
        sm3.update(z, 0, z.length);
        sm3.update(text, 0, text.length);
        byte[] e = new byte[32];
        sm3.doFinal(e, 0);
        job.e = new BigInteger(1, e);
        job.k2 = BigIntegers.createRandomInRange(BigInteger.ONE, DOMAIN.getN().subtract(BigInteger.ONE), random);
        JsonObject item = new JsonObject();
        item.addProperty("data", b64(e));
        item.addProperty("signParame", b64(DOMAIN.getG().multiply(job.k2).normalize().getEncoded(false)));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(item);
        JsonObject answer = mssp();
        answer.addProperty("signDataGroupId", job.groupId);
        answer.add("signDataInfos", items);
        answer.addProperty("algoPolicy", "SM3withSM2");
        answer.addProperty("signType", "SIGN");
        answer.addProperty("dataType", "HASH");
        return answer;
    }

    /** The device's parts (Base64 r;s2;s3) for the job's item: the job is signed for the user. */
    private Object signFinish(StubServer.Call call) {
        User user = byToken(str(call.body, "accessToken"));
        if (user == null) {
            return mssp("0x8000100A", "token invalid");
        }
        SignJob job = signJobs.get(str(call.body, "signDataGroupId"));
        com.google.gson.JsonArray infos = call.body.getAsJsonArray("signDataInfos");
        if (job == null || job.e == null || infos == null || infos.size() != 1
                || str(infos.get(0).getAsJsonObject(), "signature").split(";").length != 3) {
            return mssp("0x81400003", "no co-signing parts for the job");
        }
        BigInteger d = user.keys.get(POLICY_ID);
        BigInteger n = DOMAIN.getN();
        BigInteger r;
        BigInteger s;
        do {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            r = job.e.add(DOMAIN.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
        } while (r.signum() == 0 || s.signum() == 0);
        try {
            job.signature = new DERSequence(new ASN1Encodable[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded("DER");
        } catch (Exception ex) {
            return mssp("0x80000000", String.valueOf(ex));
        }
        job.signer = user.msspId;
        JsonObject answer = mssp();
        answer.addProperty("signDataGroupId", job.groupId);
        return answer;
    }

    /** SM2 Z value of a public key with the default user id "1234567812345678". */
    private static byte[] zOf(ECPoint p) {
        org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest();
        byte[] id = "1234567812345678".getBytes();
        sm3.update((byte) (id.length * 8 >> 8));
        sm3.update((byte) (id.length * 8));
        sm3.update(id, 0, id.length);
        for (BigInteger v : new BigInteger[]{SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
                SM2.getG().getAffineXCoord().toBigInteger(), SM2.getG().getAffineYCoord().toBigInteger(),
                p.getAffineXCoord().toBigInteger(), p.getAffineYCoord().toBigInteger()}) {
            byte[] b = BigIntegers.asUnsignedByteArray(32, v);
            sm3.update(b, 0, b.length);
        }
        byte[] z = new byte[32];
        sm3.doFinal(z, 0);
        return z;
    }

    // ---- AuthSignService

    private Object reqVerify(StubServer.Call call) {
        String verifyId = UUID.randomUUID().toString();
        verifies.put(verifyId, str(call.body, "deviceId"));
        JsonObject data = new JsonObject();
        data.addProperty("verifyId", verifyId);
        return auth("200", "success", data);
    }

    /** The verification is granted to the user registered from the same device. */
    private Object verifyStatus(StubServer.Call call) {
        String verifyId = str(call.body, "verifyId");
        String deviceId = verifies.remove(verifyId);
        User user = deviceId == null ? null : byDevice(deviceId);
        if (user == null) {
            return auth("88500001", "no user for this verification", null);
        }
        user.verifyId = verifyId;
        JsonObject data = new JsonObject();
        data.addProperty("msspId", user.msspId);
        data.addProperty("verifyId", verifyId);
        return auth("200", "success", data);
    }

    private Object queryUserCert(StubServer.Call call) {
        User user = users.get(str(call.body, "msspId"));
        if (user == null || !str(call.body, "verifyId").equals(user.verifyId)) {
            return auth("87907002", "verification needed", null);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Map.Entry<String, byte[]> e : user.certs.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("certSn", certSn(e.getValue()));
            item.addProperty("cert", b64(e.getValue()));
            item.addProperty("algo", "SM3withSM2");
            item.addProperty("policyId", e.getKey());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("certList", list);
        return auth("200", "success", data);
    }

    /** SM2 signature of the given hash (type HASH) with the certificate's key. */
    private Object autoSign(StubServer.Call call) {
        String[] found = new String[1];
        User user = byVerify(str(call.body, "verifyId"), str(call.body, "certSn"), found);
        if (user == null) {
            return auth("87907002", "verification needed", null);
        }
        BigInteger e = new BigInteger(1, Base64.getDecoder().decode(str(call.body, "data")));
        BigInteger d = user.keys.get(found[0]);
        BigInteger n = DOMAIN.getN();
        BigInteger r;
        BigInteger s;
        do {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            r = e.add(DOMAIN.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
        } while (r.signum() == 0 || s.signum() == 0);
        JsonObject data = new JsonObject();
        try {
            data.addProperty("signature", b64(new DERSequence(new ASN1Encodable[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded("DER")));
        } catch (Exception ex) {
            return auth("500", String.valueOf(ex), null);
        }
        data.addProperty("cert", b64(user.certs.get(found[0])));
        return auth("200", "success", data);
    }

    /** Opens the envelope's encrypted symmetric key (SM2) with the certificate's key. */
    private Object decData(StubServer.Call call) {
        String[] found = new String[1];
        User user = byVerify(str(call.body, "verifyId"), str(call.body, "certSn"), found);
        if (user == null) {
            return auth("87907002", "verification needed", null);
        }
        try {
            byte[] cipher = Base64.getDecoder().decode(str(call.body, "encData"));
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, new ECPrivateKeyParameters(user.keys.get(found[0]), DOMAIN));
            JsonObject data = new JsonObject();
            data.addProperty("data", b64(engine.processBlock(cipher, 0, cipher.length)));
            return auth("200", "success", data);
        } catch (Exception ex) {
            return auth("500", String.valueOf(ex), null);
        }
    }

    // ---- TSP (soft certificates)

    private Object applySoftCert(StubServer.Call call) {
        try {
            CertificationRequestInfo info = CertificationRequest.getInstance(Base64.getDecoder().decode(str(call.body, "p10")))
                    .getCertificationRequestInfo();
            boolean rsa = !X9ObjectIdentifiers.id_ecPublicKey.equals(info.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm());
            byte[] cert = issue(rsa ? rsaCaName : sm2CaName, info.getSubject(), info.getSubjectPublicKeyInfo());
            String sn = certSn(cert);
            softCerts.put(sn, "0");
            JsonObject data = new JsonObject();
            data.addProperty("certSn", sn);
            data.addProperty("signCert", b64(cert));
            data.addProperty("enCert", b64(cert));
            data.addProperty("enPrikey", "");
            data.addProperty("certChain", b64(rsa ? rsaCaCert : sm2CaCert));
            return tsp(200, "success", data);
        } catch (Exception ex) {
            return tsp(400, "bad P10: " + ex, null);
        }
    }

    private Object softCertStatus(StubServer.Call call) {
        String status = softCerts.get(str(call.body, "certSn"));
        if (status == null) {
            return tsp(404, "no such certificate", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return tsp(200, "success", data);
    }

    // ---- certificates

    private byte[] issue(X500Name issuer, X500Name subject, SubjectPublicKeyInfo spki) throws Exception {
        boolean rsaCa = issuer.equals(rsaCaName);
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(rsaCa ? PKCSObjectIdentifiers.sha256WithRSAEncryption : GMObjectIdentifiers.sm2sign_with_sm3);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(serial.incrementAndGet()));
        tbs.setIssuer(issuer);
        tbs.setSubject(subject);
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 3600_000L)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 24 * 3600_000L)));
        tbs.setSubjectPublicKeyInfo(spki);
        tbs.setSignature(sigAlg);
        byte[] tbsDer = tbs.generateTBSCertificate().getEncoded("DER");
        byte[] sig;
        if (rsaCa) {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(rsaCaKey.getPrivate());
            s.update(tbsDer);
            sig = s.sign();
        } else {
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(sm2CaKey, DOMAIN), random));
            signer.update(tbsDer, 0, tbsDer.length);
            sig = signer.generateSignature();
        }
        return new DERSequence(new ASN1Encodable[]{org.bouncycastle.asn1.ASN1Primitive.fromByteArray(tbsDer), sigAlg, new DERBitString(sig)})
                .getEncoded("DER");
    }

    private static String certSn(byte[] cert) {
        return org.bouncycastle.asn1.x509.Certificate.getInstance(cert).getSerialNumber().getValue().toString(16);
    }

    private static SubjectPublicKeyInfo sm2Spki(ECPoint p) {
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1),
                p.normalize().getEncoded(false));
    }

    // ---- lookups and answers

    private User byToken(String token) {
        for (User u : users.values()) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    private User byDevice(String deviceId) {
        User found = null;
        for (User u : users.values()) {
            if (deviceId.equals(u.deviceId) && (found == null || u.msspId.compareTo(found.msspId) > 0)) found = u;
        }
        return found;
    }

    /** The user whose verify id this is, with the policy id of the certificate certSn (any, when empty). */
    private User byVerify(String verifyId, String certSn, String[] policyId) {
        for (User u : users.values()) {
            if (!verifyId.equals(u.verifyId)) continue;
            for (Map.Entry<String, byte[]> e : u.certs.entrySet()) {
                if (certSn.isEmpty() || certSn.equalsIgnoreCase(certSn(e.getValue()))) {
                    policyId[0] = e.getKey();
                    return u;
                }
            }
        }
        return null;
    }

    private static JsonObject mssp() {
        return mssp("0", "success");
    }

    private static JsonObject mssp(String errCode, String errMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", errCode);
        o.addProperty("errMsg", errMsg);
        return o;
    }

    private static JsonObject auth(String status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject tsp(int status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static byte[] sha1(byte[] in) {
        SHA1Digest d = new SHA1Digest();
        d.update(in, 0, in.length);
        byte[] out = new byte[20];
        d.doFinal(out, 0);
        return out;
    }

    private static String hex(BigInteger v) {
        return Hex.toHexString(BigIntegers.asUnsignedByteArray(32, v));
    }

    private static String b64(byte[] in) {
        return Base64.getEncoder().encodeToString(in);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
