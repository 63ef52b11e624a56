/*
 * Drives the soft-certificate API end to end under Robolectric: initialise, request a certificate,
 * query its status, then envelope-encrypt, decrypt, sign and verify with it. A second test builds
 * an envelope to a malformed certificate, and a third checks PKCS#7 verification. Every request
 * goes through the AmiiboApiImpl singleton and reports through a callback that stores its result
 * in an AtomicReference. Steps that start SignetActivity must be followed by
 * runStartedSignetActivity before their result is awaited. Later steps feed on earlier results:
 * the certificate serial returned by the request becomes the key name for decrypt, sign and
 * verify.
 */
package cn.org.bjca.amiibo;

import android.app.Application;
import android.content.Intent;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.api2.AmiiboApiImpl;
import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.GetCertStatusCallBack;
import cn.org.bjca.amiibo.callback.InitCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.callback.VerifyCallBack;
import cn.org.bjca.amiibo.parmas.EnelopeEncryptedInfo;
import cn.org.bjca.amiibo.parmas.EnelopeOriInfo;
import cn.org.bjca.amiibo.parmas.GetCertStatusInfo;
import cn.org.bjca.amiibo.parmas.InitInfo;
import cn.org.bjca.amiibo.parmas.ReqCertInfo;
import cn.org.bjca.amiibo.parmas.SignDataInfo;
import cn.org.bjca.amiibo.parmas.SignatureInfo;
import cn.org.bjca.amiibo.results.CertStatusResult;
import cn.org.bjca.amiibo.results.DataResult;
import cn.org.bjca.amiibo.results.ReqCertResult;
import cn.org.bjca.amiibo.results.SignDataResult;
import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.amiibo.results.VerifyResult;
import cn.org.bjca.amiibo.util.Base64Util;

