/*
 * Holds the key names and three process-wide static maps that pass a request's outcome to the
 * handler subclasses. Producers fill resultData under these keys, with putSuccessCode writing the
 * success pair. A handler's buildResult reads the entries and then calls clearSession. Because all
 * handlers share these maps, each request's result must be built once and before the next request
 * writes to them.
 */
package cn.org.bjca.amiibo.handler;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.amiibo.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 *  回调结果处理基类
 *
 */
public class ResultBase
{
    public final static String tempIdCardInfoSidePath = "/TEMP_USER_IDCARD_INFOSIDE.jpg";

    public final static String tempIdCardFlagSidePath = "/TEMP_USER_IDCARD_FLAGSIDE.jpg";

    public final static String tempVerifyIdReq = "TEMP_REQ_VERIFYID";

    public final static String userCert = "USER_CERT";

    public final static String signData = "SIGN_DATA";

    public final static String signDataList = "SIGN_DATA_LIST";

    public final static String signDataJobId = "SIGN_DATA_JOB_ID";

    public final static String liveCheckBestFaceImage = "LIVECHECK_BEST_FACE_IMAGE";

    public final static String deviceList = "DEVICE_LIST";

    public final static String userCertList = "USERCERT_LIST";

    public final static String encData = "ENC_DATA";

    public final static String userPin = "USER_PIN";

    public final static String userStateCode = "USER_STATE_CODE";

    public final static String qrGeneralRegisterCode = "QR_GENERAL_REGISTERCODE";

    public final static String qrGeneralSignCode = "QR_GENERAL_SIGNCODE";

    /**
     * Read by the handlers as Integer.valueOf of a string and looked up in
     * SignetConfig.passwordCodes to pick which entries go into a result.
     */
    public final static String reqCode = "REQ_CODE";

    public final static String errCode = "ERR_CODE";

    public final static String errMsg = "ERR_MSG";

    public final static String userMsspId = "USER_MSSPID";

    public final static String userName = "USER_NAME";

    public final static String userMobile = "USER_MOBILE";

    public final static String userSelfRegister = "USER_SELFREGISTER";

    public final static String userIdCardNumber = "USER_ID_CARD_NUMBER";

    public final static String userIdCardType = "USER_ID_CARD_TYPE";

    public final static String userSignImage = "USER_SIGN_IMAGE";

    /**
     * 证书序列号-软证书
     */
    public final static String softCertSn = "SOFT_CERT_SN";

    /**
     * 签名证书
     */
    public final static String softSignCert = "SOFT_SIGN_CERT";

    /**
     * 加密证书
     */
    public final static String softEncCert = "SOFT_ENC_CERT";

    /**
     * 证书链
     */
    public final static String softCertChain = "SOFT_CERT_CHAIN";

    /**
     * 证书状态
     */
    public final static String softCertStatus = "SOFT_CERT_STATUS";

    public final static String softSignature = "SOFT_SIGNATURE";

    public final static String tempPrecheckResult = "TEMP_PRECHECK_RESULT";

    public final static String tempSignInitResult = "TEMP_SIGNINIT_RESULT";

    public final static String tempAddSignResult = "TEMP_ADD_SIGN_RESULT";

    public final static String tempSignDocInitResult = "TEMP_SIGNDOC_INIT_RESULT";

    public final static String tempDocuId = "TEMP_DOCU_ID";

    public final static String tempBestFacePath = "TEMP_BESTFACE_PATH";

    public final static String tempOcrConfig = "TEMP_OCR_CONFIG";

    public final static String tempOcrCurrentTime = "TEMP_OCR_CURRENT_TIME";

    public final static String tempIdPosPicField = "TEMP_ID_POSPIC_FIELD";

    public final static String tempIdNegPicField = "TEMP_ID_NEGPIC_FIELD";

    public static volatile Map<String, String> sessionStrings = new HashMap<String, String>();

    /**
     * Values are typed Object because entries differ in kind; QueryUserCertHandler, for example,
     * reads a List under USERCERT_LIST while the codes are strings.
     */
    public static volatile Map<String, Object> resultData = new HashMap<String, Object>();

    /**
     * clearSession does not touch this map, so its entries outlive a built result.
     */
    public static volatile Map<String, String> tempStrings = new HashMap<String, String>();

    /**
     * 清除缓存session
     */
    public static final void clearSession()
    {
        // Resets everything tied to one request: the pending callback, two of the three maps, the
        // overlay, tip and agreement dialogs, and the logging flag.
        SignetActivity.pendingCallback = null;
        sessionStrings.clear();
        resultData.clear();
        DialogHelper.dismissOverlay();
        DialogHelper.dismissTip();
        DialogHelper.dismissAgreement();
        // Logging is switched off after every result, so a later request that needs it must turn
        // it on again.
        SignetConfig.logEnabled = false;
    }

    /**
     * Builds a result holding only the code and message. It clears the session like the
     * subclasses' buildResult, so any other entries must be read before this call.
     */
    public static final SignetBaseResult newBaseResult() {
        SignetBaseResult baseResult = new SignetBaseResult();
        baseResult.setErrCode(String.valueOf(resultData.get(errCode)));
        baseResult.setErrMsg(String.valueOf(resultData.get(errMsg)));
        clearSession();
        return baseResult;
    }

    /**
     * Writes the code that the CertStatus, QueryUserCert, ReqCert and SignData handlers test for
     * before they copy payload fields.
     */
    public static void putSuccessCode() {
        resultData.put(errCode, "0x00000000");
        resultData.put(errMsg, "成功");
    }
}
