/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message), which no registry serves: holds the
 * app's message handler, to which a push message is handed (getMessageHandler().handleMessage),
 * the handler of a tapped notification (getNotificationClickHandler().handleMessage), and whether notifications show while the app is in front.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent sInstance;

    private boolean notificationOnForeground = true;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public synchronized void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public synchronized boolean getNotificationOnForeground() {
        return notificationOnForeground;
    }

    public synchronized void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public synchronized UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public synchronized UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
