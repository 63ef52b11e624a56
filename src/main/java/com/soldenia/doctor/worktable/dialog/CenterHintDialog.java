/*
 * Subclass that gives the parent dialog a name in this package and adds no fields or behaviour.
 */
package com.soldenia.doctor.worktable.dialog;

import android.content.Context;

/**
 * The centred hint dialog under the name the worktable-era screens use: it is the CA module's
 * CenterHintDialog (title, message, cancel and confirm buttons), made with with(context).
 */
public class CenterHintDialog extends com.tormeria.doctor.ca.views.CenterHintDialog {
    /**
     * Private, so code outside this class cannot construct this subtype directly.
     */
    private CenterHintDialog(Context context) {
        super(context);
    }
}
