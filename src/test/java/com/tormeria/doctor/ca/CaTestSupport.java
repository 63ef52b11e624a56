/*
 * Drives the app under Robolectric for the signing tests. logIn fills in and submits the login
 * screen, then starts the splash screen and waits for the login data and the doctor's details.
 * startNext polls the application's queue of started intents for the next one aimed at a given
 * class, and builds that screen from it. Every screen goes through build, which records its
 * controller in a shared static list so that closeAll can tear them all down after a test.
 */
package com.tormeria.doctor.ca;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Logs in through the login screen and the start, and starts the screens the app opens. */
public class CaTestSupport {
    /**
     * Controllers of every screen built since the last closeAll. The list is static and shared by
     * all tests in the JVM, so closeAll has to run after each test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Sets up the screen; closeAll() destroys it, so that it leaves the (static) EventBus. */
    static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(c);
        return c;
    }

    public static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            try {
                // A screen the app has already finished may throw here; the catch lets the loop go
                // on, so every other controller is still torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        STARTED.clear();
    }

    static void logIn(String account, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the login screen is built on
        // the next line.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = build(LoginActivity.class, null).get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText(password);
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        // The splash screen is built only once login data exists, and logIn returns only after the
        // doctor's details have loaded too.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        build(SplashActivity.class, null);
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
    }

    /** The next screen the app started, of the given class, set up. */
    static <T extends Activity> ActivityController<T> startNext(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Each poll takes one intent off the queue, so intents for other classes are skipped and
        // lost; callers must ask in the order the app starts screens.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return build(cls, next[0]);
    }
}
