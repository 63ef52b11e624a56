/*
 * Hosts TencConverListFragment below the title 会诊订单 in the shared page layout.
 */
package com.soldenia.doctor.worktable.activity;

import android.widget.TextView;

import com.eltavel.module.onlineoutser.ui.fragment.TencConverListFragment;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.R;

/**
 * The consultation orders page, opened from the worktable: the remote consultations' group
 * conversations (TencConverListFragment); a row opens its group chat.
 */
public class OrderListActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("会诊订单");
        // The fragment manager restores its fragment on recreation, so one is added only while the
        // container is empty. commitNow adds it before start returns.
        if (getSupportFragmentManager().findFragmentById(R.id.worktabPageContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.worktabPageContainer, TencConverListFragment.createFragment()).commitNow();
        }
    }
}
