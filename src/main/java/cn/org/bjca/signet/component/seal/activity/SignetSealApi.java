/*
 * Wraps a caller's Handler in one of four SetSealCallBack variants and hands it to useSealFunc.
 * The Json variants post a JSONObject, the others post a String with a what code; the variants
 * that take an image string also pass it to the callback's constructor.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.seal.callback.SignetCallback;

public final class SignetSealApi {


    private void usePictureSealFuncFrameWrokInvoke(Context context,Handler handler) {
        useSealFunc(new JsonSignImageCallBack(this,context, handler));
    }

    private void useSealFuncFrameWorkInvoke(Context context, String image, Handler handler) {
        useSealFunc(new JsonSignImageStringCallBack(this,context,image,handler));
    }

    private void useSealFuncInvoke(Context context, String image, Handler handler) {
        useSealFunc(new SignImageStringCallBack(this,context,image,handler));
    }

    private void useSealPictureFuncInvoke(Context context, Handler handler) {
        useSealFunc(new SignImageCallBack(this,context, handler));
    }

    /**
     * Delegates straight to the callback's jump, so which screen opens and how results come back
     * depend on the callback passed in.
     */
    public static final void useSealFunc(SignetCallback signetCallback) {
        signetCallback.jump();
    }

}
