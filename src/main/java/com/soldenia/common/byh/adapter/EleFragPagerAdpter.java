/*
 * Feeds a ViewPager from two parallel lists that must line up index by index. The page count comes
 * from fragments, so titles needs at least as many entries.
 */
package com.soldenia.common.byh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles.
 */
public class EleFragPagerAdpter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public EleFragPagerAdpter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        // Only the shown page is resumed; the others are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
