/*
 * Checks end to end that a QR code painted into a camera preview frame reaches the callback handed
 * to SignetQrApi.useQrFunc. The test grants the camera permission and starts the flow from a bare
 * host activity. It builds the QRScanActivity the host was asked to start and drives its surface
 * creation by hand. It then reads the scan screen's camera by reflection, feeds it one synthetic
 * frame and waits for the callback.
 */
package cn.org.bjca.signet;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.activity.SignetQrApi;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;
import cn.org.bjca.signet.component.qr.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SignetQrApi and QRScanActivity: a QR code seen by the camera preview comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    @Test
    public void codeInThePreviewIsReturned() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array lets the anonymous callback store its result in a local that the
        // test then polls.
        QrResultBean[] result = new QrResultBean[1];
        SignetQrApi.useQrFunc(new QrBaseCallBack(host, "请扫描激活码") {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                result[0] = qrResultBean;
            }
        });
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Called by hand so the preview setup tied to the surface has run before the camera field
        // is read below.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(1)).getHolder());

        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get(scan));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One byte per pixel, width*height bytes, all set to 255. This makes a white greyscale
        // frame on which the code's dark modules are drawn as 0.
        byte[] frame = new byte[size.width * size.height];
        Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode("AC20240001", BarcodeFormat.QR_CODE, 200, 200);
        // Centers the 200x200 code. For a 640x480 preview, left is (640-200)/2 = 220 and top is
        // (480-200)/2 = 140. The preview must be at least 200 pixels each way for the indices to
        // stay inside the frame.
        int left = (size.width - 200) / 2, top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Row-major index: pixel (x, y) of the code lands at (top + y) * width + left + x.
                if (qr.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(() -> result[0] != null);
        // Success is reported as error code 0x00000000, and the scan screen must have finished
        // itself after delivering the code.
        assertEquals("0x00000000", result[0].getErrCode());
        assertEquals("AC20240001", result[0].getQrCode());
        assertTrue(scan.isFinishing());
    }
}
