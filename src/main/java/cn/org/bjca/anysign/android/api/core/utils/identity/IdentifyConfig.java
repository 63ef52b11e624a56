/*
 * A single shared instance that builds the identity-service addresses from the base URL in
 * ByConfiguration and two fixed paths.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import com.soldenia.common.byh.ByConfiguration;

/**
 * 实名核验服务的地址：应用的服务器设置，加上取认证信息与核验结果的路径。
 */
public class IdentifyConfig {
    private static final IdentifyConfig INSTANCE = new IdentifyConfig();

    public static IdentifyConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        String url = ByConfiguration.getApiReleaseUrl();
        // Only one trailing slash is removed, so joining the result with a path that starts with a
        // slash leaves a single slash between them.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getAuthInfoPath() {
        return "/identity/v1/authInfo";
    }

    public String getVerifyPath() {
        return "/identity/v1/verify";
    }
}
