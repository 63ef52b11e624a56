/*
 * Holds the home tabs. Each click calls selectTab, which marks the clicked label and builds the
 * tab's fragment through ARouter on its first use, keeping it in tabs. It then hides the other
 * added tabs and shows or adds this one in a single transaction. The update check starts with the
 * running version code.
 */
package com.soldenia.doctor.ui.workbh.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.global.router.WorkTableRouter;
import com.soldenia.common.byh.present.impl.UpdatePresenter;
import com.soldenia.doctor.R;

import ezy.boost.update.UpdateAgent;

/**
 * The home screen at /AppRouter/home/MainActivity: a bottom bar of tabs (worktable, mine), each
 * showing the fragment that its route serves. On start it checks for a newer version of the app.
 */
public class MainActivity extends NewBaseActivity {
    /**
     * Index order must match tabViews: index 0 is the worktable label and index 1 the mine label.
     */
    private static final String[] TAB_ROUTES = {WorkTableRouter.WORK_TABLE_FRAGMENT_V2, WorkTableRouter.FRAGMENT_MINE_CENTER_V2};
    /**
     * Null until a tab's route first yields a fragment; a route that yields none stays null and is
     * tried again on every click.
     */
    private final Fragment[] tabs = new Fragment[TAB_ROUTES.length];
    private TextView[] tabViews;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void start() {
        // Must stay as long as TAB_ROUTES, or selectTab indexes past the end of one of the arrays.
        tabViews = new TextView[]{findViewById(R.id.mainTabWorktable), findViewById(R.id.mainTabMine)};
        for (int i = 0; i < tabViews.length; i++) {
            int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        new UpdatePresenter().checkUpdate(new UpdateAgent(this), AppUtils.getAppVersionCode());
    }

    /** Shows tab index; a tab whose route serves no fragment shows its empty page. */
    public void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) tabViews[i].setSelected(i == index);
        if (tabs[index] == null) {
            Object target = ARouter.getInstance().build(TAB_ROUTES[index]).navigation();
            if (!(target instanceof Fragment)) {
                ((TextView) findViewById(R.id.mainEmpty)).setText(tabViews[index].getText());
                return;
            }
            tabs[index] = (Fragment) target;
        }
        // The tabs are kept and shown or hidden, so that each keeps its state between switches.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) if (tab != null && tab != tabs[index] && tab.isAdded()) ft.hide(tab);
        if (tabs[index].isAdded()) ft.show(tabs[index]); else ft.add(R.id.mainContainer, tabs[index]);
        // commitNow runs the transaction before returning, so isAdded is already true when the
        // next click checks it.
        ft.commitNow();
    }
}
