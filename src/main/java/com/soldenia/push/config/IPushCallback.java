/*
 * A single implementation receives every push event through these callbacks, and init is the one
 * that takes only a Context. The others get the push payload (typed as UMessage for notification
 * messages, Object otherwise) together with a Context. The notification-message and launch
 * callbacks return whether the event was handled.
 */
package com.soldenia.push.config;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * What the push module hands a received push to: the notification message to show, a message
 * received, a notification the user tapped, and a push that asks to launch the app.
 */
public interface IPushCallback {
    void init(Context context);

    /** A notification message arrived; true when it was handled here. */
    boolean dealWithNotificationMessage(Context context, UMessage msg);

    /** A message arrived (data is the push SDK's message). */
    void receiverMsg(Object data, Context context);

    /** The user tapped the notification of data. */
    void receiverNotifyMsg(Object data, Context context);

    /** A push asks to launch the app; true when it was handled here. */
    boolean receiverLaunchApp(Object data, Context context);
}
