/*
 * Stand-in for Umeng push's UmengMessageHandler (com.umeng.message), which no registry serves:
 * handleMessage hands a message to dealWithCustomMessage or dealWithNotificationMessage by its
 * display type, on the main thread. By default a notification message is shown as a system
 * notification, except while the app is in front and PushAgent's notificationOnForeground is off.
 */
package com.umeng.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";
    private static int sNotificationId;

    public void handleMessage(Context context, UMessage msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
                dealWithCustomMessage(context, msg);
            } else {
                dealWithNotificationMessage(context, msg);
            }
        });
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        if (AppUtils.isAppForeground() && !PushAgent.getInstance(context).getNotificationOnForeground()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification always uses the app icon and only the ticker, title and text. The SDK
        // builds it through an overridable getNotification, which this stub does not have.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(msg.ticker)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true);
        manager.notify(++sNotificationId, builder.build());
    }
}
