/*
 * Runs the scan loop between the main thread and a private decode thread. The constructor prepares
 * a zxing MultiFormatReader, starts the decode thread and the camera preview, and asks for one
 * frame. Each frame goes to decodeHandler, whose outcome comes back to this main-thread handler as
 * DECODE_SUCCEEDED or DECODE_FAILED. A failure asks for the next frame, so only one frame is in
 * flight at a time, and the first success ends the loop through the done flag. quitSynchronously
 * stops the preview and the thread.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码界面的消息处理：在解码线程里解每一帧预览，解出后把结果交给回调并关闭界面，
 * 解不出就取下一帧。
 */
final class ScanHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final QRScanActivity activity;
    private final QrResultBean resultBean;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean done;

    ScanHandler(QRScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                QrResultBean resultBean) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.resultBean = resultBean;
        final MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        Vector<BarcodeFormat> formats = decodeFormats;
        // With no formats given, only QR codes are tried; a non-empty list is used as given.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != DECODE) {
                    return;
                }
                Result result = null;
                try {
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                            CameraManager.get(ScanHandler.this.activity).buildLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2)));
                    result = reader.decodeWithState(bitmap);
                } catch (Exception e) {
                    // no code in this frame
                } finally {
                    // reset runs whether or not decoding threw, so state from one frame never
                    // carries into the next.
                    reader.reset();
                }
                // The outcome goes back by message to this handler, so all UI work stays on the
                // main thread.
                if (result != null) {
                    Message.obtain(ScanHandler.this, DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    Message.obtain(ScanHandler.this, DECODE_FAILED).sendToTarget();
                }
            }
        };
        CameraManager manager = CameraManager.get(activity);
        if (manager != null) {
            manager.startPreview();
            manager.requestPreviewFrame(decodeHandler, DECODE);
        }
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        // done drops messages that arrive after a success or after quitSynchronously, so the
        // result callback fires once.
        if (done) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            done = true;
            Result result = (Result) msg.obj;
            activity.handleDecodeResult(result, null);
            // The bean is filled after handleDecodeResult and passed to the static
            // QRScanActivity.resultCallback before the activity finishes.
            resultBean.setErrCode("0x00000000");
            resultBean.setErrMsg("成功");
            resultBean.setQrCode(result.getText());
            QRScanActivity.resultCallback.onQrResult(resultBean);
            activity.finish();
        } else if (msg.what == DECODE_FAILED) {
            CameraManager.get(activity).requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    void quitSynchronously() {
        // done is set first, so anything still queued is ignored. The join waits at most 500 ms
        // for the decode thread, and the removals clear results it posted meanwhile.
        done = true;
        if (CameraManager.get(activity) != null) {
            CameraManager.get(activity).stopPreview();
        }
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
