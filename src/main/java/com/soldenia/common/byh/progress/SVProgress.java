/*
 * Keeps one untitled Dialog holding a bare ProgressBar, built on the first show() and reused
 * afterwards.
 */
package com.soldenia.common.byh.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A screen's own progress spinner: show() puts it up, dismiss() takes it away (nothing when it
 * is not showing).
 */
public class SVProgress {
    private final Context context;
    private Dialog dialog;

    public SVProgress(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            // Android requires window features to be requested before setContentView, so these two
            // calls cannot swap.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            if (dialog.getWindow() != null) {
                // The transparent window background leaves only the spinner visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    public void dismiss() {
        // The dialog is kept after dismissing, so the next show() reuses it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
