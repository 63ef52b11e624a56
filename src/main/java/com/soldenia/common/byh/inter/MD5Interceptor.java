/*
 * Adds a "signMsg" header computed from the request parameters. The query string is signed when
 * one is present; otherwise the body is signed. Parameters in key=value&... form are sorted and
 * turned into a JSON object string before hashing. Multipart bodies, bodies without a content
 * type, and requests with neither query nor body sign an empty string. md5() hashes the text,
 * reorders three segments of the digest, and hashes again.
 */
package com.soldenia.common.byh.inter;

import com.apache.coms.codec.digest.DigestUtils;
import com.soldenia.common.byh.util.TextUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class MD5Interceptor implements Interceptor {

    //十六进制字符表
    public static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8'
            , '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.headers().toMultimap();

        Buffer buffer = new Buffer();
        RequestBody body = request.body();
        String paramString = "";
        String signMsg = "";
        // Any non-empty query means only the query is signed, even if a body exists.
        if (TextUtils.isEmpty(request.url().query())) {
            //表单提交
            if (body != null) {
                try {
                    body.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }
                    paramString = buffer.readString(charset);
                    // Text with "=" and no ":" is treated as a URL-encoded form, for example
                    // "b=2&a=1" becomes {"a":"1","b":"2"}. JSON bodies contain ":" and are signed
                    // as they are.
                    if (paramString.contains("=") && !paramString.contains(":")) {
                        //urlEncode提交表单
                        paramString = convertParam(paramString);
                    }
                    // Multipart bodies, or bodies without a content type, sign an empty string.
                    if (body.contentType() != null) {
                        try {
                            if (body.contentType() != null && !android.text.TextUtils.isEmpty(body.contentType().toString()) && body.contentType().toString().contains("multipart")) {
                                paramString = "";
                            }
                        } catch (Exception e) {
                            paramString = "";
                        }

                    } else {
                        paramString = "";
                    }
                    signMsg = md5(paramString);
                    Response response = chain.proceed(request.newBuilder()
                            .addHeader("signMsg", signMsg)
                            .build());
                    return response;

                } catch (IOException e) {
                    e.printStackTrace();
                    signMsg = md5("");

                    postBugly("ErrCode=IOException,Exc==" + request.toString());

                    Response response = chain.proceed(request.newBuilder()
                            .addHeader("signMsg", signMsg)
                            .build());
                    return response;
                }
            } else {
                // No query and no body: the empty string is signed.
                signMsg = md5(paramString);
                request = request.newBuilder()
                        .addHeader("signMsg", signMsg)
                        .build();

                Response response = chain.proceed(request);
                return response;
            }
        } else {
            // request.url().query() gives the decoded query, which is normalised the same way as
            // form bodies.
            signMsg = md5(getParamOfMethodGet(request.url().query()));
            if (signMsg.length() == 31) {
                signMsg = "0" + signMsg;
            }
            request = request.newBuilder()
                    .addHeader("signMsg", signMsg)
                    .build();
            Response response = chain.proceed(request);
            return response;
        }

    }


    private static String stringToMD5(String plainText, char[] hexDigits) {
        // Produces the hex digest string of the text; the second parameter plays no part.
        return DigestUtils.md5Hex(plainText);
    }

    private String getParamOfMethodGet(String paramString) {
        return paramString =convertParam(paramString);
    }

    /**
     * Sorts the raw "key=value" strings, so pairs are ordered by key, then by value. Only the text
     * between the first and second "=" becomes the value. A repeated key keeps its last value in
     * sort order, and a pair without "=" gets an empty value.
     */
    private String convertParam(String paramString){
        String[] keyValueArr = paramString.split("&");
        Arrays.sort(keyValueArr);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            for (int i = 0; i < keyValueArr.length; i++) {
                String   key = keyValueArr[i].split("=")[0];
                if (keyValueArr[i].split("=").length>1){
                    jsonObject.put(key, keyValueArr[i].split("=")[1]);
                }else {
                    jsonObject.put(key, "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error resets the result to an empty object, so "{}" is signed.
            jsonObject = new JSONObject();
        }
        paramString = jsonObject.toString();
        return paramString;
    }


    /**
     * The first digest is cut into [0,12), [12,22) and [22,end), joined as tail+middle+head, and
     * hashed again. For a 32-character digest that is 10 + 10 + 12 characters. The substring calls
     * need at least 22 characters.
     */
    private String md5(String signStr) {
        signStr = stringToMD5(signStr, hexDigits);
        String dataStr1 = (String) signStr.subSequence(0, 12);
        String dateStr2 = (String) signStr.subSequence(22, signStr.length());
        String dateStr3 = (String) signStr.subSequence(12, 22);
        StringBuilder dateStrBuffer = new StringBuilder();
        dateStrBuffer.append(dateStr2);
        dateStrBuffer.append(dateStr3);
        dateStrBuffer.append(dataStr1);
        signStr = stringToMD5(dateStrBuffer.toString(), hexDigits);
        return signStr;
    }


    /**
     * Wraps the message in a Throwable so the crash reporter records it as a caught exception.
     */
    private void postBugly(String paramString) {
        StringBuilder sb = new StringBuilder();
        sb.append(paramString);

        String reqUrl = sb.toString();
        CrashReport.postCatchedException(new Throwable(reqUrl));
    }

}
