/*
 * Receives the outcome of the SDK identity action that handler case 0 starts. A status equal to
 * the flow's success code sends the returned value as what 1, which posts it for verification. Any
 * other status sends the SDK message as what 3.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.params.CtidReturnParams;

class IdentifyCallback extends IdentifyCallBack {
    final IdentifyHandler owner;

    IdentifyCallback(IdentifyHandler identifyHandler, Context context) {
        super(context);
        this.owner = identifyHandler;
    }

    public void onPreExecute() {
        owner.owner.handler.sendEmptyMessage(8);
    }

    public void onIdentifyCallBack(CtidReturnParams ctidReturnParams) {
        if (this.owner.owner.successStatus.equals(ctidReturnParams.getStatus())) {
            this.owner.owner.sendMessage(1, ctidReturnParams.getValue());
        } else {
            this.owner.owner.sendMessage(3, ctidReturnParams.getMessage());
        }
    }
}
