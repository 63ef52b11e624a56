/*
 * Builds a new OkHttp client and Retrofit service on every createFitApi call, each with 20-second
 * connect and read timeouts. OkHttp runs application interceptors in the order they are added, so
 * the registered ones come before the four fixed ones. Answers are parsed with Gson and returned
 * as RxJava 2 types.
 */
package com.soldenia.common.base.mvp;

import com.blankj.utilcode.util.Utils;
import com.soldenia.common.byh.inter.HeaderTokenCeptor;
import com.soldenia.common.byh.inter.HttpCodeCeptor;
import com.soldenia.common.byh.inter.MD5Interceptor;
import com.soldenia.common.byh.inter.NetworkStatusCeptor;
import com.soldenia.common.byh.util.SwitchUrlUtil;
import com.soldenia.common.http.RetrofitHelpr;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the models: builds the Retrofit API interfaces on the base URL of SwitchUrlUtil, with
 * the header, signature, answer-code and network-state interceptors on every request, after the extra ones
 * registered with RetrofitHelpr.
 */
public class BaseModel {
    public <T> T createFitApi(Class<T> cls) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        // Added first, so these see every request before the four fixed interceptors change it.
        for (Interceptor interceptor : RetrofitHelpr.getInstance().getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder
                .addInterceptor(new HeaderTokenCeptor(Utils.getApp()))
                .addInterceptor(new MD5Interceptor())
                .addInterceptor(new HttpCodeCeptor())
                .addInterceptor(new NetworkStatusCeptor())
                .build();
        // The base URL is read on every call, so a change made through SwitchUrlUtil reaches APIs
        // created afterwards but not ones already made.
        return new Retrofit.Builder()
                .baseUrl(SwitchUrlUtil.getInitBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    /**
     * Only another name for createFitApi.
     */
    public <T> T createApi2(Class<T> cls) {
        return createFitApi(cls);
    }
}
