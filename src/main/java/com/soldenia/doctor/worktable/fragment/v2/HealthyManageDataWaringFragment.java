/*
 * Empty fragment with no view of its own, so its pager page stays blank.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import androidx.fragment.app.Fragment;

/**
 * The data-warning tab of the health-manage pages. Its screen is not in the first commit;
 * HealthyManageEnterFragmentAdapter only makes one (with -1 and "", which no code reads), so it is
 * a plain page with no content.
 */
public class HealthyManageDataWaringFragment extends Fragment {

    /**
     * type and key are not stored anywhere, so the fragment behaves the same for every value.
     */
    public static HealthyManageDataWaringFragment createHealthyManageDataWaringFragment(int type, String key) {
        return new HealthyManageDataWaringFragment();
    }
}
