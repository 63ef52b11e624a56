/*
 * Its only constructor is private, so no other class can create it with new; the superclass's
 * behaviour is used unchanged.
 */
package com.tormeria.module_bothreferral.decorate;

import android.content.Context;

/**
 * The centred hint dialog of the referral screens: the CA module's CenterHintDialog (title,
 * message, cancel and confirm buttons), made with with(context).
 */
public class CenterHintDialog extends com.tormeria.doctor.ca.views.CenterHintDialog {
    private CenterHintDialog(Context context) {
        super(context);
    }
}
