/*
 * Holds the shared constant values of the client: server request paths and result codes, integer
 * flag and event values, image prefixes, certificate parameters, plugin class and method names,
 * bundle keys, local page locations, status and error codes, and user-facing texts. Each nested
 * interface only groups related names; every field in an interface is implicitly public, static
 * and final. String and primitive constants initialised with literals are compile-time constants,
 * which javac copies into the classes that use them, so changing a value here has no effect on
 * code that is not recompiled.
 */
package cn.org.bjca.amiibo.api2;

public interface AmiiboConstants {

    /**
     * Request paths for the server plus the codes its replies are checked against. The paths come
     * in two forms: the short "m/" and "m2/" ones have no leading slash, while the
     * "/AuthSignService/..." and "/api/tsp/..." ones start with one, so any code that joins them
     * to a base address receives both forms.
     */
    public interface ApiPaths {
        public static final String PATH_GET_USER_KEY_STATE = "m2/getuserkeystate";
        public static final String PATH_REACTIVE = "m/reactive";
        public static final String PATH_SIGN_DOC_FINISH = "m2/signdocufinish";
        public static final String PATH_SIGN_INIT = "m2/signinit";
        public static final String PATH_SIGN_DATA = "m/signdata";
        public static final String PATH_SIGN_DATA_FINISH = "m2/signdatafinish";
        public static final String PATH_UPLOAD_LIVE_IMAGE = "m2/uploadliveimage";
        public static final String PATH_REQ_VERIFY = "/AuthSignService/clientsign/v2/sign/reqVerify";
        public static final String PATH_GET_VERIFY_STATUS = "/AuthSignService/clientsign/v2/sign/getVerifyStatus";
        public static final String PATH_QUERY_USER_CERT = "/AuthSignService/clientsign/v2/cert/queryUserCert";
        public static final String PATH_AUTO_SIGN = "/AuthSignService/clientsign/v2/sign/autoSign";
        public static final String PATH_DEC_DATA = "/AuthSignService/clientsign/v2/enc/decData";
        public static final String PATH_APPLY_OR_UPDATE_CERT = "/api/tsp/cert/applyOrUpdateByP10";
        public static final String PATH_QUERY_CERT_STATUS = "/api/tsp/cert/queryCertStatusByCertSn";
        /**
         * HTTP_OK is an int to match a numeric HTTP status, while RESULT_200 is the same digits as
         * a String and only equals a text field containing exactly "200".
         */
        public static final int HTTP_OK = 200;
        /**
         * RESULT_ZER0 is spelled with the digit zero in its name, so searches for "ZERO" do not
         * find it.
         */
        public static final String RESULT_ZER0 = "0";
        public static final String RESULT_200 = "200";
        /**
         * These error codes are decimal digit strings, so they must be compared with equals, not
         * with ==, and an int result has to be turned into text first.
         */
        public static final String ERR_CODE_87907002 = "87907002";
        public static final String ERR_CODE_87908045 = "87908045";
        public static final String ERR_CODE_88500001 = "88500001";
        public static final String ERR_CODE_87904001 = "87904001";
        public static final String PATH_SELF_REG = "m2/selfreg";
        public static final String PATH_ACTIVE_DEVICE = "m2/activedevice";
        public static final String PATH_USER_ACTIVE = "m2/useractive";
        public static final String PATH_REQ_CERT = "m2/reqcert";
        public static final String PATH_USER_LOGIN = "m2/userlogin";
        public static final String PATH_PRE_CHECK = "m2/precheck";
        public static final String PATH_REG_WITH_AUTH_CODE = "m2/regwithauthcode";
        public static final String PATH_CHECK_PIN = "m2/checkpin";
    }

