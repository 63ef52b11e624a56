/*
 * Wipes the signed-in user's local state when the exit-app broadcast arrives and ignores every
 * other action. For that action it clears the recommendation cache, deletes all IM messages and
 * clears local data through providers that ARouter resolves by path. It then signs off the
 * analytics profile, clears the hospital node service and the SpUtils preferences, and removes
 * both certificate-authority stores.
 */
package com.soldenia.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tormeria.doctor.ca.activity.bjca.BJCaUtil;
import com.tormeria.doctor.ca.activity.gn.ca.GNCAModelFactory;
import com.tormeria.nuringcare.utils.SpUtils;
import com.soldenia.common.byh.provider.IImMsgHandlerProvider;
import com.soldenia.common.byh.provider.IRecomCachedProvider;
import com.soldenia.common.byh.service.HosNodeIns;
import com.soldenia.common.byh.service.IClearDataProvider;
import com.umeng.analytics.MobclickAgent;

public class ExitAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("com.soldenia.doctor.worktable.exitapp".equals(action)) {
            //清除缓存
            ((IRecomCachedProvider) ARouter.getInstance().
                    build("/recomlist/recomprovider/RecomCachedProvider").navigation()).clearData();
            ((IImMsgHandlerProvider) ARouter.getInstance().
                    build("/msghandler/immsg/ImMsgHandlerProvider").navigation()).deleteAllMsg();
            ((IClearDataProvider) ARouter.getInstance()
                    .build("/AppRouter/clear/data/ClearDataIpmProvider").navigation())
                    .clearLocalData(null);
            MobclickAgent.onProfileSignOff();//友盟账号注销
            HosNodeIns.clearHosNodeService();
            SpUtils.getInstance().clear();//清除用户其它相关信息

            // New factory and util instances are created only to clear the stored CA data and
            // delete the certificate.
            new GNCAModelFactory().clearCAData();
            //北京CA
            new BJCaUtil().deleteCert();
        }
    }
}
