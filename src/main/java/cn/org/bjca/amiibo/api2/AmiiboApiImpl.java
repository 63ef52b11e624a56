/*
 * Routes each AmiiboApi call to one of two back ends, depending on what its parameter object
 * carries. A non-empty activation code or MSSP id selects the server-side api.AmiiboApi; otherwise
 * AmiiboAsyncApi handles the call on the device. apiInit is the only method here that checks its
 * input: it trims the URLs, fills defaults and stores the configuration through SignetConfig. The
 * class is a lazily created singleton and keeps no state of its own.
 */
package cn.org.bjca.amiibo.api2;

import android.content.Context;

import cn.org.bjca.amiibo.api.AmiiboAsyncApi;
import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.GetCertStatusCallBack;
import cn.org.bjca.amiibo.callback.InitCallBack;
import cn.org.bjca.amiibo.callback.OriDataCallBack;
import cn.org.bjca.amiibo.callback.QueryUserCertCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.callback.VerifyCallBack;
import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.parmas.EnelopeEncryptedInfo;
import cn.org.bjca.amiibo.parmas.EnelopeOriInfo;
import cn.org.bjca.amiibo.parmas.GetCertListInfo;
import cn.org.bjca.amiibo.parmas.GetCertStatusInfo;
import cn.org.bjca.amiibo.parmas.InitInfo;
import cn.org.bjca.amiibo.parmas.OriDataInfo;
import cn.org.bjca.amiibo.parmas.ReqCertInfo;
import cn.org.bjca.amiibo.parmas.SignDataInfo;
import cn.org.bjca.amiibo.parmas.SignatureInfo;
import cn.org.bjca.amiibo.parmas.UpdateCertInfo;
import cn.org.bjca.amiibo.results.ReqCertResult;
import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.amiibo.util.Base64Util;

/**
 * AmiiboApi over the SDK's two APIs: api.AmiiboApi for the cloud certificates on the MSSP server
 * and AuthSignService (the calls that carry an activation code or an MSSP id), api.AmiiboAsyncApi
 * for the soft certificates kept on the device and for local crypto.
 */
public class AmiiboApiImpl implements AmiiboApi {
    private static AmiiboApiImpl instance = null;

    private AmiiboApiImpl() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AmiiboApiImpl getInstance() {
        if (instance == null) {
            instance = new AmiiboApiImpl();
        }
        return instance;
    }

    @Override
    public void apiInit(Context activityContext, InitInfo jObj, InitCallBack initCallBack) {
        SignetBaseResult result = new SignetBaseResult();
        // appId and servUrl are required. Without them the callback gets the parameter error and
        // nothing is stored.
        if (jObj == null || Base64Util.isEmpty(jObj.getAppId()) || Base64Util.isEmpty(jObj.getServUrl())) {
            result.setErrCode(AmiiboConstants.ErrorCodes.ERR_12200000);
            result.setErrMsg(AmiiboConstants.ResultMessage.PARAM_ERROR_MESSAGE);
            initCallBack.onInitResult(result);
            return;
        }
        // The SDK joins paths that start with "/" to these URLs.
        jObj.setServUrl(jObj.getServUrl().replaceAll("/+$", ""));
        // The signet URL defaults to the service URL before it is trimmed, so either way it ends
        // without a slash.
        if (jObj.getSignetServUrl() == null) {
            jObj.setSignetServUrl(jObj.getServUrl());
        }
        jObj.setSignetServUrl(jObj.getSignetServUrl().replaceAll("/+$", ""));
        // The self-signed setting is a string flag that defaults to "false".
        if (jObj.getUseSelfSignCert() == null) {
            jObj.setUseSelfSignCert("false");
        }
        // Both configurations are stored from the same InitInfo after it has been normalised.
        SignetConfig.setupConfig(activityContext, jObj);
        SignetConfig.setupSoftCertConfig(activityContext, jObj);
        result.setErrCode(AmiiboConstants.ErrorCodes.ERR_00000000);
        result.setErrMsg(AmiiboConstants.ResultMessage.SUCCESS_MESSAGE);
        initCallBack.onInitResult(result);
    }

    @Override
    public void apiReqCert(Context activityContext, ReqCertInfo jObj, ReqCertCallBack reqCertCallBack) {
        // An activation code selects the cloud certificate request. Without one, a soft
        // certificate is requested by nickname, type and mode.
        if (!Base64Util.isEmpty(jObj.getActivationCode())) {
            cn.org.bjca.amiibo.api.AmiiboApi.getInstance().requestCert(activityContext, reqCertCallBack, jObj.getPin(), jObj.getActivationCode());
        } else {
            AmiiboAsyncApi.getInstance().requestCert(activityContext, reqCertCallBack, jObj.getNickName(), jObj.getPin(),
                    jObj.getCertType(), jObj.getModeType());
        }
    }