    /**
     * In hex these flags form three families sharing a high part: 0x60000001, 0x60000002,
     * 0x60000004 and 0x60000005; 0x20000001 to 0x20000004; and 0x50000001 to 0x50000005. Each fits
     * in a positive int.
     */
    public interface Flags {
        public static final int FLAG_1610612737 = 1610612737;
        public static final int FLAG_1610612738 = 1610612738;
        public static final int FLAG_1610612740 = 1610612740;
        public static final int FLAG_1610612741 = 1610612741;
        public static final int FLAG_536870913 = 536870913;
        public static final int FLAG_536870914 = 536870914;
        public static final int FLAG_536870915 = 536870915;
        public static final int FLAG_536870916 = 536870916;
        public static final int FLAG_1342177281 = 1342177281;
        public static final int FLAG_1342177282 = 1342177282;
        public static final int FLAG_1342177283 = 1342177283;
        public static final int FLAG_1342177284 = 1342177284;
        public static final int FLAG_1342177285 = 1342177285;
    }

    /**
     * String prefixes grouped for image handling; their use is not defined here.
     */
    public interface ImagePrefix {
        String ENDOCG_PREFIX = "ENDOCG_";
        String DOCU_PREFIX = "DOCU_";
        String ENA_PREFIX = "ENA_";
        String SD_PREFIX = "SD_";
        String SDG_PREFIX = "SDG_";
        /**
         * The standard header of a data URI for a PNG image. Putting it in front of Base64 PNG
         * text, for example "data:image/png;base64," + "iVBOR...", gives a value that an image
         * source or WebView can display directly.
         */
        String PNG_BASE64_PREFIX = "data:image/png;base64,";
    }

    /**
     * Certificate parameter keys and values: policy markers, PIN modes, key algorithms with their
     * sizes in bits, key usages, digest algorithms and data types.
     */
    public interface CertParams {
        String CERT_POLICY_COUNT = "CERT_POLICY_COUNT";
        String CERT_POLICY = "CERT_POLICY";
        String USE_PIN = "USE_PIN";
        String NO_PIN = "NO_PIN";
        String RSA_ALGO = "RSA";
        String SM2_ALGO = "SM2";
        /**
         * RSA keys use 2048 bits and SM2 keys 256 bits, so code choosing the size by algorithm
         * pairs RSA_ALGO with RSA_KEY_BITS and SM2_ALGO with SM2_KEY_BITS.
         */
        int RSA_KEY_BITS = 2048;
        int SM2_KEY_BITS = 256;
        String SIGN_USAGE = "SIGN";
        String AUTH_USAGE = "AUTH";
        String COORDINATION_USAGE = "COORDINATION";
        String SHA1_ALGO = "SHA1";
        String SHA256_ALGO = "SHA256";
        String SM3_ALGO = "SM3";
        String TEXT_DATA_TYPE = "TEXT";
        String HASH_DATA_TYPE = "HASH";
        String CLEAR_DATA_TYPE = "CLEAR_DATA";
    }

    /**
     * Fully qualified class names paired with method names, stored as plain strings. The compiler
     * does not check that these classes or methods exist, so renaming either side without updating
     * these texts only fails at run time.
     */
    public interface PluginClass {
        String SEAL_API_CLASS = "cn.org.bjca.signet.component.seal.activity.SignetSealApi";
        String SEAL_FUNC_INVOKE = "useSealFuncInvoke";
        String SEAL_PICTURE_FUNC_INVOKE = "useSealPictureFuncInvoke";
        String LIVE_CHECK_API_CLASS = "cn.org.bjca.livecheckplugin.LiveCheckApi";
        String LIVE_CHECK_INVOKE = "startLiveCheckInvoke";
        String OCR_API_CLASS = "cn.org.bjca.signet.component.ocr.activity.SignetOcrApi";
        String OCR_FUNC_INVOKE = "useOcrFuncInvoke";
        String QR_API_CLASS = "cn.org.bjca.signet.component.qr.activity.SignetQrApi";
        String QR_FUNC_INVOKE = "useQrFuncInvoke";
    }

