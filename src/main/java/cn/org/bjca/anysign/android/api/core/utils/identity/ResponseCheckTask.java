/*
 * Calls onSuccess only when the reply has an errCode that reads as "0"; optString also turns a
 * numeric 0 into "0", so either form passes.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONObject;

final class ResponseCheckTask implements Runnable {

    final ResultCallback callback;
    final JSONObject response;

    ResponseCheckTask(JSONObject jSONObject, ResultCallback resultCallback) {
        this.response = jSONObject;
        this.callback = resultCallback;
    }

    public void run() {
        if (this.response.has("errCode")
                && "0".equals(this.response.optString("errCode"))) {
            this.callback.onSuccess(this.response);
        } else {
            this.response.optString("errMsg", "系统异常");
        }
    }
}
