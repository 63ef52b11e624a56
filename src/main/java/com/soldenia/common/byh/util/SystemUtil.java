/*
 * Opens the dialer through an intent.
 */
package com.soldenia.common.byh.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands work to the system's own apps.
 */
public class SystemUtil {
    /** Opens the dialer with the number filled in; the user places the call. */
    public static void openCall(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a non-Activity context start the dialer; ACTION_DIAL needs no call
        // permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