    /**
     * Keys for values passed in Android Bundles. The field names differ from the values, for
     * example BUNDLE_CERT_TYPE holds "BUNDLE_KEY_CERT_TYPE", so the writer and the reader must
     * both use the constant and not retype the text.
     */
    public interface BundleKeys {
        String BUNDLE_CERT_TYPE = "BUNDLE_KEY_CERT_TYPE";
        String BUNDLE_MODE_TYPE = "BUNDLE_KEY_MODE_TYPE";
        String BUNDLE_SOFT_CERT_SN = "BUNDLE_KEY_SOFT_CERTSN";
        String BUNDLE_ACTIVE_CODE = "BUNDLE_KEY_ACTIVE_CODE";
        String BUNDLE_REQ_CODE = "BUNDLE_KEY_REQ_CODE";
        String BUNDLE_USER_NAME = "BUNDLE_KEY_USER_NAME";
        String BUNDLE_USER_CARD_NUMBER = "BUNDLE_KEY_USER_CARDNUMBER";
        String BUNDLE_CARD_TYPE = "BUNDLE_KEY_CARD_TYPE";
        String BUNDLE_ENTER_ORG = "BUNDLE_KEY_ENTER_ORG";
        String BUNDLE_FINDBACK_BY_SIGNET = "BUNDLE_KEY_FINDBACK_BY_SIGNET";
        String BUNDLE_MSSP_ID = "BUNDLE_KEY_MSSP_ID";
        /**
         * Unlike the other keys, these two values end in "_FIELD".
         */
        String BUNDLE_IDCARD_POS_PIC = "BUNDLE_KEY_IDCARD_POSPIC_FIELD";
        String BUNDLE_IDCARD_NEG_PIC = "BUNDLE_KEY_IDCARD_NEGPIC_FIELD";
        String BUNDLE_USER_MOBILE = "BUNDLE_KEY_USER_MOBILE";
        String BUNDLE_GEN_CERT_PIN = "BUNDLE_KEY_GEN_CERT_PIN";
        String BUNDLE_REQ_VERIFY_ALGO = "BUNDLE_KEY_REQ_VERIFY_ALGO";
        String BUNDLE_AUTOSIGN_DATA = "BUNDLE_KEY_AUTOSIGN_DATA";
        String BUNDLE_AUTOSIGN_TYPE = "BUNDLE_KEY_AUTOSIGN_TYPE";
        String BUNDLE_AUTOSIGN_ALGO = "BUNDLE_KEY_AUTOSIGN_ALGO";
        String BUNDLE_AUTOSIGN_CERT = "BUNDLE_KEY_AUTOSIGN_CERT";
        String BUNDLE_AUTOSIGN_CERT_SN = "BUNDLE_KEY_AUTOSIGN_CERTSN";
        String BUNDLE_AUTOSIGN_ATTACH = "BUNDLE_KEY_AUTOSIGN_ATTACH";
        String BUNDLE_ENC_CERT = "BUNDLE_KEY_ENC_CERT";
        String BUNDLE_ENC_DATA = "BUNDLE_KEY_ENC_DATA";
        String BUNDLE_VERIFY_SIGNATURE = "BUNDLE_KEY_VERIFY_SIGNATURE";
        String BUNDLE_VERIFY_DATA = "BUNDLE_KEY_VERIFY_DATA";
        String BUNDLE_DEC_DATA = "BUNDLE_KEY_DEC_DATA";
        String BUNDLE_DEC_CERT = "BUNDLE_KEY_DEC_CERT";
        String BUNDLE_CERT_ID = "BUNDLE_KEY_CERT_ID";
    }

    public interface KeySeed {
        String KEY_SEED_RANDOM_NAME = "KEY_SEED_RANDOM";
    }

