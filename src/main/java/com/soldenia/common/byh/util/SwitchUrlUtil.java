/*
 * The field is public and not final, and getInitBaseUrl reads it on each call, so a new value
 * reaches RequestUrlReplaceInterceptor on the next request.
 */
package com.soldenia.common.byh.util;

import com.soldenia.common.byh.ByConfiguration;

/**
 * The base URL that the HTTP layer uses: the release URL of ByConfiguration unless switched.
 */
public class SwitchUrlUtil {
    public static final SwitchUrlUtil INSTANCE = new SwitchUrlUtil();
    public static String initBaseUrl = ByConfiguration.getApiReleaseUrl();

    public static String getInitBaseUrl() {
        return initBaseUrl;
    }
}
