/*
 * Checks how a push message becomes a screen to open. The first test hands a Umeng message to
 * PushAgent's message handler, waits for the notification it posts, and fires that notification's
 * content intent. The other tests ask AppIntentProvider, looked up by its ARouter path, for the
 * intent that each mix of actionCode and businessType maps to. push builds every message with the
 * same body and varies only its extra JSON.
 */
package com.soldenia.doctor.provider;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.lib.byhim.FrameContrActivity;
import com.soldenia.common.byh.provider.AppIntentProvider;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.soldenia.doctor.worktable.activity.FrameNotitleActivity;
import com.tormeria.doctor.patient_manager.activity.PatientReportsActivity;
import com.tormeria.nuringcare.activity.ht.HtNurseNewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push to screen: a tap on the push's notification opens the screen its code maps to. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Splices extra into the message JSON as it is, so extra must be a JSON object literal.
     * Invalid JSON makes the JSONObject constructor throw.
     */
    private static UMessage push(String extra) throws Exception {
        return new UMessage(new JSONObject("{\"body\":{\"ticker\":\"新消息\",\"title\":\"健康管理\",\"text\":\"有新的健康管理记录\"},\"extra\":" + extra + "}"));
    }

    @Test
    public void tapOnAHealthManagementPushOpensItsNotices() throws Exception {
        WorktableSteps.logIn("13800000001", "doctor123");
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app,
                push("{\"pushKey\":\"JKGL-9\",\"pushCode\":\"201\",\"businessType\":\"JKGL\",\"actionCode\":\"jkgl\"}"));
        // The shadow of the notification manager records every notification the handler posts.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The handler posts asynchronously, hence the wait. Exactly one notification is expected.
        waitFor(() -> notifications.getAllNotifications().size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);

        // Sending the PendingIntent performs the start it wraps, and Robolectric records that
        // start on the application's shadow.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FrameContrActivity.class.getName(), opened.getComponent().getClassName());
        // The code jkgl maps to jump type 6400. The default of 0 would mean the extra is missing.
        assertEquals(6400, opened.getIntExtra("MSG_JUMP_TYPE", 0));
        FrameContrActivity notices = Robolectric.buildActivity(FrameContrActivity.class, opened).setup().get();
        // The notice page shows its content as a single fragment.
        waitFor(() -> notices.getSupportFragmentManager().getFragments().size() == 1);
    }

    @Test
    public void eachPushCodeOpensItsScreen() throws Exception {
        // The provider is looked up by path and cast. A wrong path would give null and fail on the
        // first call.
        AppIntentProvider provider = (AppIntentProvider) ARouter.getInstance().build("/AppRouter/app/intent/AppIntentProvider").navigation();
        Intent followUp = provider.getAppIntent(push("{\"actionCode\":\"sfjh\",\"businessType\":\"300\",\"followupPlanOrderDetailId\":\"7\",\"formName\":\"术后随访\"}"));
        assertEquals(FrameNotitleActivity.class.getName(), followUp.getComponent().getClassName());
        // The code sfjh opens the title-less frame page with jump type 94609 and uses formName as
        // its title.
        assertEquals(94609, followUp.getIntExtra("MSG_JUMP_TYPE", 0));
        assertEquals("术后随访", followUp.getStringExtra("title"));
        assertEquals(PatientReportsActivity.class.getName(),
                provider.getAppIntent(push("{\"actionCode\":\"hzbd\",\"businessType\":\"400\"}")).getComponent().getClassName());
        // Without an action code, the nursing business types open the nurse page.
        assertEquals(HtNurseNewActivity.class.getName(),
                provider.getAppIntent(push("{\"businessType\":\"503\"}")).getComponent().getClassName());
        // An unknown action code falls back to the main screen, even when a business type is set.
        assertEquals(MainActivity.class.getName(),
                provider.getAppIntent(push("{\"actionCode\":\"zzz\",\"businessType\":\"300\"}")).getComponent().getClassName());
    }

    /** A speed-buy push without a business type, or a push with neither code nor type, opens the main screen. */
    @Test
    public void pushWithoutBusinessTypeOpensTheMainScreen() throws Exception {
        AppIntentProvider provider = (AppIntentProvider) ARouter.getInstance().build("/AppRouter/app/intent/AppIntentProvider").navigation();
        // The code sqcg alone, with no business type, leads to the main screen.
        assertEquals(MainActivity.class.getName(),
                provider.getAppIntent(push("{\"actionCode\":\"sqcg\"}")).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                provider.getAppIntent(push("{\"pushKey\":\"X-1\"}")).getComponent().getClassName());
    }
}
