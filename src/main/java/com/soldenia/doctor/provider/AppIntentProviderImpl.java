/*
 * Turns an incoming push message into an Intent that opens the screen matching that message. init
 * stores the Context and looks up an online-consultation page provider through ARouter.
 * getAppIntent must run after init, because every Intent it returns is built with the stored
 * Context. A parsed push is routed first by its "YYY" business type, then by its action code, and,
 * when there is no action code, by business type again. MainActivity is the fallback target, and
 * anything that is not a UMessage yields null.
 */
package com.soldenia.doctor.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.lib.byhim.FrameContrActivity;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.patient_manager.activity.PatientReportsActivity;
import com.tormeria.nuringcare.activity.ht.HtNurseNewActivity;
import com.soldenia.common.byh.db.entity.ByPushEntity;
import com.soldenia.common.byh.provider.AppIntentProvider;
import com.soldenia.common.byh.provider.IOnlineConsuImPageProvider;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.FrameNotitleActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class AppIntentProviderImpl implements AppIntentProvider {
    /**
     * Set only by init; getAppIntent passes it to setClass for each Intent it returns, so it must
     * be set first.
     */
    private Context mContext = null;

    private IOnlineConsuImPageProvider mOnlineConsuImPageProvider;

    @Override
    public void init(Context context) {
        mContext = context;
        mOnlineConsuImPageProvider = (IOnlineConsuImPageProvider) ARouter.getInstance().
                build("/OnlineConsultationRouter/onlineconsu/improvider/OnlineConsuImPageProvider").navigation();
    }

    @Override
    public Intent getAppIntent(Object pushObj) {
        // Only Umeng messages can be parsed into a ByPushEntity, so any other object gets null
        // instead of an Intent.
        if (!(pushObj instanceof UMessage)) {
            return null;
        }
        UMessage recoPush = (UMessage) pushObj;
        ByPushEntity pushEntity = ByPushEntity.parse(recoPush);
        final String actionCode = pushEntity.getActionCode();
        Intent intent = new Intent();
        Log.i("AppIntentProviderImpl", pushEntity.toString());
        // The "YYY" business type wins over any action code. When its extras exist, the method
        // returns here with PrescriptionReviewDetailActivity. When the extras are null, it falls
        // through to the action-code routing below.
        if (!TextUtils.isEmpty(pushEntity.getBusinessType())){
            if ("YYY".equals(pushEntity.getBusinessType())){
                Map<String, String> extra = recoPush.extra;
                if (extra != null) {
                    // Lookup errors are only printed, so the Intent still opens the detail screen.
                    // Example: extras mainId "7" and jskfFlag "2" give XID "7" and from true;
                    // jskfFlag "1" or a missing flag leaves from unset.
                    try {
                        String mainId = extra.get("mainId");
                        String jskf = extra.get("jskfFlag");
                        intent.putExtra("XID", mainId);
                        if (!TextUtils.isEmpty(jskf) && jskf.equals("2")){
                            intent.putExtra("from", true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Class<?> activity = PrescriptionReviewDetailActivity.class;
                    intent.setClass(mContext, activity);
                    return intent;
                }
            }
        }
        // Default target whenever no case below picks another, including action codes that match
        // no case.
        Class<?> activity = MainActivity.class;
        if (actionCode != null) {
            switch (actionCode) {
                // These three action codes share one target and the same extras: jump type 94610,
                // type 1 and the push id.
                case "shtg":
                case "ytk":
                case "dsh":
                    activity = FrameNotitleActivity.class;
                    intent.putExtra("MSG_JUMP_TYPE", 94610);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", pushEntity.getId());
                    break;
                case "sqcg":
                    String businessType = pushEntity.getBusinessType();
                    // Only business type "999" switches to the speed-buy chat. For any other
                    // business type this case keeps MainActivity and adds no extras.
                    if ("999".equals(businessType)) {
                        activity = SpeedBuyOnlineChattingActivity.class;
                        ChatProps props = new ChatProps(pushEntity.getUserId(), pushEntity.getAdmId());
                        // Speed-buy chat props are flagged as coming from Umeng and stamped with
                        // the current time in milliseconds.
                        props.setIsUMeng(1);
                        props.setCreateTime(System.currentTimeMillis());
                        intent.putExtra("props", props);
                    }
                    break;
                case "wyfztx":
                    activity = OnlineChattingActivity.class;
                    ChatProps props = new ChatProps(pushEntity.getUserId(), pushEntity.getAdmId());
                    intent.putExtra("props", props);
                    break;
                case "jkgl":
                    activity = FrameContrActivity.class;
                    intent.putExtra("MSG_JUMP_TYPE", 6400);
                    break;
                case "sfjh":
                    activity = FrameNotitleActivity.class;
                    intent.putExtra("MSG_JUMP_TYPE", 94609);
                    intent.putExtra("id", pushEntity.getFollowupPlanOrderDetailId());
                    intent.putExtra("title", pushEntity.getFormName());
                    break;
                case "sjsc":
                    activity = FrameNotitleActivity.class;
                    intent.putExtra("MSG_JUMP_TYPE", 94601);
                    intent.putExtra("patient", "");
                    break;
                case "hzbd":
                    activity = PatientReportsActivity.class;
                    break;
            }
        } else {
            // Without an action code, only business types 501 through 505 open HtNurseNewActivity;
            // any other value, null included, keeps MainActivity.
            String businessType = pushEntity.getBusinessType();
            if ("502".equals(businessType) || "503".equals(businessType) || "504".equals(businessType) || "501".equals(businessType) || "505".equals(businessType)) {
                activity = HtNurseNewActivity.class;
            }
        }
        intent.setClass(mContext, activity);
        return intent;
    }

}
