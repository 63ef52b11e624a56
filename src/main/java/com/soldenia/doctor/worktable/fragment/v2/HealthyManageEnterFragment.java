/*
 * Hosts a pager and its tab strip. init reads the "type" argument, builds a
 * HealthyManageEnterFragmentAdapter for it on the child fragment manager, and links the tabs to
 * the pager. The title text is the same for every type.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.v2.HealthyManageEnterFragmentAdapter;

/**
 * The health management (route /WorkTableRouter/framcontrwk/HealthyManageEnterFragment, and
 * FrameNotitleActivity type 94600 of the worktable's 健康管理订单 and the mine centre's
 * 服务包订单): the pages of HealthyManageEnterFragmentAdapter of the int argument "type" under
 * their tabs.
 */
public class HealthyManageEnterFragment extends NewBaseFragment {

    /**
     * Puts type into the arguments so it survives recreation; init reads it back from there.
     */
    public static HealthyManageEnterFragment newInstance(int type) {
        HealthyManageEnterFragment fragment = new HealthyManageEnterFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_healthy_manage;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("健康管理");
        // When the fragment has no arguments, for example when it was made without newInstance,
        // type falls back to 0. getInt also gives 0 if the key is absent.
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        ViewPager pager = findViewById(R.id.worktabHealthPager);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        // setupWithViewPager then takes the tab labels from the adapter's page titles.
        pager.setAdapter(new HealthyManageEnterFragmentAdapter(getChildFragmentManager(), type));
        ((TabLayout) findViewById(R.id.worktabHealthTabs)).setupWithViewPager(pager);
    }
}
