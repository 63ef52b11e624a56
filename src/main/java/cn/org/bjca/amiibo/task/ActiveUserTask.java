/*
 * Activates the current user by turning the PIN and OTP into certificate parameters and posting
 * them to m2/useractive. It then requests certificates on m2/reqcert using the returned results
 * and stores each issued certificate in the MSSP id's row. It relies on ActivateDeviceTask having
 * saved CURRENT_MSSP_ID, the app policy and the _TOKEN field. Only cert policies whose generation
 * type is COORDINATION take part, and the same list is walked in three passes: build parameters,
 * build request results, store certificates. Success is handler message 2116; errors go through
 * SdkHelper.handleErrorTo, and code 0x80001012 shows a tip dialog instead.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.bean.AppPolicy;
import cn.org.bjca.amiibo.bean.CertPolicy;
import cn.org.bjca.amiibo.bean.ParamActiveUser;
import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.api2.CertParams;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.enums.TipDialogType;
import cn.org.bjca.amiibo.protocols.ActiveUserRequest;
import cn.org.bjca.amiibo.protocols.ActiveUserResponse;
import cn.org.bjca.amiibo.protocols.UserReqCertRequest;
import cn.org.bjca.amiibo.protocols.UserReqCertResponse;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.CryptoHelper;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveUserTask implements CertParams, ApiPaths, Runnable {

    private Context context;
    /**
     * JSON text parsed into ParamActiveUser when run starts; it supplies the PIN and the OTP.
     */
    private String paramJson;
    private Handler handler;

    private ActiveUserTask() { }

    public ActiveUserTask(Context context, Handler handler, String param) {
        this.context = context;
        this.handler = handler;
        this.paramJson = param;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        try {
            ParamActiveUser param = JsonUtils.fromJson2(paramJson, ParamActiveUser.class);
            String pin = param.getPinOne();
            // A missing PIN falls back to the configured PIN_GEN_CERT value; if that is empty too,
            // pin4Back stays the empty string and an empty pin is passed to the helpers below.
            if (Base64Util.isEmpty(pin)) {
                pin = ConfigReader.getValue(context, "PIN_GEN_CERT");
            }
            String otp4Cert = param.getOtp();
            String msspId = ConfigReader.getValue(context, "CURRENT_MSSP_ID");
            String token = AppDao.getInstance(context).queryField(msspId, "_TOKEN");
            String pin4Back = "";
            if (!Base64Util.isEmpty(pin)) {
                // Only the hashed and encrypted form of the PIN goes into the activation request.
                pin4Back = CryptoHelper.hashAndEncrypt(pin);
            }
            ActiveUserRequest request = new ActiveUserRequest();
            request.setAccessToken(token);
            request.setEncPin4Back(pin4Back);
            HashMap<String, String> certParams = new HashMap<String, String>();
            // Reads the policy ActivateDeviceTask saved under "APP_POLICY" + APP_ID; certPolicys
            // is reused by all three loops below, so they see the same policies in the same order.
            AppPolicy appPolicy = JsonUtils.fromJson2(ConfigReader.getValue(context,
                "APP_POLICY" + ConfigReader.getValue(context, "APP_ID")), AppPolicy.class);
            List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
            // putPinParam fills certParams for each COORDINATION policy; policies with any other
            // generation type are left out of the request.
            for (CertPolicy certPolicy : certPolicys) {
                if (certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    CertCryptoHelper.putPinParam(context, otp4Cert, pin, msspId,
                        certParams, certPolicy);
                }
            }
            request.setCertParams(certParams);
            final ActiveUserResponse response = HttpHelper.postAndParse(context, "m2/useractive",
                JsonUtils.toJson2(request), ActiveUserResponse.class);
            // 0x80001012 is checked before the general error test: it shows the server message in
            // a tip dialog on the UI thread (context must be a SignetActivity) and returns without
            // a handler message.
            if (response.getErrCode().equalsIgnoreCase("0x80001012")) {
                DialogHelper.dismissProgress();
                ((SignetActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showTipDialog(context, response.getErrMsg(),
                            handler, TipDialogType.TYPE_TIP);
                    }
                });
                return;
            }
            if (!response.getErrCode().equalsIgnoreCase("0")) {
                throw new CryptoException(response.getErrCode(), response.getErrMsg());
            }
            // user is filled by buildCertResult from the activation result, one call per
            // COORDINATION policy, and is sent as the P10 map of the certificate request.
            HashMap<String, String> user = new HashMap<String, String>();
            for (CertPolicy certPolicy : certPolicys) {
                if (certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    CertCryptoHelper.buildCertResult(context, msspId, pin,
                        response.getUserActiveResult(), certPolicy, user);
                }
            }
            UserReqCertRequest req = new UserReqCertRequest();
            req.setVersion("2.0");
            req.setAccessToken(AppDao.getInstance(context).queryField(msspId, "_TOKEN"));
            req.setP10Map(user);
            UserReqCertResponse resp = HttpHelper.postAndParse(context, "m2/reqcert",
                JsonUtils.toJson2(req), UserReqCertResponse.class);
            if (!resp.getErrCode().equalsIgnoreCase("0")) {
                throw new CryptoException(resp.getErrMsg());
            }
                
            // certs maps each cert policy id to a Base64 certificate, so entries are looked up
            // with certPolicy.getId().
            Map<String, String> certs = resp.getCerts();
            int first = 0;
            for (CertPolicy certPolicy : certPolicys) {
                if (certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    // The database field comes from algorithm and usage: any algorithm other than
                    // RSA is stored as SM2 and any sign type other than SIGN as AUTH, so
                    // algoPolicy "rsa" with signType "ENC" gives _RSA_AUTH_CERT.
                    String key;
                    if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                        if (certPolicy.getSignType().equalsIgnoreCase("SIGN")) {
                            key = "_RSA_SIGN_CERT";
                        } else {
                            key = "_RSA_AUTH_CERT";
                        }
                    } else {
                        if (certPolicy.getSignType().equalsIgnoreCase("SIGN")) {
                            key = "_SM2_SIGN_CERT";
                        } else {
                            key = "_SM2_AUTH_CERT";
                        }
                    }
                    // 以ENA_开头时, 使用证书主题的CN字段作为姓名
                    if (msspId.startsWith("ENA_") && first == 0) {
                        // first makes the name update happen once, from the first COORDINATION
                        // certificate in policy order.
                        first = 1;
                        Map<String, String> subjectMap = new HashMap<String, String>();
                        InputStream inputStream = new ByteArrayInputStream(
                            Base64Util.fromBase64(certs.get(certPolicy.getId())));
                        X509Certificate x509Certificate 
                            = (X509Certificate) CertificateFactory.getInstance("X.509")
                               .generateCertificate(inputStream);
                        Principal principal = x509Certificate.getSubjectDN();
                        // Splits the subject name on commas and then on '=', so "CN=abc,O=x" gives
                        // {CN=abc, O=x}; a part without '=' maps to the empty string, and only CN
                        // is read afterwards.
                        String[] subject = principal.getName().split(",");
                        for (int i = 0; i < subject.length; i++) {
                            String[] entry = subject[i].split("=");
                            if (entry.length == 1) {
                                subjectMap.put(entry[0], "");
                            } else {
                                subjectMap.put(entry[0], entry[1]);
                            }
                        }
                        AppDao.getInstance(context).updateField(msspId,
                            "_USER_NAME", subjectMap.get("CN"));
                    }
                    AppDao.getInstance(context).updateField(msspId,
                        key, certs.get(certPolicy.getId()));
                    // Storing a new certificate clears the saved fingerprint result and IV for
                    // this MSSP id.
                    AppDao.getInstance(context).updateField(msspId,
                        "_FINGER_ENC_RESULT", "");
                    AppDao.getInstance(context).updateField(msspId,
                        "_FINGER_IV", "");
                    // USER_CERT is overwritten on each pass, so with several COORDINATION policies
                    // it ends up holding the last certificate stored.
                    ResultBase.resultData.put("USER_CERT",
                        AppDao.getInstance(context).queryField(msspId, key));
                }
            }
            // The plain PIN, which may be the PIN_GEN_CERT fallback, is handed back through the
            // shared result map.
            ResultBase.resultData.put("USER_PIN", pin);
            AppDao.getInstance(context).updateField(msspId,
                "_PRIVACY_READ_STATUS", "true");
            // Message 2116 reports that activation and certificate storage finished.
            SdkHelper.sendMessageToHandler(2116, null, handler);
        } catch (Exception e) {
            // A CryptoException is passed on unchanged; any other exception, such as a certificate
            // parsing error, is wrapped using only its message.
            if (e instanceof CryptoException) {
                SdkHelper.handleErrorTo((CryptoException) e, handler);
            } else {
                SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
            }
        }
    }
}
