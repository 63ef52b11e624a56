/*
 * Drives the certificate SDK end to end under Robolectric against the test server in
 * AppTestSupport. Results come back through callbacks into AtomicReferences. Robolectric only
 * records the SignetActivity that most calls start, so the test builds that activity itself and
 * then waits with waitFor. In the main test each step feeds the next: the MSSP id from enrolment
 * selects the certificate list, whose cert and serial then drive signing and both envelope steps.
 * The signature is checked again with BouncyCastle, and the self-registration test checks the
 * order of the server calls that AppTestSupport.SERVER recorded.
 */
package cn.org.bjca.amiibo;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.api.AmiiboApi;
import cn.org.bjca.amiibo.api2.AmiiboApiImpl;
import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.InitCallBack;
import cn.org.bjca.amiibo.callback.QueryUserCertCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.parmas.EnelopeEncryptedInfo;
import cn.org.bjca.amiibo.parmas.EnelopeOriInfo;
import cn.org.bjca.amiibo.parmas.GetCertListInfo;
import cn.org.bjca.amiibo.parmas.InitInfo;
import cn.org.bjca.amiibo.parmas.ReqCertInfo;
import cn.org.bjca.amiibo.parmas.SignDataInfo;
import cn.org.bjca.amiibo.results.DataResult;
import cn.org.bjca.amiibo.results.QueryUserCertResult;
import cn.org.bjca.amiibo.results.ReqCertResult;
import cn.org.bjca.amiibo.results.SignDataResult;
import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.SdkHelper;

