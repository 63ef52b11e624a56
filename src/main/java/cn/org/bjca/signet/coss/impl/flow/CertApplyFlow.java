/*
 * Enrolls a user's certificates for every policy marked COORDINATION. An activation code parsed
 * from QR content is registered, and the server returns an access token, user details and a policy
 * list. Next the client derives a secret per policy from the device id, a fresh 32-byte random and
 * the signing key, and calls genkey. It signs each returned entry and calls reqcert. Last, it
 * stores the certificates and randoms in UserInfoStore. regWithAuthCode, regWithIdVerify or reKey
 * must fill regData and certPolicies before genKeys runs. Without a signing key at construction,
 * the flow stops at activity.onRegistered until genKeys is called with one.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.CossQRContent;
import cn.org.bjca.signet.coss.impl.bean.CossQrIdContent;
import cn.org.bjca.signet.coss.impl.bean.protocol.CertPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossAppPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGenKeyRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGenKeyResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRegWithUserInfoRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRegwithAuthCodeRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.GenKeyData;
import cn.org.bjca.signet.coss.impl.bean.protocol.GenKeyParams;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeData;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeResponse;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.JsonUtils;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;
import cn.org.bjca.signet.coss.impl.crypto.CertStateUtil;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 证书申请流程
 * 激活码解析 → 注册 → 生成密钥 → 请求证书 → 存储证书
 */
public class CertApplyFlow {

    private SignetCossApiActivity activity;
    private String qrContent;
    private String signKey;
    private String appId;
    private String imei;
    /**
     * Set when the constructor gets a non-empty signing key. It decides whether registration
     * continues straight into genKeys or stops at activity.onRegistered.
     */
    private boolean hasCoordKey = false;

    /**
     * Filled by a registration response or by reKey. It supplies the access token, msspId, mobile,
     * name and policy JSON used by every later step.
     */
    private RegWithAuthCodeData regData;
    /**
     * Parsed from regData's policy JSON. genKeys picks its COORDINATION entries, and
     * storeCertsAndFinish matches returned certificates to them by id.
     */
    private List<CertPolicy> certPolicies;

    public CertApplyFlow(SignetCossApiActivity activity, String qrContent, String signKey) {
        activity.showLoading();
        this.activity = activity;
        this.qrContent = qrContent;
        this.signKey = signKey;
        this.appId = CossApiCore.getInstance().getAppId();
        if (!TextUtils.isEmpty(signKey)) {
            this.hasCoordKey = true;
        }
        // The device id is sent as imei at registration and mixed into the secret derivation. If
        // reading it throws PkiException, an error is returned, but construction still completes.
        try {
            imei = DeviceInfo2.getDeviceId(activity);
        } catch (PkiException e) {
            e.printStackTrace();
            this.activity.returnError("0x12200000", e.getMessage());
        }
    }

