/*
 * Implements HosNodeService by turning each entry point into an ARouter navigation to a fixed
 * route path. Some routes point at a shared container activity and pass an int MSG_JUMP_TYPE extra
 * that picks which page it shows. Two entry points do not navigate at all and only show a short
 * toast. init stores the context, but the navigation calls shown here do not read it.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.onlineoutser.R;
import com.soldenia.common.byh.service.HosNodeService;
import com.soldenia.common.util.StringsUtils;

public class ByhNodeImplService implements HosNodeService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void startOnlineIntteroration() {
        ARouter.getInstance().build("/OnlineConsultationRouter/onlinelist/ConsultListActivity").navigation();
    }

    @Override
    public void startMsgNoticeListPage() {
        // This method and startServerPkgNoticeListPage open the same FrameContrActivity route;
        // only the MSG_JUMP_TYPE value differs, so the receiving activity must recognise each
        // value.
        ARouter.getInstance().build("/ByhimRouter/framecontry/FrameContrActivity")
                .withInt("MSG_JUMP_TYPE",86406)
                .navigation();
    }

    @Override
    public void startServerPkgNoticeListPage() {
        ARouter.getInstance().build("/ByhimRouter/framecontry/FrameContrActivity")
                .withInt("MSG_JUMP_TYPE",6400)
                .navigation();
    }

    @Override
    public void startEleReceipePage() {
        ARouter.getInstance().build("/MedicCloudRouter/elereceipe/EleRecipeActivity")
                .navigation();
    }

    @Override
    public void startInterrogationOrderPage() {
        ARouter.getInstance().build("/OnlineConsultationRouter/ordinary/activity/ReferOrderActivity").navigation();
    }

    @Override
    public void startServicePkgOrderPage() {
        // Shares the FrameNotitleActivity route with startPricticeManagerPage, told apart only by
        // MSG_JUMP_TYPE.
        ARouter.getInstance().build("/WorkTableRouter/framcontrwk/FrameNotitleActivity")
                .withInt("MSG_JUMP_TYPE",94600)
                .navigation();
    }

    @Override
    public void startMyServicePkgPage() {
        // Shows the onlineoutser_zanweikaifa string as a toast instead of navigating;
        // startPatientManagerPage does the same.
        ToastUtils.showShort(StringsUtils.getString(R.string.onlineoutser_zanweikaifa));
    }

    @Override
    public void startPricticeManagerPage() {
        ARouter.getInstance().build("/WorkTableRouter/framcontrwk/FrameNotitleActivity")
                .withInt("MSG_JUMP_TYPE",475904)
                .navigation();
    }

    @Override
    public void startPatientManagerPage() {
        ToastUtils.showShort(StringsUtils.getString(R.string.onlineoutser_zanweikaifa));
    }
}
