/*
 * A Fragment with no view or arguments of its own, so a recreated instance is the same as a new
 * one.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import androidx.fragment.app.Fragment;

/**
 * The data-alarm tab (数据告警) of the health-manage pages. Its screen is not in the first commit;
 * HealthyManageEnterFragmentAdapter only makes it a page, so it is a plain page with no content.
 */
public class NdeHealthWareFragment extends Fragment {

    /**
     * Only wraps the no-argument constructor that Android needs when it recreates the fragment.
     */
    public static NdeHealthWareFragment createNdeHealthWareFragment() {
        return new NdeHealthWareFragment();
    }
}
