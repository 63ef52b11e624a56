/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 * It keeps the key pair (RSA) and the certificate that the RA issued in the app's storage,
 * signs and verifies here (SHA256withRSA; the PKCS#7 form is a JSON envelope of the signature,
 * the certificate and, attached, the data), and sends issue and revoke to the RA, which is the
 * replacement server of the app's one server setting. Listeners are called on the main thread.
 */
package cn.unitid.mcm.sdk.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldenia.common.byh.ByConfiguration;

import cn.unitid.mcm.sdk.data.entity.Certificate;
import cn.unitid.mcm.sdk.data.entity.ResultInfo;
import cn.unitid.mcm.sdk.listener.DataListener;
import cn.unitid.mcm.sdk.listener.DataProcessListener;
import cn.unitid.mcm.sdk.network.entity.PersonalInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkfService {
    private static final SkfService INSTANCE = new SkfService();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SkfService getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs() {
        return MobileCertificateManager.getInstance().context.getSharedPreferences("unitid_mcm_sdk", 0);
    }

    private <T> void post(DataProcessListener<T> listener, T result) {
        main.post(() -> listener.onResult(result));
    }

    /** Has the RA issue a certificate to the person, for a key pair made here. */
    public void issuePersonalCert(Activity activity, PersonalInfo info, DataProcessListener<ResultInfo> listener) {
        new Thread(() -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
                Map<String, Object> req = new LinkedHashMap<>();
                req.put("idNumber", info.getIdNumber());
                req.put("name", info.getCommonName());
                req.put("phone", info.getPhoneNumber());
                req.put("publicKey", publicKey);
                JsonObject res = call("mcm/cert/issue", req);
                if (!"200".equals(res.get("code").getAsString())) {
                    post(listener, ResultInfo.fail(res.get("msg").getAsString()));
                    return;
                }
                JsonObject data = res.getAsJsonObject("data");
                String certId = data.get("certId").getAsString();
                prefs().edit()
                        .putString("certId", certId)
                        .putString("name", info.getCommonName())
                        .putString("privateKey", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                        .putString("signCert", publicKey)
                        .putLong("notBefore", data.get("notBefore").getAsLong())
                        .putLong("notAfter", data.get("notAfter").getAsLong())
                        .commit();
                post(listener, ResultInfo.ok(certId, publicKey, publicKey, null));
            } catch (Exception e) {
                post(listener, ResultInfo.fail("证书申请失败：" + e.getMessage()));
            }
        }).start();
    }

    public void getCertificateList(DataListener listener) {
        SharedPreferences p = prefs();
        List<Certificate> list = new ArrayList<>();
        if (p.contains("certId")) {
            list.add(new Certificate(p.getString("certId", ""), p.getString("name", ""), p.getString("certId", ""),
                    new Date(p.getLong("notBefore", 0)), new Date(p.getLong("notAfter", 0))));
        }
        main.post(() -> listener.onData(list));
    }

    public void pkcs1Sign(Activity activity, String data, String certId, DataProcessListener<ResultInfo> listener) {
        SharedPreferences p = prefs();
        if (!p.contains("privateKey")) {
            post(listener, ResultInfo.fail("本机没有证书"));
            return;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(p.getString("privateKey", ""), Base64.NO_WRAP)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            String value = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            post(listener, ResultInfo.ok(p.getString("certId", ""), p.getString("signCert", ""), null, value));
        } catch (Exception e) {
            post(listener, ResultInfo.fail("签名失败：" + e.getMessage()));
        }
    }

    public void pkcs1Verify(String data, String signValue, String signCert, DataProcessListener<ResultInfo> listener) {
        post(listener, verify(data, signValue, signCert) ? ResultInfo.ok(null, signCert, null, null) : ResultInfo.fail("验签失败"));
    }

    public void pkcs7Sign(Activity activity, String data, boolean attached, String certId, DataProcessListener<ResultInfo> listener) {
        pkcs1Sign(activity, data, certId, new DataProcessListener<ResultInfo>() {
            @Override
            public void onResult(ResultInfo result) {
                if (!result.isSuccess()) {
                    listener.onResult(result);
                    return;
                }
                JsonObject envelope = new JsonObject();
                envelope.addProperty("signature", result.getResult());
                envelope.addProperty("cert", result.getSignCert());
                if (attached) envelope.addProperty("data", data);
                String value = Base64.encodeToString(envelope.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                listener.onResult(ResultInfo.ok(result.getCertId(), result.getSignCert(), null, value));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public void pkcs7Verify(String data, String signValue, String signCert, boolean attached, DataProcessListener<ResultInfo> listener) {
        boolean ok;
        try {
            JsonObject envelope = JsonParser.parseString(new String(Base64.decode(signValue, Base64.NO_WRAP), StandardCharsets.UTF_8)).getAsJsonObject();
            ok = (!attached || data.equals(envelope.get("data").getAsString()))
                    && signCert.equals(envelope.get("cert").getAsString())
                    && verify(data, envelope.get("signature").getAsString(), signCert);
        } catch (RuntimeException e) {
            ok = false;
        }
        post(listener, ok ? ResultInfo.ok(null, signCert, null, null) : ResultInfo.fail("验签失败"));
    }

    private static boolean verify(String data, String signValue, String signCert) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signCert, Base64.NO_WRAP)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signValue, Base64.NO_WRAP));
        } catch (Exception e) {
            return false;
        }
    }

    /** Revokes the certificate at the RA and removes it from this phone. */
    public void revokeCert(Activity activity, String certId, DataProcessListener<ResultInfo> listener) {
        new Thread(() -> {
            try {
                Map<String, Object> req = new LinkedHashMap<>();
                req.put("certId", certId);
                JsonObject res = call("mcm/cert/revoke", req);
                if (!"200".equals(res.get("code").getAsString())) {
                    post(listener, ResultInfo.fail(res.get("msg").getAsString()));
                    return;
                }
                if (certId.equals(prefs().getString("certId", ""))) {
                    prefs().edit().remove("certId").remove("privateKey").remove("signCert").commit();
                }
                post(listener, ResultInfo.ok(certId, null, null, null));
            } catch (Exception e) {
                post(listener, ResultInfo.fail("注销失败：" + e.getMessage()));
            }
        }).start();
    }

    /** The certificate's PIN; the stand-in's key is not PIN-protected, so this only checks the user. */
    public void modifyPin(Activity activity, String userId, DataProcessListener<ResultInfo> listener) {
        boolean own = prefs().contains("privateKey") && userId != null && userId.equals(prefs().getString("userId", ""));
        post(listener, own ? ResultInfo.ok(prefs().getString("certId", ""), null, null, null) : ResultInfo.fail("用户不符"));
    }

    private static JsonObject call(String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ByConfiguration.getApiReleaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setConnectTimeout(20000);
        c.setReadTimeout(20000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            return JsonParser.parseString(new String(bos.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
