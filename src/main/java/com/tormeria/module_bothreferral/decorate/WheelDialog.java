/*
 * Adds nothing to the worktable WheelDialog except a public constructor that passes the context
 * and title straight to super.
 */
package com.tormeria.module_bothreferral.decorate;

import android.content.Context;

/**
 * The bottom wheel picker of the referral form: the worktable's WheelDialog (title, a wheel of
 * labels, confirm tells the position and label).
 */
public class WheelDialog extends com.soldenia.doctor.worktable.widget.WheelDialog {
    public WheelDialog(Context context, String title) {
        super(context, title);
    }
}