    /**
     * Plain int event codes. Every value is distinct, so they can serve as case labels in a single
     * switch.
     */
    public interface EventCode {
        int EVENT_2020 = 2020;
        int EVENT_2021 = 2021;
        int EVENT_2022 = 2022;
        int EVENT_2023 = 2023;
        int EVENT_2024 = 2024;
        int EVENT_2025 = 2025;
        int EVENT_2026 = 2026;
        int EVENT_2027 = 2027;
        int EVENT_2028 = 2028;
        int EVENT_2029 = 2029;
        int EVENT_2030 = 2030;
        int EVENT_2031 = 2031;
        int EVENT_2032 = 2032;
        int EVENT_2033 = 2033;
        int EVENT_2034 = 2034;
        int EVENT_2035 = 2035;
        int EVENT_2036 = 2036;
        int EVENT_2037 = 2037;
        int EVENT_2038 = 2038;
        int EVENT_2039 = 2039;
        int EVENT_2050 = 2050;
        int EVENT_2110 = 2110;
        int EVENT_2111 = 2111;
        int EVENT_2112 = 2112;
        int EVENT_2113 = 2113;
        int EVENT_2114 = 2114;
        int EVENT_21140 = 21140;
        int EVENT_2115 = 2115;
        int EVENT_2116 = 2116;
        int EVENT_2117 = 2117;
        int EVENT_2118 = 2118;
        int EVENT_2119 = 2119;
    }

    public interface CityCode {
        String CITY_HK = "HK";
        String CITY_HZ = "HZ";
        String CITY_JG = "JG";
        String CITY_JI = "JI";
        String CITY_JL = "JL";
        String CITY_SB = "SB";
        String CITY_SF = "SF";
        String CITY_SG = "SG";
        String CITY_WZ = "WZ";
    }

    /**
     * STATUS_NONE is -1, outside the range of the other codes. STATUS_2001 and STATUS_2002 have
     * the same values as ReturnCode.RETURN_2001 and RETURN_2002, so a bare int does not tell which
     * table it came from.
     */
    public interface StatusCode {
        int STATUS_NONE = -1;
        int STATUS_2001 = 2001;
        int STATUS_2002 = 2002;
    }

    /**
     * Text values compared against server or page results.
     */
    public interface AuthResult {
        String AUTHCODE_RIGHT_NAME = "AUTHCODE_RIGHT"; // 授权码正确
        String NO_USER_NAME = "NO_USER";
        /**
         * "true" and "false" as text; String.equals is case-sensitive, so "TRUE" matches neither.
         * Boolean.parseBoolean would instead accept any case.
         */
        String TRUE_TEXT = "true";
        String FALSE_TEXT = "false";
    }

    public interface CertScope { // 证书范围
        String PERSONAL_SCOPE = "PERSONAL";
        String ENTERPRISE_SCOPE = "ENTERPRISE";
    }

    public interface PageUrls {
        String OLD_USER_PAGE = "file:///android_asset/MsspClient/olduser.html";
        String OLD_USER_ENTERPRISE_PAGE = "file:///android_asset/MsspClient/olduseren.html";
        String ACTIVE_PIN_PAGE = "file:///android_asset/MsspClient/active_pin.html";
        String SOFT_ACTIVE_PIN_PAGE = "file:///android_asset/MsspClient/soft_active_pin.html";
        String ACTIVE_NO_PIN_PAGE = "file:///android_asset/MsspClient/active_nopin.html";
        String INPUT_PHONE_PAGE = "file:///android_asset/MsspClient/inputPhoneNum.html";
        String CONFIRM_ID_PAGE = "file:///android_asset/MsspClient/confirmID.html";
        String AGREEMENT_JSON_URL = "https://agreement.example/MSSPFileServer/agreement.json";
    }

    /**
     * Text values naming the different ways a user is activated.
     */
    public interface ActiveUserType { // 激活用户方式
        String USER_ACTIVE = "ActiveUser";
        String ENTERPRISE_ACTIVE = "ActiveEnterprise";
        @Deprecated
        String ENTERPRISE_OPERATOR_ACTIVE = "ActiveEnterpriseOperator";
        String ANONYMOUS_ACTIVE = "ActiveAnonyUser";
    }

