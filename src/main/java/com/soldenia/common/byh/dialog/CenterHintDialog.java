/*
 * Re-exports the CA module's centred hint dialog under this package and adds no behaviour of its
 * own.
 */
package com.soldenia.common.byh.dialog;

import android.content.Context;

/**
 * The centred hint dialog under the name the medicloud screens use: it is the CA module's
 * CenterHintDialog (title, message, cancel and confirm buttons), made with with(context).
 */
public class CenterHintDialog extends com.tormeria.doctor.ca.views.CenterHintDialog {
    /**
     * Private, so only code in this class can create an instance.
     */
    private CenterHintDialog(Context context) {
        super(context);
    }
}
