package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向协同签名服务发请求：把请求对象以 JSON POST 到 servURL + path，应答按给定的类解析，
 * 回调在主线程执行。
 */
public class ApiClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(Context context, final String path, final Object request,
                                final Class<T> respClass, final ResponseCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T response = JsonUtils.fromJson(send(path, JsonUtils.toJson(request)), respClass);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response == null) {
                                callback.onError("0x12200000", "服务端返回数据异常");
                            } else {
                                callback.onSuccess(response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("0x12200000", "网络异常:" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String send(String path, String body) throws Exception {
        String base = CossApiCore.getInstance().getServURL();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        OutputStream os = conn.getOutputStream();
        os.write(body.getBytes("UTF-8"));
        os.close();
        if (conn.getResponseCode() != 200) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return new String(bos.toByteArray(), "UTF-8");
    }
}