    @Override
    public void apiEnvelopeDecrypt(Context activityContext, EnelopeEncryptedInfo jObj, DecDataCallBack decDataCallBack) {
        // The MSSP id decides between server decryption, which uses the certificate SN, the
        // certificate and the algorithm, and local decryption by nickname.
        if (!Base64Util.isEmpty(jObj.getMsspId())) {
            cn.org.bjca.amiibo.api.AmiiboApi.getInstance().decryptData(activityContext, decDataCallBack, jObj.getMsspId(), jObj.getCertSn(),
                    jObj.getDecCert(), jObj.getEncData(), jObj.getPin(), jObj.getAlgo());
        } else {
            AmiiboAsyncApi.getInstance().decryptDataAsync(activityContext, decDataCallBack, jObj.getEncData(), jObj.getNickName(), jObj.getPin());
        }
    }

    @Override
    public void apiEnvelopeEncrypt(Context activityContext, EnelopeOriInfo jObj, EncDataCallBack encDataCallBack) {
        // Envelope encryption always runs on the device, with the given certificate.
        AmiiboAsyncApi.getInstance().encryptDataAsync(encDataCallBack, jObj.getOriData(), jObj.getCert());
    }

    @Override
    public void apiSM4(Context activityContext, OriDataInfo jObj, OriDataCallBack oriDataCallBack) {
        // apiSM4 passes mode, data, key and IV to the device API; the context is not used.
        AmiiboAsyncApi.getInstance().symmetricCrypt(jObj.getMode(), jObj.getData(), jObj.getKey(), jObj.getIv(), oriDataCallBack);
    }

    @Override
    public void apiSM3(Context activityContext, OriDataInfo jObj, OriDataCallBack oriDataCallBack) {
        // The digest takes only the data.
        AmiiboAsyncApi.getInstance().digest(jObj.getData(), oriDataCallBack);
    }

    @Override
    public void apiSign(Context activityContext, SignDataInfo jObj, SignDataCallBack signDataCallBack) {
        if (!Base64Util.isEmpty(jObj.getMsspId())) {
            cn.org.bjca.amiibo.api.AmiiboApi.getInstance().signData(activityContext, signDataCallBack, jObj.getMsspId(), jObj.getData(),
                    jObj.getCertSn(), jObj.getCert(), jObj.getPin(), jObj.isAttach(), jObj.getSignType(), jObj.getAlgo());
        } else {
            // A soft signature uses only data, nickname and PIN. Certificate SN, attach, sign type
            // and algorithm are not passed on.
            AmiiboAsyncApi.getInstance().signData2(activityContext, signDataCallBack, jObj.getData(), jObj.getNickName(), jObj.getPin());
        }
    }

    @Override
    public void apiVerifySign(Context activityContext, SignatureInfo jObj, VerifyCallBack verifyCallBack) {
        // Verification always runs on the device, by nickname.
        AmiiboAsyncApi.getInstance().verifyData(activityContext, verifyCallBack, jObj.getOriData(), jObj.getNickName(), jObj.getSignature());
    }

    @Override
    public void apiGetCertList(Context activityContext, GetCertListInfo jObj, QueryUserCertCallBack queryUserCertCallBack) {
        if (!Base64Util.isEmpty(jObj.getMsspId())) {
            cn.org.bjca.amiibo.api.AmiiboApi.getInstance().queryUserCert(activityContext, queryUserCertCallBack, jObj.getPin(),
                    jObj.getMsspId(), jObj.getAlgo());
        } else {
            // Without an MSSP id, the device lookup uses only the certificate SN; PIN and
            // algorithm are not passed on.
            AmiiboAsyncApi.getInstance().queryUserCert(activityContext, queryUserCertCallBack, jObj.getCertSn());
        }
    }

    /** The server applies for or renews by the same P10 call; no callback, so the result is dropped. */
    @Override
    public void apiUpdateCert(Context activityContext, UpdateCertInfo jObj) {
        AmiiboAsyncApi.getInstance().requestCert(activityContext, new ReqCertCallBack() {
            @Override
            public void onReqCertResult(ReqCertResult result) {
            }
        }, jObj.getNickName(), jObj.getPin(), jObj.getCertType(), jObj.getModeType());
    }

    @Override
    public void apiGetCertStatus(Context activityContext, GetCertStatusInfo jObj, GetCertStatusCallBack getCertStatusCallBack) {
        // Certificate status is always read by certificate SN through the device API.
        AmiiboAsyncApi.getInstance().getCertStatus(activityContext, jObj.getCertSn(), getCertStatusCallBack);
    }
}
