/*
 * Moves requests whose encoded path starts with /wisdom/ to the scheme, host and port of
 * SwitchUrlUtil's base URL, which is read again on every request.
 */
package com.soldenia.common.byh.inter;

import com.soldenia.common.byh.util.SwitchUrlUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends the calls of the JDE hospital platform (paths under /wisdom/) to the platform's host,
 * which is the base URL of the app's setting; other calls pass unchanged.
 */
public class RequestUrlReplaceInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.parse(SwitchUrlUtil.getInitBaseUrl());
        // HttpUrl.parse gives null for a base URL it cannot read, and then every call passes
        // unchanged.
        if (base == null || !request.url().encodedPath().startsWith("/wisdom/")) {
            return chain.proceed(request);
        }
        // Path and query stay as they were, so a path inside the base URL is not added; a base
        // with no explicit port gives its scheme's default port.
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
