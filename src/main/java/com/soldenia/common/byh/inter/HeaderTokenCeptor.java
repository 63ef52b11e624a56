/*
 * OkHttp interceptor that adds identity and client headers to every request, then forwards it. The
 * values come from VertifyDataUtil and ByConfiguration. The app code and token headers are added
 * only when they are non-empty. The client type header is derived from the platform code. If
 * proceed throws, the request is sent once more, and a second failure propagates to the caller.
 */
package com.soldenia.common.byh.inter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.soldenia.common.byh.ByConfiguration;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.util.common.AppCommUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderTokenCeptor implements Interceptor {
    private static final String TAG = "HeaderTokenCeptor";
    private static final String RESULT_TAG = "token_log";
    private Context mContext;
    /**
     * The context is kept for the VertifyDataUtil lookups and the system language query.
     */
    public HeaderTokenCeptor(Context context){
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        String token = VertifyDataUtil.getInstance(mContext).getToken();
        String  appCode =  VertifyDataUtil.getInstance(mContext).getOpenCode();
        // Logs only whether a token exists, never its value.
        Log.i(TAG, "token===>" + (TextUtils.isEmpty(token) ? "empty" : "present"));
        if (!TextUtils.isEmpty(appCode)) {
            builder.addHeader("appCode", appCode);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);   // 添加自定义消息头
            // The same token is sent under two header names.
            builder.addHeader("accessToken", token);
        }
        builder.addHeader("app_channel", "android");
        builder.addHeader("app_version", AppUtils.getAppVersionName());
        builder.addHeader("accept-language", AppCommUtil.getCurrSysLanguage(mContext));
        builder.addHeader("organId", String.valueOf(VertifyDataUtil.getInstance().getHospitalId()));
        // 按平台编码确定客户端类型，后面的判断优先
        String platform = "";
        if(ByConfiguration.getPlatformCode().equals(ByConfiguration.getByNode())){
            platform = "app_byh";
        }
        if(ByConfiguration.getPlatformCode().equals(ByConfiguration.getHtNode())){
            platform = "app_hyt";
        }
        if(ByConfiguration.getPlatformCode().equals("NCEFY")){
            platform = "app_ndr";
        }
        if(ByConfiguration.getPlatformCode().equals(ByConfiguration.getZdyNode())){
            platform = "app_zdy";
        }

        if(ByConfiguration.getPlatformCode().equals("LYCITYYS")){
            platform = "app_lyt";
        }

        if(ByConfiguration.getPlatformCode().equals("YCRMYY")){
            platform = "app_yc";
        }

        builder.addHeader("doctor-client-type", platform);
        Log.i(TAG, "intercept: sys language is :" + AppCommUtil.getCurrSysLanguage(mContext));
        if (!TextUtils.isEmpty(VertifyDataUtil.getInstance().getUserId())) {
            builder.addHeader("userId", VertifyDataUtil.getInstance().getUserId());
        }
        if (!TextUtils.isEmpty(VertifyDataUtil.getInstance().getDoctorId())) {
            builder.addHeader("doctorId",  VertifyDataUtil.getInstance().getDoctorId());
        }
        Response response;
        try {
             response = chain.proceed(builder.build());
        } catch (Exception e) {
            // 请求失败时重试一次
            response= chain.proceed(builder.build());
        }
        return response;
    }
}
