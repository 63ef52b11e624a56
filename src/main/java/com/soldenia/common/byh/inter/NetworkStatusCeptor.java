/*
 * Shows a toast when the device has no connection, or is connected but the network is not usable.
 * The request is always forwarded unchanged afterwards, so the check only informs the user and
 * never blocks a call.
 */
package com.soldenia.common.byh.inter;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkStatusCeptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络不可用，请检查您的网络");
        } else {
            if (!NetworkUtils.isAvailable()) {
                ToastUtils.showShort("当前网络差，请稍后再试");
            }
        }
        return chain.proceed(chain.request());
    }
}
