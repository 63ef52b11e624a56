/*
 * Performs one blocking JSON POST and routes the reply to a ResultCallback. The params map is
 * serialized with JsonUtils and sent with the library HTTP helper. The parsed reply goes to
 * IdentifyHttp.handleResponse and then to onSuccess. A null reply, or one that is not a JSON
 * object, goes to onFailure instead.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PostTask implements Runnable {

    final ResultCallback callback;
    final Context context;
    final Map params;
    final String url;

    PostTask(Map params, String url, ResultCallback resultCallback, Context context) {
        this.params = params;
        this.url = url;
        this.callback = resultCallback;
        this.context = context;
    }

    public void run() {
        String objectString = JsonUtils.toJsonObject(params).toString();
        String post = (String) BJCAAnySignHttpUtil.post(url, objectString);

        if (post == null) {
            callback.onFailure("连接识别服务异常");
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(post);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure("连接识别服务异常");
                // Returning here keeps a failed parse from also reaching onSuccess.
                return;
            }
            IdentifyHttp.handleResponse(context, obj, callback);

            callback.onSuccess(obj);
        }
    }
}
