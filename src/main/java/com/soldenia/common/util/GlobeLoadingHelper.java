/*
 * Keeps all its state in the static sDialog, which show sets and dissmiss clears, so only the
 * latest dialog can be closed. Both methods belong on the main thread, as dialogs require.
 */
package com.soldenia.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one loading dialog of the app: show(context) puts a spinner over the given activity (a
 * second show replaces the first), dissmiss() takes it away. A context that is no running
 * activity shows nothing.
 */
public class GlobeLoadingHelper {
    private static Dialog sDialog;

    public static void show(Context context) {
        // A dialog needs a running activity's window, so any other context, or a finishing
        // activity, returns before the old dialog is touched.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        // Closes any earlier dialog so that none is left without a reference.
        dissmiss();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sDialog = dialog;
    }

    public static void dissmiss() {
        Dialog dialog = sDialog;
        // Clears the field before dismissing, so a second call finds nothing to do.
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            // The dialog's context wraps the activity it was shown over.
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            Activity activity = context instanceof Activity ? (Activity) context : null;
            // A destroyed activity's window is already gone, so its dialog is skipped. When no
            // activity is found, the dialog is still dismissed.
            if (activity == null || !activity.isDestroyed()) dialog.dismiss();
        }
    }
}
