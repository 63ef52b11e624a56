/*
 * Two-way outcome of an identity-service request: parsed JSON on success, message text on failure.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONObject;

/**
 * 识别服务请求的回调：应答（JSON），或失败信息。
 */
interface ResultCallback {
    void onSuccess(JSONObject jSONObject);

    void onFailure(String str);
}
