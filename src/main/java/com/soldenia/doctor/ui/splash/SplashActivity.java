/*
 * Chooses the first screen after launch. It first hides the status bar, then reads an isFirst flag
 * from the "init" preferences. A first launch goes to the guide pages, and a later launch without
 * login data opens MainActivity directly. A logged-in user has doctor details refreshed first,
 * then enters MainActivity on success or the login route on failure.
 */
package com.soldenia.doctor.ui.splash;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.verlogin.utils.UpdateVerStatus;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.util.inter.IUpdateVerStatus;
import com.soldenia.doctor.R;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.utils.SkipUtil;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends NewBaseActivity {
    @Override
    public boolean initYm() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void start() {
        Window window = getWindow();
        window.addFlags(1024);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // A missing preference counts as a first launch. This activity never writes the flag, so
        // it stays true until other code stores false.
        boolean isFirst = getSharedPreferences("init", MODE_PRIVATE)
                .getBoolean("isFirst", true);
        if (isFirst) {
            SkipUtil.skipActivity(this, GuidePagesActivity.class, true);
        }else {
            // Without stored login data the detail refresh is skipped, and the splash finishes
            // right after starting MainActivity.
            if (VertifyDataUtil.getInstance().getLoginData()==null){
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
            }else {
                // Navigation waits for this callback, so the splash stays on screen until the
                // refresh answers.
                UpdateVerStatus.getInstance().updateDocDetailInfo(getBaseContext(), new IUpdateVerStatus.OnUpdateDocDetailInfoCallback() {
                    @Override
                    public void updateDocDetailInfoOk() {
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        // The IM event is posted as sticky, so subscribers that register after
                        // MainActivity starts still receive it.
                        EventBus.getDefault().postSticky(new ByhCommEvent.ImConnectOkEvent());
                        finish();
                    }

                    @Override
                    public void updateDocDetailInfoErr(String msg) {
                        // If the refresh fails, the user is routed to login instead of
                        // MainActivity, and the splash still finishes.
                        ARouter.getInstance().build("/VerloginRouter/verification/LoginActivity").navigation();
                        finish();
                    }
                });
            }
        }
    }
}
