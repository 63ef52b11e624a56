/*
 * Sets only the page title, taken from the intent when it has one. The rest of
 * worktab_activity_page is left as the layout defines it.
 */
package com.soldenia.doctor.worktable.activity;

import android.widget.TextView;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.R;

/**
 * The referral orders page, opened from the worktable's referral entries; the 新远程会诊 entry
 * opens it under its own title (the string extra "title").
 */
public class ConsultationListActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    /**
     * Without a title extra the page shows 转诊订单. An extra that is present but holds no string
     * leaves the title empty.
     */
    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "转诊订单");
    }
}
