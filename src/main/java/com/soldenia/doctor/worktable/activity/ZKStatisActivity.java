package com.soldenia.doctor.worktable.activity;

import android.widget.TextView;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.R;

/**
 * The speed-buy statistics page, opened from the worktable header.
 */
public class ZKStatisActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("更多统计");
    }
}
