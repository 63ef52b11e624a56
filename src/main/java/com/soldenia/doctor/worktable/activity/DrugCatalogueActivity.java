/*
 * Sets the page title from the string resource yc_drug_tab. The rest of worktab_activity_page is
 * left as the layout defines it.
 */
package com.soldenia.doctor.worktable.activity;

import android.widget.TextView;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.R;

/**
 * 药品目录 (route /DrugRouter/activtiy/DrugCatalogueActivity), opened from the worktable.
 */
public class DrugCatalogueActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText(R.string.yc_drug_tab);
    }
}
