/*
 * Shows one list page per report status and passes a search keyword on to every page. TITLES and
 * STATUS are matched by index, so title i belongs to the page built with status i.
 */
package com.soldenia.doctor.worktable.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldenia.doctor.worktable.fragment.ConsulationReportPageFragment;
import com.soldenia.doctor.worktable.inter.IReportSearchObservable;

/**
 * The pages of the consultation-report list, one per report status (to write, written, refused);
 * a search keyword is handed to every page.
 */
public class ConsulationReportAdapter extends FragmentPagerAdapter implements IReportSearchObservable {
    private static final String[] TITLES = {"未填写", "已填写", "审核未通过"};
    /**
     * The STATUS array must stay as long as TITLES: pages is sized from TITLES, and the
     * constructor loop reads STATUS[i] for each slot.
     */
    private static final String[] STATUS = {"200", "210", "215"};

    private final ConsulationReportPageFragment[] pages = new ConsulationReportPageFragment[TITLES.length];

    public ConsulationReportAdapter(FragmentManager fm) {
        // With this behaviour, only the page on screen reaches the resumed state; the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (int i = 0; i < pages.length; i++) {
            // Each page is created once here, so getItem always returns the same instance and
            // onChange reaches every page.
            pages[i] = ConsulationReportPageFragment.newInstance(STATUS[i]);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public void onChange(String keyWord) {
        // Every page gets the keyword, including pages that are not on screen.
        for (ConsulationReportPageFragment page : pages) {
            page.search(keyWord);
        }
    }
}
