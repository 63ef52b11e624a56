/*
 * Each call builds and shows a new dialog over the given activity. Cancel only closes it; the
 * positive button closes it and calls the listener, which must not be null.
 */
package com.soldenia.common.byh.widget;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.soldenia.doctor.libdata.R;

/**
 * The tip that the doctor's qualifications must be set before an entry can be used: cancel, or
 * the right button to go to the settings.
 */
public class TipsDialog {
    /**
     * The instance holds no fields, so sharing it keeps no activity alive.
     */
    private static final TipsDialog INSTANCE = new TipsDialog();

    public interface AlertDialogInterface {
        void onRightClickListener();
    }

    public static TipsDialog getInstance() {
        return INSTANCE;
    }

    public void showDialogSetting(Activity activity, AlertDialogInterface listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.commbyh_tips_setting_message)
                .setNegativeButton(R.string.commbyh_quxiao, null)
                .setPositiveButton(R.string.commbyh_tips_go_setting, (dialog, which) -> listener.onRightClickListener())
                .show();
    }
}
