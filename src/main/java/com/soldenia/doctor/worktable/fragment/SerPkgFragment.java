package com.soldenia.doctor.worktable.fragment;

import androidx.fragment.app.Fragment;

/**
 * The service-package page. Its screen is not in the first commit; HealthyManageEnterFragmentAdapter
 * only makes one (and adds it to no tab), so it is a plain page with no content of its own.
 */
public class SerPkgFragment extends Fragment {
}
