/*
 * Sends a precheck request for device activation. Based on the reply, it either starts the next
 * step on a new thread or reports to the Handler. The request body depends on REQ_CODE in
 * ResultBase.resultData. Codes 1003, 1005, 1081 and 2201 send the activation code from the Bundle
 * as Base64 JSON, with a user type taken from its operType. Code 1012 sends the identity fields,
 * and any other code sends only the app id and device info. An AUTHCODE_RIGHT result hands the
 * same context, handler and bundle to RegWithAuthCodeTask, NO_USER sends event 2025, and any other
 * result starts ActivateDeviceTask.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.bean.ActiveCodeBean;
import cn.org.bjca.amiibo.bean.UserInfoBean;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.protocols.PrecheckRequest;
import cn.org.bjca.amiibo.protocols.PrecheckResponse;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 预检查
 */
public class PrecheckTask implements AmiiboConstants.BundleKeys, AmiiboConstants.ErrorCodes, AmiiboConstants.EventCode,
        AmiiboConstants.ActiveUserType, AmiiboConstants.ReturnCode, AmiiboConstants.ApiPaths, AmiiboConstants.AuthResult,
        AmiiboConstants.CertScope, Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;

    public PrecheckTask(Context context, Handler handler, Bundle bundle) {

        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper so helpers called below that need one can run on it.
        Looper.prepare();

        try {

            PrecheckRequest request = new PrecheckRequest();
            request.setAppId(ConfigReader.getValue(context, "APP_ID"));
            request.setDeviceInfo(SdkHelper.getDeviceInfo(context));

            //请求参数
            int reqCode = Integer.parseInt(String.valueOf(ResultBase.resultData.get("REQ_CODE")));
            // A code not listed here leaves the user type and auth code unset, so only the app id
            // and device info reach the server.
            switch (reqCode) {
                case 1003:
                case 1005:
                case 1081:
                case 2201: {

                    //通过激活码注册
                    ActiveCodeBean bean = JsonUtils.fromJson2(bundle.getString("BUNDLE_KEY_ACTIVE_CODE"), ActiveCodeBean.class);
                    // Both enterprise operType values are matched ignoring case. A null bean, or
                    // any other operType, gives PERSONAL.
                    if (bean != null &&
                            ("ActiveEnterprise".equalsIgnoreCase(bean.getOperType()) || "ActiveEnterpriseOperator".equalsIgnoreCase(bean.getOperType()))) {
                        request.setUserType("ENTERPRISE");
                    } else {
                        request.setUserType("PERSONAL");
                    }
                    // The parsed bean is serialized back to JSON and sent as UTF-8 Base64, not as
                    // the raw Bundle string. When fromJson2 returns null, the auth code is an
                    // empty string.
                    request.setAuthCode(null != bean ? Base64Util.encode(JsonUtils.toJson2(bean).getBytes("utf-8")) : "");

                    break;
                }
                case 1012: {
                    //通过个人身份信息注册
                    UserInfoBean bean = new UserInfoBean();
                    // Each field is copied from the Bundle as it is. A key absent from the Bundle
                    // leaves the matching field null.
                    bean.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
                    bean.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                    bean.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
                    bean.setIdCardPositivePicture(bundle.getString("BUNDLE_KEY_IDCARD_POSPIC_FIELD"));
                    bean.setIdCardNegtivePicture(bundle.getString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD"));
                    request.setUserInfo(bean);
                    request.setUserType("PERSONAL");
                    break;
                }
            }

            //发送POST请求
            PrecheckResponse response = HttpHelper.postAndParse(context, "m2/precheck", JsonUtils.toJson2(request), PrecheckResponse.class);

            //返回
            if (response.getErrCode().equalsIgnoreCase("0")) {

                //解析返回结果
                if (response.getResult().equalsIgnoreCase("AUTHCODE_RIGHT")) {
                    //激活码正确
                    (new Thread(new RegWithAuthCodeTask(context, handler, bundle))).start();
                } else if (response.getResult().equalsIgnoreCase("NO_USER")) {
                    //无此用户
                    SdkHelper.sendMessageToHandler(2025, null, handler);
                } else {
                    //其他结果
                    (new Thread(new ActivateDeviceTask(context, handler, bundle))).start();
                }

            } else if (response.getErrCode().equalsIgnoreCase("0x80001009")) {
                // For 0x80001009 the server's own code and message are passed on, while for
                // 0x80000000 a fixed local code and message are used instead.
                throw new CryptoException(response.getErrCode(), response.getErrMsg());
            } else if (response.getErrCode().equalsIgnoreCase("0x80000000")) {
                throw new CryptoException("0x12200000", "异常:服务异常,请检查激活码或用户信息等参数是否正确");
            } else {

                //发生异常或激活码错误
                ResultBase.resultData.put("ERR_CODE", "0x81100002");
                // Any other non-zero errCode is reported as 0x81100002 with the server's message,
                // through event 2111 rather than the error path.
                ResultBase.resultData.put("ERR_MSG", response.getErrMsg());
                SdkHelper.sendMessageToHandler(2111, null, handler);
            }

        } catch (CryptoException e) {

            // A CryptoException thrown above keeps its code here, while any other exception is
            // rebuilt from its message alone below.
            SdkHelper.handleErrorTo(e, handler);

        } catch (Exception e) {

            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
        }

        // No quit is requested on this Looper, so loop() keeps serving this thread's messages
        // after the request has finished.
        Looper.loop();
    }
}