    /**
     * Integer return codes, listed out of numeric order. Every value is distinct, so they can all
     * be case labels in one switch.
     */
    public interface ReturnCode {
        int RETURN_1002 = 1002;
        int RETURN_1008 = 1008;
        int RETURN_1001 = 1001;
        int RETURN_1009 = 1009;
        int RETURN_1036 = 1036;
        int RETURN_1042 = 1042;
        int RETURN_1031 = 1031;
        int RETURN_1032 = 1032;
        int RETURN_1010 = 1010;
        int RETURN_1013 = 1013;
        int RETURN_1050 = 1050;
        int RETURN_1051 = 1051;
        int RETURN_1052 = 1052;
        int RETURN_1060 = 1060;
        int RETURN_1061 = 1061;
        int RETURN_1062 = 1062;
        int RETURN_1063 = 1063;
        int RETURN_1064 = 1064;
        int RETURN_1065 = 1065;
        int RETURN_1066 = 1066;
        int RETURN_1079 = 1079;
        int RETURN_1078 = 1078;
        int RETURN_1080 = 1080;
        int RETURN_2201 = 2201;
        int RETURN_2202 = 2202;
        int RETURN_1081 = 1081;
        int RETURN_1082 = 1082;
        int RETURN_1083 = 1083;
        int RETURN_1084 = 1084;
        int RETURN_1085 = 1085;
        int RETURN_1086 = 1086;
        int RETURN_1087 = 1087;
        int RETURN_2001 = 2001;
        int RETURN_2002 = 2002;
        int RETURN_2003 = 2003;
        int RETURN_2004 = 2004;
        int RETURN_2005 = 2005;
        int RETURN_1005 = 1005;
        int RETURN_1003 = 1003;
        int RETURN_1012 = 1012;
        int RETURN_1015 = 1015;
        int RETURN_1016 = 1016;
        int RETURN_1020 = 1020;
        int RETURN_1007 = 1007;
        int RETURN_1011 = 1011;
    }

    /**
     * Error codes written as hex text with a "0x" prefix and upper-case digits, so equals with
     * "0x8000100a" fails. Values from 0x80000000 upward exceed Integer.MAX_VALUE (2147483647), so
     * Integer.decode throws NumberFormatException for them, while Long.decode reads every value
     * here.
     */
    public interface ErrorCodes {
        String ERR_14200008 = "0x14200008";
        String ERR_80000000 = "0x80000000";
        String ERR_81E00000 = "0x81E00000";
        String ERR_8000000A = "0x8000000A";
        String ERR_80001006 = "0x80001006";
        String ERR_81200001 = "0x81200001";
        String ERR_8000100A = "0x8000100A";
        String ERR_00000000 = "0x00000000";
        String ERR_11000001 = "0x11000001";
        String ERR_12200000 = "0x12200000";
        String ERR_18000002 = "0x18000002";
        String ERR_81100002 = "0x81100002";
        String ERR_80001003 = "0x80001003";
        /**
         * ERR_81200001_ALT holds the same text as ERR_81200001, so the two always compare equal
         * and cannot tell two sources apart.
         */
        String ERR_81200001_ALT = "0x81200001";
        String ERR_12100000 = "0x12100000";
        String ERR_14100001 = "0x14100001";
        String ERR_14100002 = "0x14100002";
        String ERR_15100001 = "0x15100001";
        String ERR_8000100D = "0x8000100D";
        String ERR_8000100C = "0x8000100C";
        String ERR_8000100E = "0x8000100E";
        String ERR_80001008 = "0x80001008";
        String ERR_80001012 = "0x80001012";
        String ERR_14300001 = "0x14300001";
        String ERR_8000300A = "0x8000300A";
        String ERR_80004004 = "0x80004004";
        String ERR_8000402C = "0x8000402C";
        String ERR_80001009 = "0x80001009";
        String ERR_14200004 = "0x14200004";
        String ERR_14200007 = "0x14200007";
    }