import com.soldenia.common.byh.ByConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Initialise the SDK on the app's server setting, apply for a soft SM2 certificate at the
 * replacement TSP server, ask its status, then use it locally: envelope to it and
 * open the envelope, sign and verify.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftCertTest {
    /**
     * The Robolectric application; it is passed to every API call and is also where shadowOf finds
     * the activities those calls start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The request bundle goes to SignetActivity; run it as the system would. */
    private void runStartedSignetActivity() {
        // getNextStartedActivity takes the oldest started intent off the queue. Each API call that
        // starts SignetActivity must therefore be paired with exactly one call here, or a later
        // step would run an earlier request's intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SignetActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the request intent; the
        // tests wait on the matching callback only after this.
        Robolectric.buildActivity(SignetActivity.class, intent).setup();
    }

    @Test
    public void softCertificateIsIssuedAndWorksLocally() {
        // The same release URL serves as both the service server and the signet server.
        String server = ByConfiguration.getApiReleaseUrl();
        InitInfo init = new InitInfo();
        init.setAppId("APP_DOCTOR");
        init.setServUrl(server);
        init.setSignetServUrl(server);
        init.setUseSelfSignCert("false");
        init.setCertPolicy("SOFT");
        AtomicReference<SignetBaseResult> initResult = new AtomicReference<>();
        // The init result is read right after apiInit returns, with no wait, so this relies on the
        // callback having run by then; a null would surface as a NullPointerException on the next
        // line.
        AmiiboApiImpl.getInstance().apiInit(app, init, new InitCallBack() {
            @Override
            public void onInitResult(SignetBaseResult result) {
                initResult.set(result);
            }
        });
        // 0x00000000 is the code that every step of these tests treats as success.
        assertEquals("0x00000000", initResult.get().getErrCode());

        ReqCertInfo req = new ReqCertInfo();
        req.setNickName("doctor3001");
        req.setPin("123456");
        req.setCertType("SOFT_SM2");
        req.setModeType("PERSONAL");
        AtomicReference<ReqCertResult> cert = new AtomicReference<>();
        // Unlike init, the certificate request starts SignetActivity, so that activity is run
        // before waiting on the callback.
        AmiiboApiImpl.getInstance().apiReqCert(app, req, new ReqCertCallBack() {
            @Override
            public void onReqCertResult(ReqCertResult result) {
                cert.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> cert.get() != null);
        // The error message is the assertion's failure text, so a failing request shows its
        // reason.
        assertEquals(cert.get().getErrMsg(), "0x00000000", cert.get().getErrCode());
        // The serial, not the nick name, names the key in every later decrypt, sign and verify
        // call.
        String certSn = cert.get().getCertSn();
        assertNotNull(certSn);
        // The result carries the PIN back, and it must equal the one requested.
        assertEquals("123456", cert.get().getUserPin());
        // the key columns are SM4-encrypted at rest: the stored text is not what the SDK reads back
        android.database.Cursor raw = cn.org.bjca.amiibo.db.CertStore.getInstance(app).getDatabase().rawQuery(
                "SELECT _SIGN_PUB_KEY, _SIGN_PRI_KEY FROM appId" + cn.org.bjca.amiibo.util.ConfigReader.getValue(app, "APP_ID_SOFT_CERT")
                        + " WHERE _CERT_SN = ?", new String[]{certSn});
        // The table name is "appId" followed by the configured APP_ID_SOFT_CERT value, and a row
        // must exist for the new serial.
        assertTrue(raw.moveToFirst());
        String storedPub = raw.getString(0);
        String storedPri = raw.getString(1);
        raw.close();
        // getCertField returns the column after decryption, so its value must be non-empty and
        // differ from the raw stored text.
        String pub = cn.org.bjca.amiibo.db.CertStore.getInstance(app).getCertField(certSn, "_SIGN_PUB_KEY");
        assertTrue(pub != null && !pub.isEmpty() && !pub.equals(storedPub));
        // Both stored key columns must decode to a whole number of 16-byte blocks, the SM4 block
        // size; for example, 80 decoded bytes pass (80 % 16 = 0), while 65 would fail.
        assertEquals(0, Base64Util.decode(storedPub).length % 16);
        assertEquals(0, Base64Util.decode(storedPri).length % 16);

        GetCertStatusInfo statusInfo = new GetCertStatusInfo();
        statusInfo.setCertSn(certSn);
        AtomicReference<CertStatusResult> status = new AtomicReference<>();
        // The status query also goes through SignetActivity, hence the second activity run below.
        AmiiboApiImpl.getInstance().apiGetCertStatus(app, statusInfo, new GetCertStatusCallBack() {
            @Override
            public void onCertStatusResult(CertStatusResult result) {
                status.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> status.get() != null);
        assertEquals(status.get().getErrMsg(), "0x00000000", status.get().getErrCode());
        // The status field must read "0" for the freshly issued certificate.
        assertEquals("0", status.get().getCertStatus());

        EnelopeOriInfo ori = new EnelopeOriInfo();
        ori.setOriData("病历摘要: 血压 120/80");
        // The envelope is made to the signing certificate that the request returned.
        ori.setCert(cert.get().getSignCert());
        AtomicReference<DataResult> envelope = new AtomicReference<>();
        // The envelope steps start no activity here; the test only waits on their callbacks.
        AmiiboApiImpl.getInstance().apiEnvelopeEncrypt(app, ori, new EncDataCallBack() {
            @Override
            public void onEncDataResult(DataResult result) {
                envelope.set(result);
            }
        });
        waitFor(() -> envelope.get() != null);
        assertEquals(envelope.get().getErrMsg(), "0x00000000", envelope.get().getErrCode());

        EnelopeEncryptedInfo enc = new EnelopeEncryptedInfo();
        enc.setEncData(envelope.get().getData());
        // Decryption names the key by certificate serial, not by the nick name used in the
        // request.
        enc.setNickName(certSn);
        enc.setPin("123456");
        AtomicReference<DataResult> opened = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiEnvelopeDecrypt(app, enc, new DecDataCallBack() {
            @Override
            public void onDecDataResult(DataResult result) {
                opened.set(result);
            }
        });
        waitFor(() -> opened.get() != null);
        assertEquals(opened.get().getErrMsg(), "0x00000000", opened.get().getErrCode());
        // The opened data comes back in Base64 and must decode to exactly the original text.
        assertEquals("病历摘要: 血压 120/80", new String(Base64Util.decode(opened.get().getData())));

        // The same request object is reused with only the PIN changed, and any code other than
        // success is accepted.
        enc.setPin("654321");
        AtomicReference<DataResult> wrongPin = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiEnvelopeDecrypt(app, enc, new DecDataCallBack() {
            @Override
            public void onDecDataResult(DataResult result) {
                wrongPin.set(result);
            }
        });
        waitFor(() -> wrongPin.get() != null);
        assertTrue(!"0x00000000".equals(wrongPin.get().getErrCode()));

        SignDataInfo sign = new SignDataInfo();
        sign.setData("prescription 1024");
        sign.setNickName(certSn);
        sign.setPin("123456");
        AtomicReference<SignDataResult> signed = new AtomicReference<>();
        // No wait follows apiSign: the result is read at once, so the callback must have run
        // before apiSign returned.
        AmiiboApiImpl.getInstance().apiSign(app, sign, new SignDataCallBack() {
            @Override
            public void onSignDataResult(SignDataResult result) {
                signed.set(result);
            }
        });
        assertEquals(signed.get().getErrMsg(), "0x00000000", signed.get().getErrCode());

        SignatureInfo check = new SignatureInfo();
        check.setOriData("prescription 1024");
        // The Base64 signature from the sign step is passed through unchanged.
        check.setSignature(signed.get().getSignature());
        check.setNickName(certSn);
        AtomicReference<VerifyResult> verified = new AtomicReference<>();
        // One callback serves both verify calls, each overwriting verified. With no wait between
        // the calls, each assert reads the call just made only if apiVerifySign reports before
        // returning.
        VerifyCallBack verifyCallBack = new VerifyCallBack() {
            @Override
            public void onVerifyDataResult(VerifyResult result) {
                verified.set(result);
            }
        };
        AmiiboApiImpl.getInstance().apiVerifySign(app, check, verifyCallBack);
        assertTrue(verified.get().isApproved());
        // Changing one character of the text must make the same signature fail.
        check.setOriData("prescription 1025");
        AmiiboApiImpl.getInstance().apiVerifySign(app, check, verifyCallBack);
        assertTrue(!verified.get().isApproved());
    }

    /** An envelope to a certificate text that is not a certificate: the caller still gets an error back. */
    @Test
    public void envelopeToMalformedCertificateReportsError() throws Exception {
        EnelopeOriInfo ori = new EnelopeOriInfo();
        ori.setOriData("病历摘要: 血压 120/80");
        // The certificate text is four characters that do not form a certificate.
        ori.setCert("AAAA");
        AtomicReference<DataResult> envelope = new AtomicReference<>();
        // A latch rather than waitFor lets the test fail with "no callback" after 3 seconds if the
        // error path never reports.
        java.util.concurrent.CountDownLatch called = new java.util.concurrent.CountDownLatch(1);
        AmiiboApiImpl.getInstance().apiEnvelopeEncrypt(app, ori, new EncDataCallBack() {
            @Override
            public void onEncDataResult(DataResult result) {
                envelope.set(result);
                called.countDown();
            }
        });
        assertTrue("no callback", called.await(3, java.util.concurrent.TimeUnit.SECONDS));
        // The error path must report this specific code, not merely some non-success code.
        assertEquals("0x12200000", envelope.get().getErrCode());
    }

    /**
     * PKCS#7 verification (request 1087, started by a callback's jump): a PKCS#7 that wraps
     * the soft RSA certificate's signature verifies for its text, and not for a changed text.
     */
    @Test
    public void pkcs7SignatureVerifiesOnlyForItsText() throws Exception {
        String server = ByConfiguration.getApiReleaseUrl();
        InitInfo init = new InitInfo();
        init.setAppId("APP_DOCTOR");
        init.setServUrl(server);
        init.setCertPolicy("SOFT");
        // This init sets only the app id, service URL and policy, and its result is ignored, so a
        // failed init would only show up at the certificate request.
        AmiiboApiImpl.getInstance().apiInit(app, init, new InitCallBack() {
            @Override
            public void onInitResult(SignetBaseResult result) {
            }
        });
        ReqCertInfo req = new ReqCertInfo();
        req.setNickName("doctor3002");
        req.setPin("112358");
        // An RSA soft certificate this time, matching the SHA256withRSA used to build the PKCS#7
        // below.
        req.setCertType("SOFT_RSA");
        req.setModeType("PERSONAL");
        AtomicReference<ReqCertResult> cert = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiReqCert(app, req, new ReqCertCallBack() {
            @Override
            public void onReqCertResult(ReqCertResult result) {
                cert.set(result);
            }
        });
        runStartedSignetActivity();
        waitFor(() -> cert.get() != null);
        assertEquals(cert.get().getErrMsg(), "0x00000000", cert.get().getErrCode());

        SignDataInfo sign = new SignDataInfo();
        sign.setData("会诊意见 C-88");
        sign.setNickName(cert.get().getCertSn());
        sign.setPin("112358");
        AtomicReference<SignDataResult> signed = new AtomicReference<>();
        AmiiboApiImpl.getInstance().apiSign(app, sign, new SignDataCallBack() {
            @Override
            public void onSignDataResult(SignDataResult result) {
                signed.set(result);
            }
        });
        // As in the first test, the sign result is read immediately after apiSign returns.
        assertEquals(signed.get().getErrMsg(), "0x00000000", signed.get().getErrCode());
        // The raw signature is decoded from Base64, wrapped with the signing certificate and the
        // signed text into a PKCS#7, then Base64-encoded again for the bundle.
        String p7 = Base64Util.encode(cn.org.bjca.amiibo.util.CryptoHelper.signPkcs7("SHA256withRSA",
                Base64Util.decode(signed.get().getSignature()), cert.get().getSignCert(), "会诊意见 C-88".getBytes(), true));

        // The same PKCS#7 must verify for its own text and fail for a text differing in one
        // character.
        assertTrue(verifyPkcs7(p7, "会诊意见 C-88").isApproved());
        assertTrue(!verifyPkcs7(p7, "会诊意见 C-89").isApproved());
    }

    /**
     * Builds the request bundle by hand, with request code 1087, the PKCS#7 and the text, and
     * starts it through the callback's jump rather than through an API method.
     */
    private VerifyResult verifyPkcs7(String p7, String text) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1087);
        bundle.putString("BUNDLE_KEY_VERIFY_SIGNATURE", p7);
        bundle.putString("BUNDLE_KEY_VERIFY_DATA", text);
        // A fresh reference per call keeps the second verification from reading the first one's
        // result.
        AtomicReference<VerifyResult> verified = new AtomicReference<>();
        new VerifyCallBack() {
            @Override
            public void onVerifyDataResult(VerifyResult result) {
                verified.set(result);
            }
        }.jump(app, bundle);
        // jump starts SignetActivity, so the activity must be run before waiting on the result.
        runStartedSignetActivity();
        waitFor(() -> verified.get() != null);
        return verified.get();
    }
}
