/*
 * Reads each response body as JSON without consuming it. Non-success "code" or "status" values are
 * reported to the Bugly crash reporter with the request URL, request body and response text.
 * mResData carries the response text from intercept into operalErrCode and is cleared after each
 * report. Exceptions from the rest of the chain are also reported, then rethrown as IOException.
 */
package com.soldenia.common.byh.inter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCodeCeptor implements Interceptor {

    private static final String TAG = "HttpCodeCeptor";

    /**
     * A "code" of this value counts as success; operalErrCode also accepts 200.
     */
    private static final int CODE_OK = 1;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Instance state shared across all calls made through this interceptor; it is set just before
     * operalErrCode reads it.
     */
    private String mResData;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        try {
            Response response = chain.proceed(builder.build());

            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    BufferedSource source = body.source();
                    if (source != null) {
                        // Buffers the whole body. Reading a clone leaves the original buffer
                        // intact, so later consumers still receive the full body.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        if (buffer != null) {
                            String data = buffer.clone().readString(UTF8);
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("code")) {
                                        int errCode = jsonObject.optInt("code");
                                        // Success codes do not store the text; operalErrCode is
                                        // still called but returns at once for 1.
                                        if (errCode != CODE_OK) {
                                            mResData = data;
                                        }
                                        operalErrCode(errCode, originalRequest);
                                    }

                                    // "status" always stores the text. A body with both fields is
                                    // checked twice: for {"code":5,"status":200}, code 5 is
                                    // reported and status 200 is skipped.
                                    if (jsonObject.has("status")) {
                                        int errCode = jsonObject.optInt("status");
                                        mResData = data;
                                        operalErrCode(errCode, originalRequest);
                                    }
                                } catch (JSONException e) {
                                    CrashReport.postCatchedException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            return response;
        } catch (Exception e) {

            CrashReport.postCatchedException(new Throwable("Exc==" + e + "="+" " +
                    "reqUrl=" + originalRequest));

            e.printStackTrace();
            // Keeps IOException as is so OkHttp callers see an I/O failure; any other exception is
            // wrapped.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }


    /**
     * 操作错误码，非成功码上报 Bugly
     */
    private void operalErrCode(int errCode, Request request) throws IOException {
        // Both 200 and 1 count as success; mResData is cleared only when this branch runs.
        if (errCode != 200 && errCode != CODE_OK) {
            //token过期
            if (errCode == 1110001) {
                // One endpoint path skips the toast, but it is still reported below.
                if(!request.url().encodedPath().endsWith("cloud/doctorbasedata/doctorWorkInfo/getDocWorkInfoService")){
                    ToastUtils.showLong( "token失效");
                }
                String reqUrl = "ErrCode=" + errCode + "," + "reqUrl: " + request.toString();
                CrashReport.postCatchedException(new Throwable(reqUrl));

            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("ErrCode=" + errCode + ",reqUrl: "+ request.toString() + "\n");
                RequestBody body = request.body();
                if (body != null) {
                    // Copies the request body into a fresh Buffer for the report, using the
                    // content type's charset or UTF-8 by default.
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = UTF8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }
                    if (charset != null) {
                        sb.append(", request body:" + buffer.readString(charset));
                    }
                }
                if (mResData != null) {
                    sb.append(", res data:" + mResData);
                }
                String reqUrl = sb.toString();
                CrashReport.postCatchedException(new Throwable(reqUrl));

            }
            mResData = null;
        }
    }
}
