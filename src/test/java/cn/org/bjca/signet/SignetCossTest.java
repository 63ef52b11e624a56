package cn.org.bjca.signet;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.BioType;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.enums.SignListType;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.storage.CossDatabaseHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldenia.common.byh.ByConfiguration;
import com.soldenia.doctor.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SignetCossApi: apply for a co-signed certificate with an activation code, sign a job, set the seal image. */
@RunWith(RobolectricTestRunner.class)
public class SignetCossTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the SDK screen that the last call started, as the system would. */
    private void runSdkScreen() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SignetCossApiActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SignetCossApiActivity.class, intent).setup();
    }

    @Test
    public void applyCertificateThenSignWithPin() {
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCertWithPin(host, "AC20240001", "246810", r -> cert[0] = r);
        runSdkScreen();
        waitFor(() -> cert[0] != null);
        assertEquals(cert[0].getErrMsg(), "0x00000000", cert[0].getErrCode());
        assertEquals("李明", cert[0].getName());
        String msspId = cert[0].getMsspID();

        CossGetUserStateResult[] state = new CossGetUserStateResult[1];
        api.cossGetUserState(host, msspId, r -> state[0] = r);
        runSdkScreen();
        waitFor(() -> state[0] != null);
        assertEquals("200", state[0].getUserStateCode());

        CossSignPinResult[] wrong = new CossSignPinResult[1];
        api.cossSignWithPin(host, msspId, "111111", "SD_1001", r -> wrong[0] = r);
        runSdkScreen();
        waitFor(() -> wrong[0] != null);
        assertEquals("89005010", wrong[0].getErrCode());

        CossSignPinResult[] signed = new CossSignPinResult[1];
        api.cossSignWithPin(host, msspId, "246810", "SD_1001", r -> signed[0] = r);
        runSdkScreen();
        waitFor(() -> signed[0] != null);
        assertEquals(signed[0].getErrMsg(), "0x00000000", signed[0].getErrCode());
        assertEquals("SD_1001", signed[0].getSignId());
        assertFalse(signed[0].getSignature().isEmpty());
        assertFalse(signed[0].getCert().isEmpty());
        assertTrue(AppTestSupport.SERVER.calls.stream().anyMatch(c -> c.path.equals("/mobile/v1/signfinish")));

        // Set the handwritten seal through the seal page, then read it back
        CossUploadSignatureResult[] uploaded = new CossUploadSignatureResult[1];
        api.cossSetSignatureImage(host, msspId, SetSignImgType.SET_HANDWRITING, r -> uploaded[0] = r);
        Intent cossIntent = shadowOf(host).getNextStartedActivity();
        SignetCossApiActivity coss = Robolectric.buildActivity(SignetCossApiActivity.class, cossIntent).setup().get();
        Intent[] sealIntent = new Intent[1];
        waitFor(() -> (sealIntent[0] = shadowOf(coss).getNextStartedActivity()) != null);
        SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, sealIntent[0]).setup().get();
        seal.transmit("signet", "updatepersonalseal", "data:image/png;base64,iVBORw0KGgo=");
        waitFor(() -> uploaded[0] != null);
        assertEquals(uploaded[0].getErrMsg(), "0x00000000", uploaded[0].getErrCode());
        assertEquals("iVBORw0KGgo=", uploaded[0].getImage());

        CossGetSignPicResult[] pic = new CossGetSignPicResult[1];
        api.cossGetSignPic(host, msspId, "", r -> pic[0] = r);
        runSdkScreen();
        waitFor(() -> pic[0] != null);
        assertEquals("iVBORw0KGgo=", pic[0].getSignPic());
    }

    /**
     * The application with the ID check, under the privacy consent: refusing the agreement ends the call;
     * once agreed, an ID that does not match the activation code's person is refused, the right one
     * gets the certificate.
     */
    @Test
    public void idCheckedApplicationAfterThePrivacyConsent() {
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        api.setShowPrivacyMode(host, 1);
        CossReqCertResult[] refused = new CossReqCertResult[1];
        api.cossReqCertWithPinCheckUserInfo(host, "AC20240001", "121212", r -> refused[0] = r);
        runSdkScreen();
        agreement(1342177284);
        waitFor(() -> refused[0] != null);
        assertEquals("0x11000001", refused[0].getErrCode());

        CossReqCertResult[] mismatch = new CossReqCertResult[1];
        api.cossReqCertWithPinCheckUserInfo(host, "AC20240001", "121212", r -> mismatch[0] = r);
        runSdkScreen();
        agreement(1342177283);
        enterIdentity("李明", "110101198001010012");
        waitFor(() -> mismatch[0] != null);
        assertEquals("89001003", mismatch[0].getErrCode());

        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCertWithPinCheckUserInfo(host, "AC20240001", "121212", r -> cert[0] = r);
        runSdkScreen();
        enterIdentity("李明", "110101198001010011");
        waitFor(() -> cert[0] != null);
        assertEquals(cert[0].getErrMsg(), "0x00000000", cert[0].getErrCode());
        assertEquals("李明", cert[0].getName());
    }

    /** Presses a button of the privacy agreement popup. */
    private void agreement(int buttonId) {
        android.widget.PopupWindow[] popup = new android.widget.PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(host.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        popup[0].getContentView().findViewById(buttonId).performClick();
    }

    /** Fills the SDK's identity form (name, ID number) and confirms it. */
    private static void enterIdentity(String name, String idNumber) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing()
                && findEdit(dialog[0].getWindow().getDecorView()) != null);
        ViewGroup form = (ViewGroup) findEdit(dialog[0].getWindow().getDecorView()).getParent();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(idNumber);
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The application and the QR sign job by QR code: the activation code and then the job id are scanned by the SDK's scan screen. */
    @Test
    public void scannedCodesApplyAndSign() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossQrReqCertWithPin(host, "314159", r -> cert[0] = r);
        scan(runSdkScreenGet(), "AC20240001");
        waitFor(() -> cert[0] != null);
        assertEquals(cert[0].getErrMsg(), "0x00000000", cert[0].getErrCode());
        String msspId = cert[0].getMsspID();

        cn.org.bjca.signet.coss.bean.CossSignResult[] signed = new cn.org.bjca.signet.coss.bean.CossSignResult[1];
        api.cossQrSignWithPin(host, msspId, "314159", r -> signed[0] = r);
        scan(runSdkScreenGet(), "SD_1004");
        waitFor(() -> signed[0] != null);
        assertEquals(signed[0].getErrMsg(), "0x00000000", signed[0].getErrCode());
        assertEquals("SD_1004", signed[0].getSignId());
    }

    private SignetCossApiActivity runSdkScreenGet() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SignetCossApiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignetCossApiActivity.class, intent).setup().get();
    }

    /** Shows the code to the camera of the scan screen that the SDK screen opened. */
    private static void scan(Activity sdk, String code) throws Exception {
        Intent[] scanIntent = new Intent[1];
        waitFor(() -> (scanIntent[0] = shadowOf(sdk).getNextStartedActivity()) != null);
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, scanIntent[0]).setup().get();
        scan.surfaceCreated(((SurfaceView) scan.findViewById(1)).getHolder());
        java.lang.reflect.Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get(scan));
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height];
        Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        int left = (size.width - 200) / 2, top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (qr.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Types the PIN into the SDK's PIN dialog and confirms it. */
    private static void enterPin(String pin) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
        findEdit(dialog[0].getWindow().getDecorView()).setText(pin);
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void pendingCertificateIsFetchedThenRenewedAndPinChanged() {
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCert(host, "AC20240002", r -> cert[0] = r);
        runSdkScreen();
        enterPin("135790");
        waitFor(() -> cert[0] != null);
        assertEquals("89003038", cert[0].getCertState());
        String msspId = cert[0].getMsspID();

        CossResultBase[] fetched = new CossResultBase[1];
        api.cossCertProcessCenter(host, msspId, null, r -> fetched[0] = r);
        runSdkScreen();
        waitFor(() -> fetched[0] != null);
        assertEquals("0x00000000", fetched[0].getErrCode());
        assertEquals(null, fetched[0].getCertState());

        CossResultBase[] renewed = new CossResultBase[1];
        api.cossCertProcessCenter(host, msspId, null, r -> renewed[0] = r);
        runSdkScreen();
        enterPin("135790");
        waitFor(() -> renewed[0] != null);
        assertEquals(renewed[0].getErrMsg(), "0x00000000", renewed[0].getErrCode());
        assertEquals("89003038", renewed[0].getCertState());
        CossResultBase[] issued = new CossResultBase[1];
        api.cossCertProcessCenter(host, msspId, null, r -> issued[0] = r);
        runSdkScreen();
        waitFor(() -> issued[0] != null);
        assertEquals(null, issued[0].getCertState());

        CossModifyPinResult[] modified = new CossModifyPinResult[1];
        api.cossModifyPin(host, msspId, "135790", "864200", r -> modified[0] = r);
        runSdkScreen();
        waitFor(() -> modified[0] != null);
        assertEquals(modified[0].getErrMsg(), "0x00000000", modified[0].getErrCode());

        CossSignPinResult[] signed = new CossSignPinResult[1];
        api.cossSignWithPin(host, msspId, "864200", "SD_2001", r -> signed[0] = r);
        runSdkScreen();
        waitFor(() -> signed[0] != null);
        assertEquals(signed[0].getErrMsg(), "0x00000000", signed[0].getErrCode());

        // signing with a handwritten comment: the pad of CaptureSignActivity, then the PIN
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CossSignPinResult[] commented = new CossSignPinResult[1];
        api.cossSignWithComment(host, msspId, "SD_2002", "同意", r -> commented[0] = r);
        SignetCossApiActivity coss = Robolectric.buildActivity(SignetCossApiActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Intent[] sealIntent = new Intent[1];
        waitFor(() -> (sealIntent[0] = shadowOf(coss).getNextStartedActivity()) != null);
        SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, sealIntent[0]).setup().get();
        Intent padIntent = shadowOf(seal).getNextStartedActivityForResult().intent;
        CaptureSignActivity pad = Robolectric.buildActivity(CaptureSignActivity.class, padIntent).setup().get();
        View padView = ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
        View writing = ((ViewGroup) padView).getChildAt(0);
        writing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        writing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 90, 60, 0));
        writing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 60, 0));
        ((ViewGroup) ((ViewGroup) padView).getChildAt(1)).getChildAt(2).performClick();
        assertEquals(18, shadowOf(pad).getResultCode());
        shadowOf(seal).receiveResult(padIntent, 18, shadowOf(pad).getResultIntent());
        enterPin("864200");
        waitFor(() -> commented[0] != null);
        assertEquals(commented[0].getErrMsg(), "0x00000000", commented[0].getErrCode());
        assertEquals("864200", commented[0].getPin());
        assertTrue(AppTestSupport.SERVER.calls.stream().anyMatch(c -> c.path.equals("/mobile/v1/signinit") && c.body.has("image")));
    }

    @Test
    public void pinChallengeBatchSignTaskListAndLocalUsers() {
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCertWithPin(host, "AC20240001", "112233", r -> cert[0] = r);
        runSdkScreen();
        waitFor(() -> cert[0] != null);
        String msspId = cert[0].getMsspID();

        CossSignPinResult[] challenge = new CossSignPinResult[1];
        api.cossSignChallengePinBackPin(host, msspId, "112233", r -> challenge[0] = r);
        runSdkScreen();
        waitFor(() -> challenge[0] != null);
        assertEquals(challenge[0].getErrMsg(), "0x00000000", challenge[0].getErrCode());
        assertEquals("112233", challenge[0].getPin());

        CossBatchSignResult[] batch = new CossBatchSignResult[1];
        api.cossBatchSign(host, msspId, "112233", new ArrayList<>(Arrays.asList("SD_1002", "SD_1003")), r -> batch[0] = r);
        runSdkScreen();
        waitFor(() -> batch[0] != null);
        assertEquals(batch[0].getErrMsg(), "0x00000000", batch[0].getErrCode());
        assertEquals(2, batch[0].getSignatureList().size());

        SignListInfo query = new SignListInfo();
        query.setPageNum(1);
        query.setPageSize(10);
        query.setSignListType(SignListType.SIGNED);
        CossGetSignListResult[] list = new CossGetSignListResult[1];
        api.cossGetSignList(host, msspId, query, r -> list[0] = r);
        runSdkScreen();
        waitFor(() -> list[0] != null);
        assertTrue(list[0].getTotalNum() >= 2);
        assertTrue(list[0].getSignList().stream().allMatch(job -> "SIGNED".equals(job.getStatus())));

        CossResultBase[] autoSign = new CossResultBase[1];
        api.cossSetAutoSignTime(host, msspId, 30, r -> autoSign[0] = r);
        runSdkScreen();
        waitFor(() -> autoSign[0] != null);
        assertEquals("0x00000000", autoSign[0].getErrCode());

        assertEquals("李明", api.cossGetUserList(host).getUserMap().get(msspId));
        assertEquals("0x00000000", api.cossClearCert(host, msspId, CertType.ALL_CERT).getErrCode());
        assertFalse(api.cossGetUserList(host).getUserMap().containsKey(msspId));
    }

    /** A certificate whose stored key random is gone: signing ends with 0x12200000 and no signature. */
    @Test
    public void signingWithoutTheStoredRandomFails() {
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCertWithPin(host, "AC20240001", "314159", r -> cert[0] = r);
        runSdkScreen();
        waitFor(() -> cert[0] != null);
        CossDatabaseHelper.getInstance(host).getWritableDatabase().execSQL("UPDATE coss_userinfos SET _SM2_SIGN_RANDOM = NULL");

        CossSignPinResult[] challenge = new CossSignPinResult[1];
        api.cossSignChallengePinBackPin(host, cert[0].getMsspID(), "314159", r -> challenge[0] = r);
        runSdkScreen();
        waitFor(() -> challenge[0] != null);
        assertEquals("0x12200000", challenge[0].getErrCode());

        CossSignPinResult[] signed = new CossSignPinResult[1];
        api.cossSignWithPin(host, cert[0].getMsspID(), "314159", "SD_1001", r -> signed[0] = r);
        runSdkScreen();
        waitFor(() -> signed[0] != null);
        assertEquals("0x12200000", signed[0].getErrCode());
    }

    /** The forgotten PIN (app: HT CA reset): a new PIN is set after the device login; only it signs from then on. */
    @Test
    public void resetPinReplacesTheKeyUnderANewPin() {
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCertWithPin(host, "AC20240001", "102030", r -> cert[0] = r);
        runSdkScreen();
        waitFor(() -> cert[0] != null);
        String msspId = cert[0].getMsspID();

        CossResultBase[] reset = new CossResultBase[1];
        api.cossResetPin(host, msspId, r -> reset[0] = r);
        runSdkScreen();
        enterPin("405060");
        waitFor(() -> reset[0] != null);
        assertEquals(reset[0].getErrMsg(), "0x00000000", reset[0].getErrCode());

        CossSignPinResult[] old = new CossSignPinResult[1];
        api.cossSignChallengePinBackPin(host, msspId, "102030", r -> old[0] = r);
        runSdkScreen();
        waitFor(() -> old[0] != null);
        assertEquals("89005010", old[0].getErrCode());

        CossSignPinResult[] fresh = new CossSignPinResult[1];
        api.cossSignChallengePinBackPin(host, msspId, "405060", r -> fresh[0] = r);
        runSdkScreen();
        waitFor(() -> fresh[0] != null);
        assertEquals(fresh[0].getErrMsg(), "0x00000000", fresh[0].getErrCode());
    }

    /** Fingerprint enrol: the PIN is kept under a keystore key; a later signature asks the finger instead of the PIN. */
    @Test
    @Config(shadows = CryptoBiometricPromptShadow.class)
    public void enrolledFingerprintStandsInForThePin() {
        AndroidKeyStoreStandIn.install();
        FingerprintManager fingerprints = (FingerprintManager) host.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprints != null) {
            ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(fingerprints)).setHasEnrolledFingerprints(true);
        }
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP_DOCTOR", ByConfiguration.getApiReleaseUrl());
        CossReqCertResult[] cert = new CossReqCertResult[1];
        api.cossReqCertWithPin(host, "AC20240001", "778899", r -> cert[0] = r);
        runSdkScreen();
        waitFor(() -> cert[0] != null);
        String msspId = cert[0].getMsspID();
        assertFalse(api.cossGetBioIDStatus(host, msspId, BioType.FINGER).isBioStatus());

        CossResultBase[] enrolled = new CossResultBase[1];
        api.cossSetFingerWithPin(host, msspId, "778899", r -> enrolled[0] = r);
        runSdkScreen();
        waitFor(() -> enrolled[0] != null);
        assertEquals(enrolled[0].getErrMsg(), "0x00000000", enrolled[0].getErrCode());
        assertTrue(api.cossGetBioIDStatus(host, msspId, BioType.FINGER).isBioStatus());

        CossSignPinResult[] signed = new CossSignPinResult[1];
        api.cossSignChallengePinBackPin(host, msspId, null, r -> signed[0] = r);
        runSdkScreen();
        waitFor(CryptoBiometricPromptShadow::isWaiting);
        CryptoBiometricPromptShadow.touchSensor();
        waitFor(() -> signed[0] != null);
        assertEquals(signed[0].getErrMsg(), "0x00000000", signed[0].getErrCode());
        assertEquals("778899", signed[0].getPin());
    }
}
