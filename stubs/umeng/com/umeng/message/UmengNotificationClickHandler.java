/*
 * Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message), which no registry
 * serves: what runs when the user taps a notification of the push service. handleMessage hands
 * the tapped message to launchApp, which by default opens the app's launch screen.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        // Always launches the app here, unlike Umeng's handler, which dispatches by the message's
        // after_open.
        launchApp(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
