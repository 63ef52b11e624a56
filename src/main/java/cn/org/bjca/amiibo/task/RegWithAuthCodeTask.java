/*
 * Registers the user with an activation code and, on success, records the account locally and in
 * configuration. run() builds the request from the Bundle's activation code and posts it to
 * m2/regwithauthcode. On a server error it maps the code to a local one and sends event 2111. If
 * AppDao.hasAllCerts is true for the returned MSSP id, it sends event 21140 with the response.
 * Otherwise it stores the user's phone, name and token under that id, makes it the current MSSP id
 * and sends event 2114. PrecheckTask starts this task when the precheck result is AUTHCODE_RIGHT.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.bean.ActiveCodeBean;
import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.protocols.RegWithAuthCodeResponse;
import cn.org.bjca.amiibo.protocols.RegwithAuthCodeRequest;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 激活码注册
 */
public class RegWithAuthCodeTask implements AmiiboConstants.BundleKeys, AmiiboConstants.ErrorCodes, AmiiboConstants.ActiveUserType,
        AmiiboConstants.ReturnCode, AmiiboConstants.ApiPaths, AmiiboConstants.CertScope, Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;
    private RegwithAuthCodeRequest request = new RegwithAuthCodeRequest();
    private RegWithAuthCodeResponse response;

    private RegWithAuthCodeTask() {
    }

    public RegWithAuthCodeTask(Context context, Handler handler, Bundle bundle) {

        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper so helpers called below that need one can run. It is
        // quit before loop() at the end.
        Looper.prepare();

        //判断激活码类型
        String activeCode = bundle.getString("BUNDLE_KEY_ACTIVE_CODE");
        // A code without operType is treated as PERSONAL.
        ActiveCodeBean bean = JsonUtils.fromJson2(activeCode, ActiveCodeBean.class);
        if (bean != null && ("ActiveEnterprise".equalsIgnoreCase(bean.getOperType()) || "ActiveEnterpriseOperator".equalsIgnoreCase(bean.getOperType()))) {
            request.setUserType("ENTERPRISE");
        } else {
            request.setUserType("PERSONAL");
        }
        request.setAppId(ConfigReader.getValue(context, "APP_ID"));

        try {

            // A parsed code is re-serialized and Base64-encoded from UTF-8. When parsing returns
            // null, the raw Bundle string is sent instead, whereas PrecheckTask sends an empty
            // string in that case.
            if (bean != null) {
                String base64Code = Base64Util.encode(JsonUtils.toJson2(bean).getBytes("utf-8"));
                request.setAuthCode(base64Code);

            } else {
                request.setAuthCode(activeCode);
            }
            request.setDeviceInfo(SdkHelper.getDeviceInfo(context));

            //发送请求
            response = HttpHelper.postAndParse(context, "m2/regwithauthcode", JsonUtils.toJson2(request), RegWithAuthCodeResponse.class);

            // Only errCode "0", compared ignoring case, counts as success. Every other value takes
            // the error branch.
            if (!response.getErrCode().equalsIgnoreCase("0")) {

                //激活操作返回错误
                if (SignetConfig.errorCodeMap.containsKey(response.getErrCode())) {
                    // A server code found in SignetConfig.errorCodeMap is translated to its mapped
                    // local code, and an unknown one becomes 0x81200001. The server message is
                    // kept either way.
                    ResultBase.resultData.put("ERR_CODE", SignetConfig.errorCodeMap.get(response.getErrCode()));
                } else {
                    ResultBase.resultData.put("ERR_CODE", "0x81200001");
                }
                ResultBase.resultData.put("ERR_MSG", response.getErrMsg());
                SdkHelper.sendMessageToHandler(2111, null, handler);
            } else {
                //保存激活码
                ResultBase.resultData.put("QR_GENERAL_REGISTERCODE", activeCode);
                // The activation code is put in resultData before this check, so it is available
                // with both event 21140 and event 2114.
                if (AppDao.getInstance(context).hasAllCerts(response.getMsspID())) {
                    SdkHelper.sendMessageToHandler(21140, response, handler);
                } else {
                    //操作成功
                    //把账户信息写入数据库当中
                    AppDao.getInstance(context).insertAppId(response.getMsspID());
                    AppDao.getInstance(context).updateField(response.getMsspID(), "_USER_PHONE", response.getMobile());
                    AppDao.getInstance(context).updateField(response.getMsspID(), "_USER_NAME", response.getName());
                    AppDao.getInstance(context).updateField(response.getMsspID(), "_TOKEN", response.getAccessToken());
                    // The policy key joins APP_POLICY with the app id. For example, app id A gives
                    // the key APP_POLICYA.
                    ConfigReader.put(context, "APP_POLICY" + ConfigReader.getValue(context, "APP_ID"), response.getAppPolicy());
                    //当前用户身份标识
                    ConfigReader.put(context, "CURRENT_MSSP_ID", response.getMsspID());
                    ResultBase.resultData.put("USER_MSSPID", response.getMsspID());
                    ResultBase.resultData.put("USER_MOBILE", response.getMobile());
                    ResultBase.resultData.put("USER_NAME", response.getName());
                    SdkHelper.sendMessageToHandler(2114, null, handler);
                }
            }
        } catch (Exception e) {

            // Any exception, including a network or parse failure, reaches the handler rebuilt
            // from its message alone.
            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
        }

        // Calling quitSafely() before loop() lets loop() handle the messages already due and then
        // return, so run() ends.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
