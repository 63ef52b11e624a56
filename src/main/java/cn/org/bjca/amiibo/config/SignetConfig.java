/*
 * Holds process-wide lookup tables for result codes and writes initialization settings into
 * persistent configuration. The static blocks fill several maps. Two maps link integer request
 * codes to Android permissions and to prompts. Sets group result codes into categories. One map
 * turns error code strings into other code strings. All of these are public, mutable and shared by
 * every caller. setupConfig and setupSoftCertConfig copy values from an InitInfo into ConfigReader
 * under fixed keys. They must run before code that reads those keys, such as AppDao reading
 * APP_ID.
 */
package cn.org.bjca.amiibo.config;

import android.Manifest;
import android.content.Context;

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.parmas.InitInfo;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.SdkHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SignetConfig implements AmiiboConstants.StatusCode, AmiiboConstants.ApiCode, AmiiboConstants.ReturnCode {

    /**
     * Keyed by the same four request codes as permissionMessages, so one code looks up both the
     * Android permission to request and the prompt to show the user.
     */
    public static HashMap<Integer, String> permissionNames = new HashMap<>();
    public static HashMap<Integer, String> permissionMessages = new HashMap<>();
    /**
     * Filled below with messages for 2001 (network error), -1 (unknown error) and 2002 (no trusted
     * certificate set under assets); 2001 and 2002 also appear in passwordCodes.
     */
    public static HashMap<Integer, String> errorMessages = new HashMap<>();
    /**
     * The category sets overlap, so checks against different sets are independent: 1081 is in
     * authCodes, retryCodes, offlineCodes and tokenCodes, and 1051 is in skipCodes, authCodes and
     * signCodes.
     */
    public static Set<Integer> skipCodes = new HashSet<>();
    public static Set<Integer> retryCodes = new HashSet<>();
    public static Set<Integer> signCodes = new HashSet<>();
    public static Set<Integer> authCodes = new HashSet<>();
    public static Set<Integer> offlineCodes = new HashSet<>();
    public static Set<Integer> tokenCodes = new HashSet<>();
    public static Set<Integer> passwordCodes = new HashSet<>();
    public static String sdkVersion = "V2.2.3_Amiibo";
    /**
     * Looking up "0" or "0x14300001" returns the key unchanged, and the two keys "0x80004004" and
     * "0x8000402C" both map to the same value.
     */
    public static HashMap<String, String> errorCodeMap = new HashMap<>();
    /**
     * Starts off and is not switched on anywhere in this class.
     */
    public static boolean logEnabled = false;
    
    static{
        errorCodeMap.put("0","0");
        errorCodeMap.put("0x14300001","0x14300001");
        errorCodeMap.put("0x8000100D","0x8120000A");
        errorCodeMap.put("0x8000100C","0x81200003");
        errorCodeMap.put("0x8000100E","0x81200006");
        errorCodeMap.put("0x80001008","0x8120000B");
        errorCodeMap.put("0x8000300A","0x81800009");
        errorCodeMap.put("0x80004004","0x8180000A");
        errorCodeMap.put("0x8000402C","0x8180000A");
        errorCodeMap.put("0x80001009","0x81200001");
    }
    
    static {

        errorMessages.put(2001, "网络异常");
        errorMessages.put(-1, "未知异常");
        errorMessages.put(2002, "assets目录下未设置可信证书");

        permissionMessages.put(256, "为正确使用功能，请开启相机权限");
        permissionMessages.put(257, "为正确使用功能，请开启指纹权限");
        permissionMessages.put(16777474, "为正确使用功能，请开启设备信息或电话权限");
        permissionMessages.put(16777475, "为正确使用功能，请开启存储权限");

        permissionNames.put(16777474, Manifest.permission.READ_PHONE_STATE);
        permissionNames.put(256, Manifest.permission.CAMERA);
        // Given as a literal string rather than a Manifest constant, unlike the other three
        // permissions.
        permissionNames.put(257, "android.permission.USE_FINGERPRINT");
        permissionNames.put(16777475, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        skipCodes.add(1015);
        skipCodes.add(1051);
        skipCodes.add(1064);
        skipCodes.add(1016);
        skipCodes.add(1087);
        skipCodes.add(1086);
        skipCodes.add(2002);

        authCodes.add(1031);
        authCodes.add(1032);
        authCodes.add(1036);
        authCodes.add(1002);
        authCodes.add(1001);
        authCodes.add(1009);
        authCodes.add(1008);
        authCodes.add(1051);
        authCodes.add(1052);
        authCodes.add(1050);
        authCodes.add(1042);
        authCodes.add(1079);
        authCodes.add(1078);

        authCodes.add(1063);
        authCodes.add(1065);
        authCodes.add(1060);
        authCodes.add(1061);
        authCodes.add(1062);
        authCodes.add(1080);
        authCodes.add(2201);
        authCodes.add(2202);
        authCodes.add(1081);
        authCodes.add(1082);
        authCodes.add(1083);
        authCodes.add(1084);
        authCodes.add(1085);

        retryCodes.add(1003);
        retryCodes.add(1009);
        retryCodes.add(1008);
        retryCodes.add(1016);
        retryCodes.add(1012);
        retryCodes.add(1015);
        retryCodes.add(1013);
        retryCodes.add(1064);
        retryCodes.add(1081);

        signCodes.add(1050);
        signCodes.add(1051);

        offlineCodes.add(1003);
        offlineCodes.add(1005);
        offlineCodes.add(1012);
        offlineCodes.add(1007);
        offlineCodes.add(1011);
        offlineCodes.add(2201);
        offlineCodes.add(2202);
        offlineCodes.add(1081);
        offlineCodes.add(2001);

        tokenCodes.add(1002);
        tokenCodes.add(1001);
        tokenCodes.add(1009);
        tokenCodes.add(1008);
        tokenCodes.add(1042);
        tokenCodes.add(1078);
        tokenCodes.add(1010);
        tokenCodes.add(1013);
        tokenCodes.add(1081);

        passwordCodes.add(2001);
        passwordCodes.add(2002);
        passwordCodes.add(2003);
    }

    /**
     * Every InitInfo string getter used here must return non-null, because each value is trimmed
     * before being stored.
     */
    public static void setupConfig(Context ctx, InitInfo initInfo) {
        ConfigReader.put(ctx, "APP_ID", initInfo.getAppId().trim());
        ConfigReader.put(ctx, "QR_CODE_SERV_URL", initInfo.getServUrl().trim());
        String signetServUrl = (!initInfo.getSignetServUrl().contains("/MSSPServer/")) ? initInfo.getSignetServUrl().trim() + "/MSSPServer/" : initInfo.getSignetServUrl().trim();
        ConfigReader.put(ctx, "SERV_URL", signetServUrl);
        ConfigReader.put(ctx, "USE_SELF_SIGN_CERT", initInfo.getUseSelfSignCert().trim());

        // The flag is compared untrimmed and case-insensitively, so "TRUE" also enables it; any
        // exception while reading the certificates or handing them to HttpHelper is swallowed and
        // setup continues.
        if (!Base64Util.isEmpty(initInfo.getUseSelfSignCert()) && initInfo.getUseSelfSignCert().equalsIgnoreCase("true")) {
            try {
                String[] certificates = SdkHelper.readCertificates(ctx);
                HttpHelper.setTrustedCerts(certificates);
            } catch (Exception ignore) {
            }
        }

        // A seed is generated only when none is stored, so repeated setup calls keep the first
        // value.
        if (Base64Util.isEmpty(ConfigReader.getValue(ctx, "SEED_RANDOM"))) {
            String seed_random = CertCryptoHelper.generateRandomHex(32);
            ConfigReader.put(ctx, "SEED_RANDOM", seed_random);
        }

        // Set to "0" only when unset, so a value saved earlier survives re-initialization.
        if (Base64Util.isEmpty(ConfigReader.getValue(ctx, "SHOW_PRIVACY_MODE"))) {
            ConfigReader.put(ctx, "SHOW_PRIVACY_MODE", String.valueOf(0));
        }
    }

    /**
     * Writes to keys suffixed _SOFT_CERT, apart from those written by setupConfig, so both setups
     * can be stored side by side; the app ID and server URL getters must be non-null because they
     * are trimmed.
     */
    public static void setupSoftCertConfig(Context ctx, InitInfo initInfo) {
        ConfigReader.put(ctx, "APP_ID_SOFT_CERT", initInfo.getAppId().trim());
        ConfigReader.put(ctx, "SERV_URL_SOFT_CERT", initInfo.getServUrl().trim());
        ConfigReader.put(ctx, "CERT_POLICY", String.valueOf(initInfo.getCertPolicy()));

        // Uses the same privacy-mode default as setupConfig, so whichever setup runs first decides
        // the stored value.
        if (Base64Util.isEmpty(ConfigReader.getValue(ctx, "SHOW_PRIVACY_MODE"))) {
            ConfigReader.put(ctx, "SHOW_PRIVACY_MODE", String.valueOf(0));
        }
    }
}