import com.soldenia.common.byh.ByConfiguration;
import com.soldenia.doctor.AppTestSupport;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cloud certificate from the replacement MSSP server by activation code, then the
 * AuthSignService jobs with it: the certificate list, server signing and server-assisted
 * envelope decryption.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCertTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue, so each SDK
     * call that starts SignetActivity needs exactly one call here. The assertions fail if nothing
     * was started or something else was; setup() then creates, starts and resumes the activity
     * with that intent.
     */
    private void runStartedSignetActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SignetActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SignetActivity.class, intent).setup();
    }

    /** Asks for a certificate with the activation code and PIN, through the SDK's screen, and waits for its answer. */
    private ReqCertResult enrol(String activationCode, String pin) {
        ReqCertInfo req = new ReqCertInfo();
        req.setActivationCode(activationCode);
        req.setPin(pin);
        // The anonymous callback can only reach effectively final locals, so the AtomicReference
        // gives it a slot to write into, which waitFor polls until it is non-null.
        AtomicReference<ReqCertResult> enrolled = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiReqCert(app, req, new ReqCertCallBack() {
            @Override
            public void onReqCertResult(ReqCertResult result) {
                enrolled.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> enrolled.get() != null);
        return enrolled.get();
    }

    @Test
    public void enrolThenListSignAndDecryptOnTheServer() {
        // Points the SDK at the release API URL from ByConfiguration under the app id APP_DOCTOR
        // before any other call.
        InitInfo init = new InitInfo();
        init.setAppId("APP_DOCTOR");
        init.setServUrl(ByConfiguration.getApiReleaseUrl());
        AtomicReference<SignetBaseResult> initResult = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiInit(app, init, new InitCallBack() {
            @Override
            public void onInitResult(SignetBaseResult result) {
                initResult.set(result);
            }
        });
        // initResult is read with no wait, so this relies on apiInit calling back before it
        // returns; a later callback leaves it null and this line throws.
        assertEquals("0x00000000", initResult.get().getErrCode());

        // The activation code names the ActiveUser operation, and PIN 111111 is repeated by every
        // later step.
        ReqCertResult enrolled = enrol("{\"operType\":\"ActiveUser\",\"authCode\":\"AC-3001\"}", "111111");
        assertEquals(enrolled.getErrMsg(), "0x00000000", enrolled.getErrCode());
        String msspId = enrolled.getMsspID();
        // The returned MSSP id keys every later call; the prefix check is the only test of its
        // shape.
        assertTrue(msspId, msspId.startsWith("SD_"));
        assertEquals("111111", enrolled.getUserPin());

        GetCertListInfo listInfo = new GetCertListInfo();
        listInfo.setMsspId(msspId);
        listInfo.setPin("111111");
        listInfo.setAlgo("SM2");
        AtomicReference<QueryUserCertResult> listed = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiGetCertList(app, listInfo, new QueryUserCertCallBack() {
            @Override
            public void onQueryUserCertResult(QueryUserCertResult result) {
                listed.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> listed.get() != null);
        assertEquals(listed.get().getErrMsg(), "0x00000000", listed.get().getErrCode());
        // The list is untyped: each entry is read as a Map with the string keys cert and certSn,
        // and the size check makes the taken entry the only one.
        List<?> certs = listed.get().getUserCertList();
        assertEquals(1, certs.size());
        Map<?, ?> entry = (Map<?, ?>) certs.get(0);
        // Both values go unchanged, as the server listed them, into signing and into both envelope
        // calls.
        String cert = (String) entry.get("cert");
        String certSn = (String) entry.get("certSn");

        SignDataInfo sign = new SignDataInfo();
        sign.setMsspId(msspId);
        sign.setData("prescription 2048");
        sign.setCertSn(certSn);
        sign.setCert(cert);
        sign.setPin("111111");
        sign.setSignType("P1");
        sign.setAlgo("SM2");
        AtomicReference<SignDataResult> signed = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiSign(app, sign, new SignDataCallBack() {
            @Override
            public void onSignDataResult(SignDataResult result) {
                signed.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> signed.get() != null);
        assertEquals(signed.get().getErrMsg(), "0x00000000", signed.get().getErrCode());
        assertEquals(cert, signed.get().getCert());
        // Checks the signature independently: the SM3 digest of the text's bytes alone, then SM2
        // with the listed certificate's public key, so a signature over any other digest fails.
        assertTrue(sm2Verifies(cert, sm3("prescription 2048".getBytes()), Base64Util.decode(signed.get().getSignature())));

        EnelopeOriInfo ori = new EnelopeOriInfo();
        ori.setOriData("化验单: 血常规正常");
        ori.setCert(cert);
        AtomicReference<DataResult> envelope = new AtomicReference<>();
        // Encryption takes only the certificate and no PIN, and no SDK screen is built for it, so
        // the test waits on the callback directly.
        AmiiboApiImpl.getInstance().apiEnvelopeEncrypt(app, ori, new EncDataCallBack() {
            @Override
            public void onEncDataResult(DataResult result) {
                envelope.set(result);
            }
        });
        waitFor(() -> envelope.get() != null);

        EnelopeEncryptedInfo enc = new EnelopeEncryptedInfo();
        enc.setMsspId(msspId);
        enc.setCertSn(certSn);
        enc.setDecCert(cert);
        // The envelope is passed on exactly as the encryption returned it, with the same
        // certificate and serial, so decryption must undo that very envelope.
        enc.setEncData(envelope.get().getData());
        enc.setPin("111111");
        enc.setAlgo("SM2");
        AtomicReference<DataResult> opened = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiEnvelopeDecrypt(app, enc, new DecDataCallBack() {
            @Override
            public void onDecDataResult(DataResult result) {
                opened.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> opened.get() != null);
        assertEquals(opened.get().getErrMsg(), "0x00000000", opened.get().getErrCode());
        // The decrypted data comes back in Base64Util's encoding, so it is decoded and turned into
        // a String with the default charset before it is compared with the original text.
        assertEquals("化验单: 血常规正常", new String(Base64Util.decode(opened.get().getData())));
    }

    /** An activation code that names no operation type: enrolled as a person. */
    @Test
    public void activationCodeWithoutOperTypeEnrols() {
        InitInfo init = new InitInfo();
        init.setAppId("APP_DOCTOR");
        init.setServUrl(ByConfiguration.getApiReleaseUrl());
        AmiiboApiImpl.getInstance().apiInit(app, init, new InitCallBack() {
            @Override
            public void onInitResult(SignetBaseResult result) {
            }
        });
        // The code carries only authCode, so this covers the path where no operType is given.
        ReqCertResult enrolled = enrol("{\"authCode\":\"AC-3002\"}", "222222");
        assertEquals(enrolled.getErrMsg(), "0x00000000", enrolled.getErrCode());
        assertTrue(enrolled.getMsspID().startsWith("SD_"));
    }

    /**
     * By self-registration: no activation code, so the server knows no user; the confirmID page
     * takes the person, the server registers them, the live check's face is uploaded, then the key
     * and certificate are made under the PIN.
     */
    @Test
    public void selfRegistrationWithLiveFaceEnrols() {
        InitInfo init = new InitInfo();
        init.setAppId("APP_DOCTOR");
        init.setServUrl(ByConfiguration.getApiReleaseUrl());
        AmiiboApiImpl.getInstance().apiInit(app, init, new InitCallBack() {
            @Override
            public void onInitResult(SignetBaseResult result) {
            }
        });
        AtomicReference<ReqCertResult> enrolled = new AtomicReference<>();
        // AmiiboApi.requestCert is used instead of apiReqCert, with no ReqCertInfo, so no
        // activation code is supplied and the person's details come from the SDK's page.
        AmiiboApi.getInstance().requestCert(app, new ReqCertCallBack() {
            @Override
            public void onReqCertResult(ReqCertResult result) {
                enrolled.set(result);
            }
        }, "246802", "");
        // The activity is kept this time because its content view is searched for the page it
        // shows.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SignetActivity sdk = Robolectric.buildActivity(SignetActivity.class, intent).setup().get();
        waitFor(() -> sdk.findViewById(android.R.id.content) != null
                && ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
        WebView page = (WebView) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
        // The page must be the bundled confirmID page from the app's assets.
        assertEquals("file:///android_asset/MsspClient/confirmID.html", shadowOf(page).getLastLoadedUrl());

        // what the page sends through window.amiibo.transmit
        SdkHelper.dispatchJsAction(sdk, "inputNumber", "13900002222");
        // Sent after the phone number; the enrolment callback is awaited only once both actions
        // are in.
        SdkHelper.dispatchJsAction(sdk, "onSubmitIDInfo", "{\"name\":\"赵敏\",\"idCard\":\"11010119900303003X\"}");
        waitFor(() -> enrolled.get() != null);
        assertEquals(enrolled.get().getErrMsg(), "0x00000000", enrolled.get().getErrCode());
        assertTrue(enrolled.get().getMsspID().startsWith("SD_"));
        List<String> paths = new java.util.ArrayList<>();
        AppTestSupport.SERVER.calls.forEach(c -> paths.add(c.path));
        // lastIndexOf gives -1 for a path never called and otherwise the latest call. selfReg >= 0
        // plus the strict chain forces all three paths to be present, in that order. For example,
        // paths at 0, 1 and 2 pass, while a missing face upload gives face = -1 and fails.
        int selfReg = paths.lastIndexOf("/MSSPServer/m2/selfreg");
        int face = paths.lastIndexOf("/MSSPServer/m2/uploadliveimage");
        int active = paths.lastIndexOf("/MSSPServer/m2/useractive");
        assertTrue(paths.toString(), selfReg >= 0 && selfReg < face && face < active);
    }

    private static byte[] sm3(byte[] data) {
        SM3Digest d = new SM3Digest();
        d.update(data, 0, data.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    /** SM2 verification of a signature made over the digest e as given. */
    private static boolean sm2Verifies(String certB64, byte[] e, byte[] signature) {
        // The named SM2 curve; n is its group order, used in every modular step below.
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        BigInteger n = sm2.getN();
        // The public key is the certificate's SubjectPublicKeyInfo bit string, decoded as a point
        // on that curve.
        ECPoint p = sm2.getCurve().decodePoint(Certificate.getInstance(Base64Util.decode(certB64))
                .getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        // The signature must be a DER SEQUENCE whose first two elements are the INTEGERs r and s;
        // any other shape throws rather than returning false.
        ASN1Sequence rs = ASN1Sequence.getInstance(signature);
        BigInteger r = ASN1Integer.getInstance(rs.getObjectAt(0)).getValue();
        BigInteger s = ASN1Integer.getInstance(rs.getObjectAt(1)).getValue();
        // t = (r + s) mod n, then (x1, y1) = s·G + t·P, and the signature holds when (e + x1) mod
        // n equals r.
        BigInteger t = r.add(s).mod(n);
        ECPoint x = sm2.getG().multiply(s).add(p.multiply(t)).normalize();
        // Signum 1 reads e as an unsigned big-endian number, so a digest whose first bit is set
        // does not turn negative.
        return new BigInteger(1, e).add(x.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }
}
