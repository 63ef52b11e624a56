/*
 * Same JSON reporting as JsonSignImageCallBack, but the constructor also hands textContent to the
 * SetSealCallBack base. onSetSignImageResult packs errCode, errMsg and sealImg into a JSONObject
 * and posts it to the Handler as Message.obj.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SetSealCallBack;

import org.json.JSONObject;

final class JsonSignImageStringCallBack extends SetSealCallBack {

    private Handler handler;
    private SignetSealApi api;

    JsonSignImageStringCallBack(SignetSealApi api, Context context, String textContent, Handler handler) {
        super(context, textContent);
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
            // Reached when reading sealResult or sending fails, for example a null sealResult; the
            // object is overwritten with code "0x12200000", the exception message and an empty
            // sealImg, and sent again so the handler is not left waiting.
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
