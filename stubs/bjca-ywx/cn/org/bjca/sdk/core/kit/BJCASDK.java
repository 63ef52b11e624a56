/*
 * Stand-in for the BJCA YWX (医网信) mobile-certificate SDK, which no registry serves.
 * It does the SDK's work in-process: the doctor's key pair (RSA) and certificate serial are kept
 * in the app's storage, signatures are computed here (SHA256withRSA), and the CA cloud's calls
 * (certificate download, the data of a sign task, the signature, the stamp) go to the
 * replacement server at the app's one server setting. Answers reach the listener on the main
 * thread as {"status": "0"|..., "message": ...}.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldenia.common.byh.ByConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BJCASDK {
    private static final String PREFS = "bjca_ywx_sdk";
    private static final BJCASDK INSTANCE = new BJCASDK();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static BJCASDK getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean existsCert(Context context) {
        return prefs(context).contains("privateKey");
    }

    /** Makes the key pair and has the CA issue the certificate for the doctor of the phone. */
    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        // The YWX SDK runs certificate download on its own screens, verifying the phone by SMS
        // code and having the doctor set a PIN; this stub shows no screen and asks for neither.
        issue(activity, clientId, phone, listener, "证书下载成功");
    }

    /** Renews the certificate: a new key pair for the same doctor. */
    public void certUpdate(Activity activity, String clientId, YWXListener listener) {
        SharedPreferences p = prefs(activity);
        if (!p.contains("privateKey")) {
            answer(listener, "1", "本机没有证书");
            return;
        }
        issue(activity, clientId, p.getString("phone", ""), listener, "证书更新成功");
    }

    private void issue(Activity activity, String clientId, String phone, YWXListener listener, String done) {
        Context app = activity.getApplicationContext();
        new Thread(() -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                Map<String, Object> req = new LinkedHashMap<>();
                req.put("clientId", clientId);
                req.put("phone", phone);
                req.put("publicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
                JsonObject res = call("POST", "ywx/cert/download", req);
                if (!ok(res)) {
                    answer(listener, "1", message(res));
                    return;
                }
                JsonObject data = res.getAsJsonObject("data");
                prefs(app).edit()
                        .putString("privateKey", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                        .putString("certSn", data.get("certSn").getAsString())
                        .putString("phone", phone)
                        .putString("clientId", clientId)
                        .putString("notAfter", data.get("notAfter").getAsString())
                        .commit();
                answer(listener, "0", done);
            } catch (Exception e) {
                answer(listener, "1", "证书下载失败：" + e.getMessage());
            }
        }).start();
    }

    /** Shows the certificate held on this phone. */
    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        // The YWX SDK opens its own certificate screen; this stub shows a plain dialog instead and
        // reports success as soon as the dialog appears, not when it is closed.
        SharedPreferences p = prefs(activity);
        if (!p.contains("privateKey")) {
            answer(listener, "1", "本机没有证书");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("我的证书")
                .setMessage("证书序列号：" + p.getString("certSn", "") + "\n手机号：" + p.getString("phone", "")
                        + "\n有效期至：" + p.getString("notAfter", ""))
                .setPositiveButton("确定", null)
                .show();
        answer(listener, "0", "");
    }

    /** Signs the data of each sign task with the private key and sends the signatures to the CA. */
    public void sign(Activity activity, String clientId, List<String> uniqueIds, YWXListener listener) {
        // Unlike the YWX SDK, which asks the doctor for the PIN unless PIN-free signing is in
        // force, this stub signs with the stored key without asking and never reads
        // pinExemptUntil; clientId is ignored.
        SharedPreferences p = prefs(activity);
        if (!p.contains("privateKey")) {
            answer(listener, "1", "本机没有证书，请先下载证书");
            return;
        }
        String certSn = p.getString("certSn", "");
        String key = p.getString("privateKey", "");
        new Thread(() -> {
            try {
                PrivateKey privateKey = KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
                for (String uniqueId : uniqueIds) {
                    JsonObject res = call("GET", "ywx/sign/data?uniqueId=" + URLEncoder.encode(String.valueOf(uniqueId), "UTF-8")
                            + "&certSn=" + URLEncoder.encode(certSn, "UTF-8"), null);
                    if (!ok(res)) {
                        answer(listener, "1", message(res));
                        return;
                    }
                    Signature signature = Signature.getInstance("SHA256withRSA");
                    signature.initSign(privateKey);
                    signature.update(res.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
                    Map<String, Object> req = new LinkedHashMap<>();
                    req.put("uniqueId", uniqueId);
                    req.put("certSn", certSn);
                    req.put("signature", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
                    res = call("POST", "ywx/sign/submit", req);
                    if (!ok(res)) {
                        answer(listener, "1", message(res));
                        return;
                    }
                }
                answer(listener, "0", "签名成功");
            } catch (Exception e) {
                answer(listener, "1", "签名失败：" + e.getMessage());
            }
        }).start();
    }

    /** Signing without the PIN for the given days. */
    public void keepPin(Activity activity, String clientId, int days, YWXListener listener) {
        // The YWX SDK has the doctor confirm with the PIN before PIN-free signing starts; this
        // stub asks for nothing.
        if (!existsCert(activity)) {
            answer(listener, "1", "本机没有证书，请先下载证书");
            return;
        }
        prefs(activity).edit().putLong("pinExemptUntil", System.currentTimeMillis() + days * 24L * 3600 * 1000).commit();
        answer(listener, "0", "免密签名已开启");
    }

    public boolean isPinExempt(Context context) {
        return prefs(context).getLong("pinExemptUntil", 0) > System.currentTimeMillis();
    }

    public void clearPin(Context context) {
        prefs(context).edit().remove("pinExemptUntil").commit();
    }

    public void clearCert(Context context) {
        prefs(context).edit().clear().commit();
    }

    /** The handwriting pad: the drawn stamp is sent to the CA and answered as stampPic (Base64 PNG). */
    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        SharedPreferences p = prefs(activity);
        if (!p.contains("privateKey")) {
            answer(listener, "1", "本机没有证书，请先下载证书");
            return;
        }
        Pad pad = new Pad(activity);
        new AlertDialog.Builder(activity)
                .setTitle("手写签名")
                .setView(pad)
                .setNegativeButton("取消", (d, w) -> answer(listener, "1", "已取消"))
                .setPositiveButton("确定", (d, w) -> {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    pad.picture().compress(Bitmap.CompressFormat.PNG, 100, png);
                    String stampPic = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
                    String certSn = p.getString("certSn", "");
                    new Thread(() -> {
                        Map<String, Object> req = new LinkedHashMap<>();
                        req.put("certSn", certSn);
                        req.put("stampPic", stampPic);
                        try {
                            JsonObject res = call("POST", "ywx/stamp/set", req);
                            if (!ok(res)) {
                                answer(listener, "1", message(res));
                                return;
                            }
                            JsonObject out = new JsonObject();
                            out.addProperty("status", "0");
                            out.addProperty("message", "签章设置成功");
                            out.addProperty("stampPic", stampPic);
                            main.post(() -> listener.callback(out.toString()));
                        } catch (Exception e) {
                            answer(listener, "1", "签章设置失败：" + e.getMessage());
                        }
                    }).start();
                })
                .show();
    }

    /** Collects the strokes drawn on it. */
    static class Pad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Pad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            setMinimumHeight(400);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        Bitmap picture() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 400), Math.max(getHeight(), 200), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }

    private void answer(YWXListener listener, String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        main.post(() -> listener.callback(out.toString()));
    }

    private static boolean ok(JsonObject res) {
        return res.has("code") && "200".equals(res.get("code").getAsString());
    }

    private static String message(JsonObject res) {
        return res.has("msg") ? res.get("msg").getAsString() : "CA服务异常";
    }

    /** One call to the CA cloud, here the replacement server of the app's server setting. */
    private static JsonObject call(String method, String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ByConfiguration.getApiReleaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(20000);
        c.setReadTimeout(20000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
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
