package com.soldenia.doctor.worktable.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;
import com.soldenia.doctor.worktable.R;

/**
 * The doctor-interaction page, opened from the worktable's 互动交流: the patients who wrote to the
 * doctor (the IM patient list, IM_PATIENT_LIST_PAGE), which it opens in its place.
 */
public class DoctorInterctActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ARouter.getInstance().build(OnlineConsultationRouter.IM_PATIENT_LIST_PAGE).navigation(this);
        finish();
    }
}