    /**
     * Written in hex, with the decimal value in each name: 0x100 is 256, 0x101 is 257, 0x110 is
     * 272, and 0x1000102 is 16777216 + 258 = 16777474.
     */
    public interface ApiCode {
        int CODE_256 = 0x100;
        int CODE_257 = 0x101;
        int CODE_272 = 0x110;
        int CODE_16777474 = 0x1000102;
        int CODE_16777475 = 0x1000103;
    }

    public interface ResultMessage {
        String SUCCESS_MESSAGE = "\u6210\u529f";
        String USER_CANCEL_MESSAGE = "\u7528\u6237\u53d6\u6d88\u64cd\u4f5c";
        String NETWORK_UNAVAILABLE_MESSAGE = "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e";
        String PRE_CHECK_FAILED_MESSAGE = "\u9884\u9a8c\u8bc1\u4fe1\u606f\u5931\u8d25";
        /**
         * Ends with a colon, so a detail string can be added straight after it.
         */
        String EXCEPTION_PREFIX_MESSAGE = "\u5f02\u5e38:";
        String PARAM_ERROR_MESSAGE = "\u53c2\u6570\u5f02\u5e38";
        String USER_NOT_EXIST_MESSAGE = "\u7528\u6237\u4e0d\u5b58\u5728\u6216\u5df2\u6ce8\u9500";
        String USER_NOT_ACTIVE_MESSAGE = "\u7528\u6237\u672a\u6fc0\u6d3b";
        String USER_FROZEN_MESSAGE = "\u7528\u6237\u88ab\u51bb\u7ed3";
        String DEVICE_CERT_REVOKED_MESSAGE = "\u7528\u6237\u8bbe\u5907\u8bc1\u4e66\u5df2\u6ce8\u9500";
        String SMS_CODE_ERROR_MESSAGE = "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef";
        String NO_LOCAL_CERT_MESSAGE = "\u672c\u5730\u65e0\u8bc1\u4e66";
        String FINGERPRINT_UNSUPPORTED_MESSAGE = "\u8bbe\u5907\u4e0d\u652f\u6301\u6307\u7eb9";
        String NO_FINGERPRINT_MESSAGE = "\u8bbe\u5907\u5185\u65e0\u6307\u7eb9";
        String SERVICE_ERROR_MESSAGE = "\u670d\u52a1\u5f02\u5e38,\u8bf7\u68c0\u67e5\u6fc0\u6d3b\u7801\u6216\u7528\u6237\u4fe1\u606f\u7b49\u53c2\u6570\u662f\u5426\u6b63\u786e";
        String FEATURE_UNSUPPORTED_MESSAGE = "\u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd";
        String PRIVACY_REJECTED_MESSAGE = "\u7528\u6237\u4e0d\u63a5\u53d7\u9690\u79c1\u534f\u8bae\uff0c\u529f\u80fd\u65e0\u6cd5\u6b63\u5e38\u6267\u884c";
        String API_MISSING_MESSAGE = "\u8c03\u7528\u7684\u63a5\u53e3\u4e0d\u5b58\u5728";
        /**
         * Only the leading "PIN" is plain ASCII; the rest of the text is escaped.
         */
        String PIN_ERROR_MESSAGE = "PIN\u53e3\u4ee4\u9519\u8bef";
        String FROZEN_MESSAGE = "\u51bb\u7ed3";
        String REVOKED_MESSAGE = "\u540a\u9500";
        String SERVER_NO_CERT_MESSAGE = "\u670d\u52a1\u5668\u65e0\u8bc1\u4e66";
    }

    public interface PrivacyText {
        /**
         * The intro text ends with "\n", so joining it with PRIVACY_CONSENT_TEXT puts the consent
         * sentence on its own line.
         */
        String PRIVACY_INTRO_TEXT = "感谢您使用云签名服务。以下政策将帮助您了解云签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n";
        String PRIVACY_CONSENT_TEXT = "请您阅读个人信息保护政策和用户服务协议，点击“同意”后开始接受我们的服务。";
    }
}
