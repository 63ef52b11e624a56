/*
 * Feeds one Umeng UMessage through the message handler and the notification-click handler the app
 * set on PushAgent. It checks three effects: a row stored in the Room push table, a system
 * notification with the push's title and text, and the home screen started with the push posted as
 * a sticky event. storedPush reads the whole table on a new single-thread executor and picks the
 * entry by pushKey.
 */
package com.eltavel.module.verlogin.callback;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soldenia.common.byh.db.DB;
import com.soldenia.common.byh.db.entity.ByPushEntity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push to screen: a Umeng push, through the handlers the app registers at its start, is stored, shown as a notification, and a tap opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPushCallBackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The stored push of the key, read off the main thread as Room requires. */
    private static ByPushEntity storedPush(String pushKey) {
        try {
            // get() blocks until the query ends and wraps any failure, which is rethrown below as
            // IllegalStateException; a new executor is made on every call.
            List<ByPushEntity> all = Executors.newSingleThreadExecutor().submit(() -> DB.getInstance().pushDao().getPushAllList()).get();
            // Null when no row has the key, which is what the wait below polls on.
            return all.stream().filter(p -> pushKey.equals(p.getPushKey())).findFirst().orElse(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pushIsSavedNotifiedAndOpensHome() throws Exception {
        // The app registered its push callback with Umeng's push agent at its start.
        UMessage msg = new UMessage(new JSONObject("{\"body\":{\"ticker\":\"新消息\",\"title\":\"复诊提醒\",\"text\":\"患者王芳申请复诊\"},"
                + "\"extra\":{\"pushKey\":\"K-1\",\"pushCode\":\"100\",\"businessType\":\"300\",\"actionCode\":\"zxwz\"}}"));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        // Runs the main-thread work the handler posted, such as showing the notification.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        waitFor(() -> storedPush("K-1") != null);
        ByPushEntity saved = storedPush("K-1");
        assertEquals("K-1", saved.getPushKey());
        assertEquals("复诊提醒", saved.getTitle());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is expected, so a second one shown for the same push fails this
        // wait.
        waitFor(() -> notifications.getAllNotifications().size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("复诊提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("患者王芳申请复诊", shown.extras.getString(Notification.EXTRA_TEXT));

        // Umeng hands a tapped notification to the app's click handler.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Removing the sticky event both fetches it and keeps it from reaching later subscribers;
        // its businessType 300 comes from the push's extra.
        ByPushEntity sticky = EventBus.getDefault().removeStickyEvent(ByPushEntity.class);
        assertNotNull(sticky);
        assertEquals("300", sticky.getBusinessType());
    }
}
