/*
 * Reads platform and server settings from system properties on each call, falling back to fixed
 * defaults. It also exposes the three platform codes that callers compare with getPlatformCode.
 */
package com.soldenia.common.byh;

/**
 * The build's platform and server settings. The backend base URL is the one setting
 * "doctor.server" (a system property), which defaults to a server on this machine; the platform
 * is the setting "doctor.platform".
 */
public class ByConfiguration {
    /**
     * The three codes getPlatformCode may be compared against; BYH is also its default.
     */
    private static final String BY_NODE = "BYH";
    private static final String HT_NODE = "HYT";
    private static final String ZDY_NODE = "ZDY";

    public static String getApiReleaseUrl() {
        // Read anew on every call, so a property set while the app runs applies to later callers.
        return System.getProperty("doctor.server", "http://127.0.0.1:8090/");
    }

    /** The platform: the setting "doctor.platform" (a system property), BYH when unset. */
    public static String getPlatformCode() {
        return System.getProperty("doctor.platform", BY_NODE);
    }

    public static String getByNode() {
        return BY_NODE;
    }

    public static String getHtNode() {
        return HT_NODE;
    }

    public static String getZdyNode() {
        return ZDY_NODE;
    }

    /** The WeChat open-platform app id used for sharing: the setting "doctor.wechat.appid" (none by default). */
    public static String getWeChatAppId() {
        return System.getProperty("doctor.wechat.appid", "");
    }
}
