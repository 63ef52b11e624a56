/*
 * Confirms the signature: reads the bitmap shown in signImageView, encodes it as PNG and then
 * Base64, and returns it under BUNDLE_KEY_SIGN_IMAGE with result code 18, which
 * SignetSealApiActivity forwards to sealCallback as the image source.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

import cn.org.bjca.signet.component.seal.utils.SealUtils;

/**
 * 确认按钮点击事件
 */
final class SaveSignClickListener implements View.OnClickListener {
    private CaptureSignActivity activity;

    SaveSignClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SealUtils.isClickAllowed()) {
            // Assumes signImageView currently holds a BitmapDrawable; any other drawable fails
            // this cast.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.signImageView.getDrawable();
            Bitmap signImageBitmap = bitmapDrawable.getBitmap();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            signImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapByte = bos.toByteArray();
            // Base64.DEFAULT breaks long output into lines, unlike the NO_WRAP that
            // SignetSealApiActivity uses when it encodes images.
            final String signImage = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
            Intent data = new Intent();
            data.putExtra("BUNDLE_KEY_SIGN_IMAGE", signImage);
            activity.setResult(18, data);
            activity.finish();
        }
    }
}
