package com.soldenia.common.byh.widget;

import android.content.Context;

/**
 * The centred hint dialog for long messages (the findings listed before a forced submit): title,
 * message, cancel and confirm buttons, made with with(context), as the CA module's
 * CenterHintDialog.
 */
public class CenterScrollDialog extends com.tormeria.doctor.ca.views.CenterHintDialog {
    private CenterScrollDialog(Context context) {
        super(context);
    }
}
