/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves.
 * Nothing is sent anywhere from this process, so events and sign-offs are recorded nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onProfileSignOff() {
    }
}
