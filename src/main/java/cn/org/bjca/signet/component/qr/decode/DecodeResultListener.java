/*
 * Callback interface; one call hands over a decoded result and its bitmap.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 收到一次解码成功的结果。
 */
public interface DecodeResultListener {
    void handleDecodeResult(Result rawResult, Bitmap barcode);
}
