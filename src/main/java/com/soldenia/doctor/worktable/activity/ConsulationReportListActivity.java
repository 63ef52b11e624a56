/*
 * Hosts ConsulationReportListFragment in worktabFrame of a plain frame layout.
 */
package com.soldenia.doctor.worktable.activity;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.worktable.ConsulationReportListFragment;
import com.soldenia.doctor.worktable.R;

/**
 * The screen of route /WorkTableRouter/consulation/consulation_report_list: hosts
 * ConsulationReportListFragment, which closes it from its tool bar.
 */
public class ConsulationReportListActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_frame;
    }

    @Override
    public void start() {
        // After recreation the fragment manager restores the fragment itself. A root is loaded
        // only while the frame is still empty, so the screen never gets a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.worktabFrame) == null) {
            loadRootFragment(R.id.worktabFrame, new ConsulationReportListFragment());
        }
    }
}
