/*
 * Runs each step of the identity flow on its looper, choosing the step by message code. Case 0
 * hides the dialog and starts the SDK identity action with the token from the first post. Case 1
 * shows the dialog again and posts the SDK result to the verify path. Cases 2 and 3 pass the
 * outcome to dispatchResult.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.BJCAAuthModel;

import java.util.HashMap;
import java.util.Map;

class IdentifyHandler extends Handler {
    final IdentifyFlow owner;

    IdentifyHandler(IdentifyFlow identifyFlow) {
        this.owner = identifyFlow;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: // start identify
                if (owner.loadingDialog != null) {
                    owner.loadingDialog.dismiss();
                }

                // The person's name and id number come from the flow, and the SDK's own
                // personal-info display is turned off.
                BJCAAuthModel bJCAAuthModel = new BJCAAuthModel();
                bJCAAuthModel.setName(this.owner.name);
                bJCAAuthModel.setIdNumber(this.owner.idNumber);
                bJCAAuthModel.setShowPersonInfo(false);
                BJCAIdentifyAPI.actionCtidIdentify(this.owner.context, message.obj.toString(), CtidModelEnum.MODEL_0X42, CtidActionType.AUTH_ACTION, bJCAAuthModel, new IdentifyCallback(this, this.owner.context));
                break;
            case 1: // request auth
                // obj is the SDK value from IdentifyCallback; TransactionCallback handles the
                // reply and dismisses the dialog shown here.
                Map hashMap = new HashMap();
                hashMap.put("authInfo", message.obj.toString());
                if (owner.loadingDialog != null) {
                    owner.loadingDialog.show();
                }
                IdentifyHttp.post(this.owner.context, IdentifyConfig.getInstance().getBaseUrl() + IdentifyConfig.getInstance().getVerifyPath(), hashMap, new TransactionCallback(this));
                break;
            case 2: // success
                // Only sendResult posts this code, so obj is an IdentifyResult; its transId
                // becomes the message passed on.
                IdentifyFlow.IdentifyResult identifyResult = (IdentifyFlow.IdentifyResult) message.obj;
                this.owner.dispatchResult(identifyResult.result, identifyResult.getTransId());
                break;
            case 3: // fail

                if (owner.loadingDialog != null) {
                    owner.loadingDialog.dismiss();

                }
                // Every failure, whatever its source, reaches dispatchResult with result FAIL and
                // obj as the reason.
                this.owner.dispatchResult("FAIL", (String) message.obj);
                break;
            default:
                return;
        }
    }
}
