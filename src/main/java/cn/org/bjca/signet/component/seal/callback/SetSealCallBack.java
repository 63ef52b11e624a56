/*
 * Opens SignetSealApiActivity and receives its result. jump parks this callback in a static field
 * of that activity, then starts it with a request code chosen by whether an image was supplied;
 * the image is passed as decoded bytes. The activity's result arrives through onSignetResult,
 * which forwards it to the abstract onSetSignImageResult.
 */
package cn.org.bjca.signet.component.seal.callback;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.consts.SetSignImgConst;

/**
 * 设置签章图片：只给 Context 时手写或拍照取签名（请求码 1）；同时给出已有图片（Base64）时
 * 打开签章设置页（请求码 2）。
 */
public abstract class SetSealCallBack implements SignetCallback {
    private final Context context;
    private final String image;

    /**
     * A null image is what selects the capture path in jump.
     */
    public SetSealCallBack(Context context) {
        this.context = context;
        this.image = null;
    }

    /**
     * Null is mapped to a non-null value, so this constructor always selects the setting-page
     * path.
     */
    public SetSealCallBack(Context context, String image) {
        this.context = context;
        this.image = image == null ? "" : image;
    }

    @Override
    public void jump() {
        // Set before startActivity so the activity finds the callback once it is created; a later
        // jump replaces it.
        SignetSealApiActivity.sealCallback = this;
        Intent intent = new Intent(context, SignetSealApiActivity.class);
        if (image == null) {
            intent.putExtra(SetSignImgConst.BUNDLE_REQ_CODE, SetSignImgConst.REQ_CAPTURE_SIGN);
        } else {
            intent.putExtra(SetSignImgConst.BUNDLE_REQ_CODE, SetSignImgConst.REQ_SETTING_PAGE);
            intent.putExtra(SetSignImgConst.BUNDLE_IMG_SRC, Base64.decode(image, Base64.DEFAULT));
        }
        // Starting an activity from a non-Activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onSignetResult(SealResult sealResult) {
        onSetSignImageResult(sealResult);
    }

    public abstract void onSetSignImageResult(SealResult sealResult);
}
