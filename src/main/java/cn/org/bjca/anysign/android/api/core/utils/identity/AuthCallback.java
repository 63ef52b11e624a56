/*
 * Handles the reply to the first authInfo post. A status of 200 sends data.authResultInfo to the
 * flow's handler as what 0, which starts the SDK identity action. Any other status, a parse error
 * or a transport failure is sent as what 3, which ends the flow as a failure.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONObject;

class AuthCallback implements ResultCallback {
    final IdentifyFlow owner;

    AuthCallback(IdentifyFlow identifyFlow) {
        this.owner = identifyFlow;
    }

    public void onFailure(String str) {
        this.owner.sendMessage(3, owner.networkErrorMessage);
    }

    public void onSuccess(JSONObject jSONObject) {
        try {
            if (jSONObject.getInt("status") == 200) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                this.owner.sendMessage(0, jSONObject2.getString("authResultInfo"));
            } else {
                this.owner.sendMessage(3, jSONObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.sendMessage(3, e.getMessage());
        }
    }
}
