// Stand-in for BJCA's CTID identity SDK (identifycore; not served by any registry): it hands the person's name and ID number on as the identity data, with no camera or card reader.
package cn.org.bjca.identifycore.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;

import org.json.JSONObject;

import java.util.UUID;

public class BJCAIdentifyAPI {
    private static String authUrl;

    public static void setAuthUrl(Context context, String url) {
        authUrl = url;
    }

    /** Starts a check: the request data that the identity server answers with its auth info. */
    public static CtidReturnParams initialCtidIdentify(Context context, CtidModelEnum model, CtidActionType action) {
        try {
            JSONObject request = new JSONObject();
            request.put("model", model.name());
            request.put("action", action.name());
            request.put("nonce", UUID.randomUUID().toString());
            return new CtidReturnParams("0x0000", base64(request), "成功");
        } catch (Exception e) {
            return new CtidReturnParams("0x0001", "", e.getMessage());
        }
    }

    /** Runs the check: hands the server's auth info on with the person's data, on the main thread. */
    public static void actionCtidIdentify(Context context, final String authInfo, CtidModelEnum model, CtidActionType action,
                                          final BJCAAuthModel authModel, final IdentifyCallBack callBack) {
        callBack.onPreExecute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("authResultInfo", authInfo);
                    data.put("name", authModel.getName());
                    data.put("idNumber", authModel.getIdNumber());
                    callBack.onIdentifyCallBack(new CtidReturnParams("0x0000", base64(data), "成功"));
                } catch (Exception e) {
                    callBack.onIdentifyCallBack(new CtidReturnParams("0x0001", "", e.getMessage()));
                }
            }
        });
    }

    private static String base64(JSONObject o) throws Exception {
        return Base64.encodeToString(o.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
