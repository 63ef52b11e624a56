/*
 * The Activity lets an implementation read session data and skip answers that arrive after the
 * page has closed.
 */
package com.soldenia.doctor.worktable.presenter;

import android.app.Activity;

/**
 * Loads the worktable header's counters into its view.
 */
public interface IBHWorktablePresenter {
    void getConsulationInfo(Activity activity);
}
