/*
 * Empty fragment. It passes no layout and overrides no view creation, so it has no view and its
 * pager page stays blank. The factory only wraps the public constructor, which the framework also
 * needs when it recreates the fragment.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import androidx.fragment.app.Fragment;

/**
 * The health-check tab of the health-manage pages (type 1). Its screen is not in the first commit;
 * HealthyManageEnterFragmentAdapter only makes it a page, so it is a plain page with no content.
 */
public class HealthyManageCheckFragment extends Fragment {

    public static HealthyManageCheckFragment createHealthyManageCheckFragment() {
        return new HealthyManageCheckFragment();
    }
}
