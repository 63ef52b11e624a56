/*
 * Reduces a SealResult to a plain Message for the Handler: what is 1 with the image source as obj
 * when errCode equals "0x00000000", the code sendSuccessResult uses; otherwise what is -2 or -1
 * with the error message as obj. Codes are compared ignoring case.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SetSealCallBack;

final class SignImageCallBack extends SetSealCallBack {

    private Handler handler;
    private SignetSealApi api;

    SignImageCallBack(SignetSealApi api, Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public final void onSetSignImageResult(SealResult sealResult) {
        String resultMsg;
        Message sealMessage = Message.obtain();
        if (sealResult.getErrCode().equalsIgnoreCase("0x00000000")){
            sealMessage.what = 1;
            resultMsg = sealResult.getSignImageSrc();
        }else {
            // -2 marks "0x11000001", the code sendCancelResult sets, so the handler can tell a
            // user cancel from any other error, which gets -1.
            sealMessage.what = sealResult.getErrCode().equalsIgnoreCase("0x11000001") ? -2 : -1;
            resultMsg = sealResult.getErrMsg();
        }
        sealMessage.obj = resultMsg;
        handler.sendMessage(sealMessage);
    }
}