    /**
     * 使用签名自动请求和导入证书
     */
    private void reqCertWithSigns(HashMap<String, byte[]> signMap, GenKeyData genKeyData) {
        CossGenKeyRequest req;
        // The genkey data is a JSON array of GenKeyParams. Each entry's id selects the client
        // random that genKeys stored under the same id in signMap.
        List<GenKeyParams> paramsList = new Gson().fromJson(
                genKeyData.getData(), new TypeToken<List<GenKeyParams>>(){}.getType());
        try {
            for (GenKeyParams param : paramsList) {
                byte[] clientRandom = signMap.get(param.getId());
                // This recomputes the same sign_s2 that genKeys built, from imei, the matching
                // random, signKey and version "2". It only matches if the signing key is unchanged
                // between the two calls.
                byte[] sign_s2 = Sm4Crypto.digestByVersion(imei.getBytes(), clientRandom, signKey.getBytes(), "2");
                // The server's signParam and hash arrive Base64-encoded and are decoded before
                // being combined with sign_s2. The call returns three byte arrays.
                byte[][] signResult = Sm4Crypto.serverSemSign3(
                        Base64.decode(param.getSignParam(), Base64.NO_WRAP),
                        sign_s2,
                        Base64.decode(param.getHash(), Base64.NO_WRAP));
                // The three parts are Base64-encoded without line breaks and joined by ";", for
                // example "AAA=;BBB=;CCC=", to form clientSign.
                param.setClientSign(Base64.encodeToString(signResult[0], Base64.NO_WRAP)
                        + ";" + Base64.encodeToString(signResult[1], Base64.NO_WRAP)
                        + ";" + Base64.encodeToString(signResult[2], Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.returnError("0x12200000", e.getMessage());
            return;
        }
        req = new CossGenKeyRequest();
        // The same list, now carrying clientSign on each entry, is sent back with the access token
        // from registration.
        req.setData(JsonUtils.toJson(paramsList));
        req.setAccessToken(regData.getAccessToken());

        ApiClient.post(activity, "/mobile/v1/reqcert", req,
                CossGenKeyResponse.class, new ResponseCallback<CossGenKeyResponse>() {
                    @Override
                    public void onSuccess(CossGenKeyResponse response) {
                        int status = response.getStatus();
                        if (status != 200) {
                            activity.returnError(String.valueOf(status), response.getMessage());
                        } else {
                            // The reqcert reply is again a JSON list of GenKeyParams, each
                            // carrying an id, a cert and a certStatus.
                            List<GenKeyParams> certList = JsonUtils.fromJsonList(
                                    response.getData().getData(), GenKeyParams.class);
                            // An empty list is treated as a malformed server reply rather than as
                            // success.
                            if (certList.size() > 0) {
                                try {
                                    storeCertsAndFinish(certList, genKeyData.getKeyId(), signMap);
                                } catch (AlgVersionException e) {
                                    e.printStackTrace();
                                    activity.returnError("0x12200000", e.getMessage());
                                }
                            } else {
                                activity.returnError("0x12200000", "服务端返回数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        activity.returnError(code, message);
                    }
                });
    }

    /**
     * 存储证书并回调结果
     */
    private void storeCertsAndFinish(List<GenKeyParams> certList, String keyId,
                                     HashMap<String, byte[]> signMap) throws AlgVersionException {
        String msspID = regData.getMsspId();
        UserInfoStore certStore = UserInfoStore.getInstance(this.activity);
        // The user row keyed by msspId and appId is created first, and every later write updates
        // fields on that row. The algorithm version is recorded as "2", the same version passed to
        // digestByVersion.
        certStore.insertUser(msspID, appId);
        certStore.updateUserField(msspID, appId, "_USER_PHONE", regData.getMobile());
        certStore.updateUserField(msspID, appId, "_USER_NAME", regData.getName());
        certStore.updateUserField(msspID, appId, "_KEY_ID", keyId);
        certStore.updateUserField(msspID, appId, "_ALGO_VERSION", "2");

        boolean hasWaitingCert = false;
        // Each returned certificate is matched to its policy by id. A certificate whose id matches
        // no policy writes nothing.
        for (GenKeyParams cert : certList) {
            for (CertPolicy certPolicy : certPolicies) {
                if (certPolicy.getId().equals(cert.getId())) {
                    boolean isSm2 = "SM2".equalsIgnoreCase(certPolicy.getAlgoPolicy());
                    boolean isSign = "SIGN".equalsIgnoreCase(certPolicy.getSignType());
                    String randomKey;
                    String certKey;
                    // The field names depend on algorithm and usage. Any algoPolicy other than SM2
                    // goes to the RSA fields, and any signType other than SIGN goes to the AUTH
                    // fields. For example, "sm2" with "Sign" maps to _SM2_SIGN_CERT and
                    // _SM2_SIGN_RANDOM.
                    if (isSm2) {
                        randomKey = isSign ? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM";
                        certKey = isSign ? "_SM2_SIGN_CERT" : "_SM2_AUTH_CERT";
                    } else {
                        randomKey = isSign ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM";
                        certKey = isSign ? "_RSA_SIGN_CERT" : "_RSA_AUTH_CERT";
                    }
                    String cert1 = cert.getCert();
                    String certState = cert.getCertStatus();
                    // An empty cert or a WAITING status stores an empty certificate and marks the
                    // result as pending. The client random below is saved in both cases.
                    if (TextUtils.isEmpty(cert1) || "WAITING".equals(certState)) {
                        certStore.updateUserField(msspID, appId, certKey, "");
                        hasWaitingCert = true;
                    } else {
                        certStore.updateUserField(msspID, appId, certKey, cert1);
                    }
                    String encodeWithRandom = Base64.encodeToString(signMap.get(certPolicy.getId()), Base64.NO_WRAP);
                    certStore.updateUserField(msspID, appId, randomKey, encodeWithRandom);
                }
            }
        }
        // Any pending flag and saved cert state left by an earlier enrolment of this msspId are
        // cleared before they may be set again below.
        PrefsUtil.remove(this.activity, "isWaiting_" + msspID);
        PrefsUtil.remove(this.activity, "certStateList_" + msspID);

        CossReqCertResult reqCertResult = new CossReqCertResult();
        String errCode = "0x00000000";
        String errMsg = "成功";
        // If any certificate is pending, the flag, the saved cert state and the result all carry
        // "89003038" in place of the success code. The caller still receives this through
        // returnResult, not returnError.
        if (hasWaitingCert) {
            PrefsUtil.put(this.activity, "isWaiting_" + msspID, true);
            CertStateUtil.save(this.activity, msspID, "89003038");
            errCode = "89003038";
            errMsg = "证书尚未生成,请等待证书导入";
            reqCertResult.setCertState("89003038");
        }

        reqCertResult.setErrCode(errCode);
        reqCertResult.setErrMsg(errMsg);
        reqCertResult.setMsspID(msspID);
        reqCertResult.setName(regData.getName());
        this.activity.returnResult((Object) reqCertResult);
    }

    /**
     * 解析激活码
     */
    private String parseAuthCode(String qrContent) {
        // Three input shapes are accepted. The first is JSON whose "o" field is encrypted, the
        // second an encrypted string, the third a plain code. The method returns null when the
        // decrypted type is not ACTIVEUSER or "o" is empty.
        String authCode = null;

        CossQRContent cossQRContent = JsonUtils.fromJson(qrContent, CossQRContent.class);
        if (cossQRContent != null) {
            String o = cossQRContent.getO();
            if (!TextUtils.isEmpty(o)) {
                String dec = Sm4Crypto.decryptWithPassword(o);
                CossQrIdContent idContent = JsonUtils.fromJson(dec, CossQrIdContent.class);
                if (idContent != null && "ACTIVEUSER".equals(idContent.getType())) {
                    authCode = idContent.getData();
                }
            }
        } else {
            String dec = Sm4Crypto.decryptWithPassword(qrContent);
            CossQrIdContent qrIdContent = JsonUtils.fromJson(dec, CossQrIdContent.class);
            // When the decrypted text does not parse as a CossQrIdContent, the raw QR content
            // itself is used as the activation code.
            if (qrIdContent == null) {
                authCode = qrContent;
            } else if ("ACTIVEUSER".equals(qrIdContent.getType())) {
                authCode = qrIdContent.getData();
            }
        }
        return authCode;
    }

    /**
     * 注册（验证激活码）
     */
    public void regWithAuthCode() {
        CossRegwithAuthCodeRequest cossRegwithAuthCodeRequest = new CossRegwithAuthCodeRequest();

        String authcode = parseAuthCode(qrContent);
        // A null or empty code returns the format error before any request is sent.
        if (TextUtils.isEmpty(authcode)) {
            activity.returnError("0x12200001", "参数异常：激活码格式错误");
            return;
        }

        cossRegwithAuthCodeRequest.setAuthCode(authcode);
        cossRegwithAuthCodeRequest.setAppId(appId);
        cossRegwithAuthCodeRequest.setImei(imei);
        // The app version and the empty mobile id are fixed values in this request.
        cossRegwithAuthCodeRequest.setAppVersion("2.1.0");
        cossRegwithAuthCodeRequest.setOsVersion(DeviceInfo2.getOsVersion());
        cossRegwithAuthCodeRequest.setDeviceName(DeviceInfo2.getDeviceModel());
        cossRegwithAuthCodeRequest.setMobileID("");
        ApiClient.post(activity, "/mobile/v1/regwithauthcode",
                cossRegwithAuthCodeRequest, RegWithAuthCodeResponse.class,
                new ResponseCallback<RegWithAuthCodeResponse>() {
                    @Override
                    public void onSuccess(RegWithAuthCodeResponse response) {
                        // Loading is hidden early only when the flow will end at onRegistered.
                        // With a signing key, it stays on while genKeys continues.
                        if (!hasCoordKey) {
                            activity.hideLoading();
                        }
                        int status = response.getStatus();
                        if (status != 200) {
                            activity.returnError(String.valueOf(status), response.getMessage());
                            return;
                        }
                        // Saving regData and certPolicies here is what lets a later genKeys call,
                        // made with the user's key, work.
                        regData = response.getData();
                        String policy = regData.getPolicy();
                        CossAppPolicy appPolicy = JsonUtils.fromJson(policy, CossAppPolicy.class);
                        certPolicies = appPolicy.getCertPolicys();

                        // The raw policy JSON is also kept in preferences under APP_POLICY.
                        PrefsUtil.put(activity, "APP_POLICY", policy);
                        if (hasCoordKey) {
                            genKeys(signKey);
                        } else {
                            activity.onRegistered();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        activity.returnError(code, message);
                    }
                });
    }

    /**
     * 重置PIN：已注册的用户以登录所得的令牌重新生成密钥、申请证书
     */
    public void reKey(RegWithAuthCodeData loginData) {
        // Login data stands in for a registration response, so key generation runs the same path
        // without a new activation code.
        regData = loginData;
        certPolicies = JsonUtils.fromJson(loginData.getPolicy(), CossAppPolicy.class).getCertPolicys();
        if (hasCoordKey) {
            genKeys(signKey);
        } else {
            activity.hideLoading();
            activity.onRegistered();
        }
    }

    /**
     * 生成密钥
     */
    public void genKeys(String signKey) {
        // The key passed here replaces the constructor's key, so reqCertWithSigns derives the same
        // secret even when the constructor had none.
        this.signKey = signKey;
        activity.showLoading();
        CossGenKeyRequest req;

        HashMap<String, byte[]> signMap = new HashMap<>();

        req = new CossGenKeyRequest();
        List<GenKeyParams> paramsList = new ArrayList<>();
        try {
            for (CertPolicy certPolicy : certPolicies) {
                // Only COORDINATION policies get keys. If none qualify, an empty JSON list is
                // still posted.
                if (certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    GenKeyParams genKeyParams = new GenKeyParams();
                    genKeyParams.setId(certPolicy.getId());
                    // Each policy gets a fresh 32-byte random, kept in signMap for signing and for
                    // storage. A repeated policy id would overwrite the earlier random.
                    byte[] clientRandom = Sm4Crypto.randomBytes(32);
                    signMap.put(certPolicy.getId(), clientRandom);
                    byte[] sign_s2 = Sm4Crypto.digestByVersion(imei.getBytes(), clientRandom, signKey.getBytes(), "2");
                    // The derived sign_s2 leaves the device only as a Base64 SM2 public-key point,
                    // never as raw bytes.
                    genKeyParams.setClientSecret(Base64.encodeToString(Sm4Crypto.toSm2PublicKeyPoint(sign_s2), Base64.NO_WRAP));
                    paramsList.add(genKeyParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.returnError("0x12200000", e.getMessage());
            return;
        }
        req.setData(JsonUtils.toJson(paramsList));
        req.setAccessToken(regData.getAccessToken());

        ApiClient.post(activity, "/mobile/v1/genkey", req,
                CossGenKeyResponse.class, new ResponseCallback<CossGenKeyResponse>() {
                    @Override
                    public void onSuccess(CossGenKeyResponse response) {
                        int status = response.getStatus();
                        if (status != 200) {
                            activity.returnError(String.valueOf(status), response.getMessage());
                        } else {
                            // signMap travels with this callback into reqCertWithSigns, so each
                            // returned entry is signed with its own random.
                            reqCertWithSigns(signMap, response.getData());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        activity.returnError(code, message);
                    }
                });
    }

    /**
     * 注册（带身份验证）
     */
    public void regWithIdVerify(String userName, String idNumber, String idType) {
        // This follows regWithAuthCode but also sends the user's name, id number and id type, with
        // app version "1.0". It shows loading itself and hides it only when no signing key is set.
        activity.showLoading();
        CossRegWithUserInfoRequest cossRegWithUserInfoRequest = new CossRegWithUserInfoRequest();

        // The same parsing rules apply, and an empty result returns the format error before
        // anything is sent.
        String authcode = parseAuthCode(qrContent);
        if (TextUtils.isEmpty(authcode)) {
            activity.returnError("0x12200001", "参数异常：激活码格式错误");
            return;
        }
        cossRegWithUserInfoRequest.setAuthCode(authcode);
        cossRegWithUserInfoRequest.setAppId(appId);
        cossRegWithUserInfoRequest.setDeviceName(DeviceInfo2.getDeviceModel());
        cossRegWithUserInfoRequest.setImei(imei);
        cossRegWithUserInfoRequest.setOsVersion(DeviceInfo2.getOsVersion());
        cossRegWithUserInfoRequest.setUserName(userName);
        cossRegWithUserInfoRequest.setIdNumber(idNumber);
        cossRegWithUserInfoRequest.setIdType(idType);
        cossRegWithUserInfoRequest.setAppVersion("1.0");

        ApiClient.post(activity, "/mobile/v1/regWithAuthCodeWithIdenVerify",
                cossRegWithUserInfoRequest, RegWithAuthCodeResponse.class,
                new ResponseCallback<RegWithAuthCodeResponse>() {
                    @Override
                    public void onSuccess(RegWithAuthCodeResponse response) {
                        int status = response.getStatus();
                        if (status == 200) {
                            regData = response.getData();
                            String policy = regData.getPolicy();
                            CossAppPolicy appPolicy = JsonUtils.fromJson(policy, CossAppPolicy.class);
                            certPolicies = appPolicy.getCertPolicys();

                            PrefsUtil.put(activity, "APP_POLICY", policy);
                            // On success, the branch on hasCoordKey matches regWithAuthCode:
                            // continue into genKeys with the stored key, or stop at onRegistered.
                            if (hasCoordKey) {
                                genKeys(signKey);
                            } else {
                                activity.hideLoading();
                                activity.onRegistered();
                            }

                        } else {
                            activity.returnError(String.valueOf(status), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        activity.returnError(code, message);
                    }
                });
    }
}
