/*
 * Turns a SealResult into a JSONObject with errCode, errMsg and sealImg keys and posts it to the
 * given Handler as Message.obj, so the receiving side reads one JSON shape for each outcome. The
 * result arrives through onSetSignImageResult, which the SetSealCallBack base drives; the
 * constructor passes only the Context up to it.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SetSealCallBack;

import org.json.JSONObject;

final class JsonSignImageCallBack extends SetSealCallBack {

    private Handler handler;
    private SignetSealApi api;

    JsonSignImageCallBack(SignetSealApi api, Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public final void onSetSignImageResult(SealResult sealResult) {
        Message sealMessage = Message.obtain();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", sealResult.getErrCode());
            jsonObject.put("errMsg", sealResult.getErrMsg());
            jsonObject.put("sealImg", sealResult.getSignImageSrc());
            sealMessage.obj = jsonObject;
            handler.sendMessage(sealMessage);
        } catch (Exception e) {
            // Any failure while filling or sending, such as a null sealResult throwing on
            // getErrCode, lands here; the same JSONObject is refilled with the fixed code
            // "0x12200000", the exception text and an empty image so the handler still gets a
            // message.
            try {
                jsonObject.put("errCode", "0x12200000");
                jsonObject.put("errMsg", e.getMessage());
                jsonObject.put("sealImg", "");
                sealMessage.obj = jsonObject;
                handler.sendMessage(sealMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
