package com.soldenia.doctor.worktable.activity;

import android.widget.TextView;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.R;

/**
 * The doctor-interaction page, opened from the worktable.
 */
public class DoctorInterctActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("互动交流");
    }
}
