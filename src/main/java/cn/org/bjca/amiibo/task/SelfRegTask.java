/*
 * Registers the current user with the self-registration endpoint, then hands the returned
 * authorization code to RegWithAuthCodeTask. The user's name, ID card number and the two ID photo
 * values come from ResultBase.sessionStrings, and the mobile number comes from
 * ResultBase.resultData, so earlier steps must fill both before run is called. A non-zero error
 * code or any CryptoException goes to the handler through SdkHelper.handleErrorTo. On success this
 * task sends no message itself; the follow-up task reports instead.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.amiibo.bean.SelfRegUserInfo;
import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.api2.BundleKeys;
import cn.org.bjca.amiibo.api2.CityCode;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.protocols.SelfRegRequest;
import cn.org.bjca.amiibo.protocols.SelfRegResponse;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 自助注册任务，成功后以返回的授权码启动下一任务
 * 
 * @ClassName: SelfRegTask
 * 
 */
public class SelfRegTask implements
        BundleKeys,
        CityCode,
        ApiPaths,
        Runnable {
    private Context context;
    private Handler handler;
    @SuppressWarnings("unused")
    private Bundle bundle;
    
    @SuppressWarnings("unused")
    private SelfRegTask() {
    }

    /**
     * Shows the progress dialog as soon as the task is built, before run starts on its own thread.
     */
    public SelfRegTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        String strmobile;
        String strIdCardNumber;
        String strIdCardUrlPositive;
        String strIdCardUrlNegative;
        Bundle tempBundle = new Bundle();
        try {
            SelfRegRequest mRequest = new SelfRegRequest();
            mRequest.setAppId(ConfigReader.getValue(context, "APP_ID"));
            SelfRegUserInfo userInfo = new SelfRegUserInfo();

            userInfo.setName(ResultBase.sessionStrings.get("USER_NAME"));
            // String.valueOf turns a missing entry into the text "null" rather than a null
            // reference.
            strmobile = String.valueOf(ResultBase.resultData.get("USER_MOBILE"));
            userInfo.setMobile(strmobile);
            userInfo.setIdCardType("SF");
            strIdCardNumber = ResultBase.sessionStrings.get("USER_ID_CARD_NUMBER");
            userInfo.setIdCard(strIdCardNumber);
            strIdCardUrlPositive = ResultBase.sessionStrings.get("TEMP_ID_POSPIC_FIELD");
            userInfo.setIdCardPositivePicture(strIdCardUrlPositive);
            strIdCardUrlNegative = ResultBase.sessionStrings.get("TEMP_ID_NEGPIC_FIELD");
            userInfo.setIdCardNegtivePicture(strIdCardUrlNegative);
            mRequest.setUserInfo(userInfo);

            SelfRegResponse response = HttpHelper.postAndParse(context, "m2/selfreg", JsonUtils.toJson2(mRequest), SelfRegResponse.class);
            // Only an error code of "0", in any letter case, counts as success.
            if (!response.getErrCode().equalsIgnoreCase("0")) {
                throw new CryptoException(response.getErrMsg());
            }

            tempBundle.putString("BUNDLE_KEY_ACTIVE_CODE", response.getAuthCode());
            // The follow-up runs on a fresh thread and gets the same handler, so its later results
            // and errors reach the same receiver.
            new Thread(new RegWithAuthCodeTask(context, handler, tempBundle)).start();
        } catch (CryptoException e) {
            SdkHelper.handleErrorTo(e, handler);
        }
    }
}
