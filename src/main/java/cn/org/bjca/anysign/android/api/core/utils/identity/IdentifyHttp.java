/*
 * post runs PostTask on a new thread for each call. handleResponse hands a received JSON answer to
 * ResponseCheckTask on the main looper, so that check runs on the UI thread.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 向识别服务发请求：在后台线程 POST，应答按 errCode 再检查一遍（主线程）。
 */
class IdentifyHttp {
    static void post(Context context, String url, Map params, ResultCallback callback) {
        new Thread(new PostTask(params, url, callback, context)).start();
    }

    static void handleResponse(Context context, JSONObject response, ResultCallback callback) {
        // A null response is dropped here, and the callback hears nothing.
        if (response != null) {
            new Handler(Looper.getMainLooper()).post(new ResponseCheckTask(response, callback));
        }
    }
}
