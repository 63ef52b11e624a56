/*
 * Handles the reply to the verify post. A status of 200 whose data reports result SUCCESS becomes
 * an IdentifyResult sent as what 2. Any other status or result, a missing field or a transport
 * failure is sent as what 3 with the best available message.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONException;
import org.json.JSONObject;

class TransactionCallback implements ResultCallback {
    final IdentifyHandler owner;

    TransactionCallback(IdentifyHandler identifyHandler) {
        this.owner = identifyHandler;
    }

    public void onSuccess(JSONObject jSONObject) {
        try {
            // The dialog is dismissed before any check, so every reply path closes it.
            if (owner.owner.loadingDialog != null) {
                owner.owner.loadingDialog.dismiss();
            }
            if (jSONObject.getInt("status") == 200) {
                // data is read as a string and parsed again as JSON; a missing result,
                // resultMessage or transId field throws and is reported through the catch below.
                JSONObject jSONObject2 = new JSONObject(jSONObject.getString("data"));
                boolean equals = jSONObject2.getString("result").equals("SUCCESS");
                if (equals) {
                    IdentifyFlow.IdentifyResult identifyResult = owner.owner.new IdentifyResult();
                    identifyResult.setResult(jSONObject2.getString("result"));
                    identifyResult.setResultMessage(jSONObject2.getString("resultMessage"));
                    identifyResult.setTransId(jSONObject2.getString("transId"));
                    this.owner.owner.sendResult(2, identifyResult);
                } else {
                    this.owner.owner.sendMessage(3, jSONObject2.getString("resultMessage"));
                }
            } else {
                this.owner.owner.sendMessage(3, jSONObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.owner.sendMessage(3, e.getMessage());
        }
    }

    public void onFailure(String str) {
        // Transport failures discard the given text and report the flow's fixed network error
        // message.
        this.owner.owner.sendMessage(3, owner.owner.networkErrorMessage);
    }
}
