/*
 * Runs on a worker thread to register the device for the configured app. It builds a request from
 * the bundle's user identity and optional organization and posts it. On success it saves the
 * returned app policy, MSSP id and access token for later tasks: ActiveUserTask reads the saved
 * policy key and the _TOKEN field, and UserAutoLoginTask reads CURRENT_MSSP_ID. The result reaches
 * the caller as handler message 2114 on success, as a CryptoException through
 * SdkHelper.handleErrorTo, or as a tip dialog for the 0x80001003 case.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.bean.EnterpriseInfo;
import cn.org.bjca.amiibo.bean.UserInfo;
import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.api2.BundleKeys;
import cn.org.bjca.amiibo.api2.CertScope;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.enums.TipDialogType;
import cn.org.bjca.amiibo.protocols.ActiveDeviceRequest;
import cn.org.bjca.amiibo.protocols.ActiveDeviceResponse;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

public class ActivateDeviceTask implements 
    BundleKeys, 
    ApiPaths,
    CertScope, 
    Runnable {

    /**
     * Holds the user name, ID card number, card type and optional organization that run copies
     * into the request and later into the database.
     */
    private Bundle bundle;
    private Context context;
    private Handler handler;

    private ActivateDeviceTask() { }

    /**
     * Shows the progress dialog as soon as the task is built, before it is started on a thread.
     */
    public ActivateDeviceTask(Context context, Handler handler, Bundle bundle) {
        this.bundle = bundle;
        this.context = context;
        this.handler = handler;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        // Gives this worker thread its own Looper; Looper.prepare throws if the thread already has
        // one, so each run needs a thread without a Looper.
        Looper.prepare();
        try {
            ActiveDeviceRequest request = new ActiveDeviceRequest();
            request.setAppId(ConfigReader.getValue(context, "APP_ID"));
            request.setDeviceInfo(SdkHelper.getDeviceInfo(context));
            UserInfo userInfo = new UserInfo();
            userInfo.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
            userInfo.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            userInfo.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
            request.setUserInfo(userInfo);
            String organization = bundle.getString("BUNDLE_KEY_ENTER_ORG");
            // An empty or missing organization means a PERSONAL registration; any other value
            // switches to ENTERPRISE and attaches it as the ORG field.
            if (Base64Util.isEmpty(organization)) {
                request.setUserType("PERSONAL");
            } else {
                request.setUserType("ENTERPRISE");
                EnterpriseInfo enterpriseInfo = new EnterpriseInfo();
                enterpriseInfo.setORG(organization);
                request.setEnterpriseInfo(enterpriseInfo);
            }

            final ActiveDeviceResponse response = HttpHelper.postAndParse(context, "m2/activedevice",
                JsonUtils.toJson2(request), ActiveDeviceResponse.class);
            // Only error code "0" counts as success; the comparisons ignore case, so "0X80001003"
            // takes the same branch as "0x80001003".
            if (!response.getErrCode().equalsIgnoreCase("0")) {
                if (response.getErrCode().equalsIgnoreCase("0x80001003")) {
                    DialogHelper.dismissProgress();
                    // REQ_CODE is the shared request code the caller stored in
                    // ResultBase.resultData; String.valueOf accepts it stored either as a number
                    // or as text. For codes 1007 and 2202 the error goes to the handler instead of
                    // a dialog.
                    int type = Integer.parseInt(String.valueOf(ResultBase.resultData.get("REQ_CODE")));
                    if (type == 1007 || type == 2202) {
                        throw new CryptoException(response.getErrCode(), response.getErrMsg());
                    }
                    ((SignetActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.showTipDialog(context, response.getErrMsg(),
                                handler, TipDialogType.TYPE_TIP);
                        }
                    });
                    return;
                }
                throw new CryptoException(response.getErrMsg());
            }
            // The policy is keyed by APP_ID so ActiveUserTask can load it with the same
            // "APP_POLICY" + APP_ID key.
            ConfigReader.put(context, "APP_POLICY" + ConfigReader.getValue(context, "APP_ID"), response.getAppPolicy());
            ConfigReader.put(context, "CURRENT_MSSP_ID", response.getMsspID());
            ResultBase.resultData.put("USER_MSSPID", response.getMsspID());
            ResultBase.resultData.put("USER_MOBILE", response.getMobile());
            // Creates the row for this MSSP id before the updateField calls, which then write
            // phone, name, ID number and access token into it.
            AppDao.getInstance(context).insertAppId(response.getMsspID());
            AppDao.getInstance(context).updateField(response.getMsspID(),
                "_USER_PHONE", response.getMobile());
            AppDao.getInstance(context).updateField(response.getMsspID(),
                "_USER_NAME", bundle.getString("BUNDLE_KEY_USER_NAME"));
            AppDao.getInstance(context).updateField(response.getMsspID(),
                "_ID_CARD_NUM", bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            AppDao.getInstance(context).updateField(response.getMsspID(),
                "_TOKEN", response.getAccessToken());
            // Message 2114 tells the handler that device activation succeeded.
            SdkHelper.sendMessageToHandler(2114, null, handler);
        } catch (CryptoException e) {
            SdkHelper.handleErrorTo(e, handler);
        }
        // Calling quitSafely before loop makes loop return once the messages already due are
        // handled, so run ends instead of blocking the thread.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
