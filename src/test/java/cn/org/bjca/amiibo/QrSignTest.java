/*
 * Drives, under Robolectric, the SDK requests that begin with a callback's jump and a bundle
 * holding only a request code. Before each test the SDK is initialised and the camera permission
 * granted. A request then starts SignetActivity, which the test builds by hand. For the QR job
 * that activity starts the scan screen, which the test builds too and feeds a preview frame with a
 * drawn QR code. The job then waits for a tap in a confirmation popup.
 */
package cn.org.bjca.amiibo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.PopupWindow;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.api2.AmiiboApiImpl;
import cn.org.bjca.amiibo.callback.GetCertStatusCallBack;
import cn.org.bjca.amiibo.callback.InitCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.parmas.InitInfo;
import cn.org.bjca.amiibo.parmas.ReqCertInfo;
import cn.org.bjca.amiibo.results.CertStatusResult;
import cn.org.bjca.amiibo.results.ReqCertResult;
import cn.org.bjca.amiibo.results.SignDataResult;
import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldenia.common.byh.ByConfiguration;
import com.soldenia.doctor.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The requests that reach the SDK only through a callback's jump with a request bundle: the user
 * state (1080) and the QR-code sign job (1082: scan, signinit, confirm, co-sign, signdatafinish).
 */
@RunWith(RobolectricTestRunner.class)
public class QrSignTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; its callback is ignored, and CAMERA is granted so that the scan
     * screen can use the camera.
     */
    @Before
    public void init() {
        InitInfo init = new InitInfo();
        init.setAppId("APP_DOCTOR");
        init.setServUrl(ByConfiguration.getApiReleaseUrl());
        AmiiboApiImpl.getInstance().apiInit(app, init, new InitCallBack() {
            @Override
            public void onInitResult(SignetBaseResult result) {
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Returns the built activity so a caller can follow the intents it starts in turn.
     */
    private SignetActivity runStartedSignetActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SignetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignetActivity.class, intent).setup().get();
    }

    private static Bundle request(int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);
        return bundle;
    }

    /**
     * jump is called on a new callback object, and that object is where the state result arrives.
     */
    private CertStatusResult userState() {
        AtomicReference<CertStatusResult> state = new AtomicReference<>();
        new GetCertStatusCallBack() {
            @Override
            public void onCertStatusResult(CertStatusResult result) {
                state.set(result);
            }
        }.jump(app, request(1080));
        runStartedSignetActivity();
        waitFor(() -> state.get() != null);
        return state.get();
    }

    /** Starts a QR sign job and shows the code to the camera of the scan screen the SDK opens. */
    private SignetActivity scanSignJob(String code, AtomicReference<SignDataResult> signed) throws Exception {
        new SignDataCallBack() {
            @Override
            public void onSignDataResult(SignDataResult result) {
                signed.set(result);
            }
        }.jump(app, request(1082));
        SignetActivity sdk = runStartedSignetActivity();
        // A one-element array, because the lambda cannot assign a local; the waitFor both captures
        // and tests the scan screen's intent.
        Intent[] scanIntent = new Intent[1];
        waitFor(() -> (scanIntent[0] = shadowOf(sdk).getNextStartedActivity()) != null);
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, scanIntent[0]).setup().get();
        // The surface callback is called directly; the private camera field of CameraManager is
        // then read by reflection to reach the Camera whose preview callback the shadow can fire.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(1)).getHolder());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get(scan));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One byte per pixel, all 255, with each dark module of the code written as 0.
        byte[] frame = new byte[size.width * size.height];
        Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        // Centres the 200 by 200 code. For a 640 by 480 preview, left is 220 and top is 140, so
        // code pixel (x, y) lands at index (140 + y) × 640 + 220 + x. The preview must be at least
        // 200 each way or the offsets go negative.
        int left = (size.width - 200) / 2, top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (qr.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        // The shadow hands the frame to the preview callback the scan screen registered, as if the
        // camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
        return sdk;
    }

    @Test
    public void enrolledUserSignsTheScannedJobOnce() throws Exception {
        ReqCertInfo req = new ReqCertInfo();
        req.setActivationCode("{\"operType\":\"ActiveUser\",\"authCode\":\"AC-7001\"}");
        req.setPin("135790");
        AtomicReference<ReqCertResult> enrolled = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiReqCert(app, req, new ReqCertCallBack() {
            @Override
            public void onReqCertResult(ReqCertResult result) {
                enrolled.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> enrolled.get() != null);
        assertEquals(enrolled.get().getErrMsg(), "0x00000000", enrolled.get().getErrCode());

        // 1080: the user is known to the server and its certificates are on the device
        CertStatusResult state = userState();
        assertEquals("0x00000000", state.getErrCode());
        assertEquals("0", state.getCertStatus());

        // 1082: the job is shown for confirmation, then co-signed and finished on the server
        AtomicReference<SignDataResult> signed = new AtomicReference<>();
        scanSignJob("QRSIGN-7001", signed);
        PopupWindow[] confirm = new PopupWindow[1];
        // Polls for the application's latest popup and requires it to be showing before its button
        // is clicked.
        waitFor(() -> (confirm[0] = shadowOf(app).getLatestPopupWindow()) != null && confirm[0].isShowing());
        confirm[0].getContentView().findViewById(536870915).performClick();
        waitFor(() -> signed.get() != null);
        assertEquals(signed.get().getErrMsg(), "0x00000000", signed.get().getErrCode());
        // split drops trailing empty strings, so a trailing ';' would not add a part.
        assertEquals(3, signed.get().getSignature().split(";").length);
        assertNotNull(org.bouncycastle.asn1.x509.Certificate.getInstance(
                cn.org.bjca.amiibo.util.Base64Util.decode(signed.get().getCert())));
        // The scanned text must reappear as signDataGroupId in the body of a signdatafinish call
        // that the test server recorded, which ties the finish to this job.
        assertTrue(AppTestSupport.SERVER.calls.stream().anyMatch(c -> c.path.equals("/MSSPServer/m2/signdatafinish")
                && c.body.get("signDataGroupId").getAsString().equals("QRSIGN-7001")));

        // a finished job is not signed a second time
        AtomicReference<SignDataResult> again = new AtomicReference<>();
        // No confirmation click this time: the callback must arrive without one, carrying an error
        // code instead of a signature.
        scanSignJob("QRSIGN-7001", again);
        waitFor(() -> again.get() != null);
        assertEquals("0x81400002", again.get().getErrCode());
    }

    @Test
    public void userStateOfADeviceWithoutUserIsTheServerCode() {
        // Nothing is enrolled in this test, so the call itself succeeds while the certificate
        // status carries a server code instead of "0".
        CertStatusResult state = userState();
        assertEquals("0x00000000", state.getErrCode());
        assertEquals("0x81200001", state.getCertStatus());
    }
}
