package com.soldenia.doctor.worktable.fragment.dyncfragment;

import android.widget.TextView;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.R;

/**
 * Consultation apply by famous experts (APPLY_CHANNEL 20).
 */
public class FamousExpertActivity_ extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("名医专家");
    }
}
