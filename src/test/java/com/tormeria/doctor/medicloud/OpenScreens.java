/*
 * A JUnit rule that keeps every ActivityController built through open and, after each test,
 * dismisses the global loading dialog and runs each one through pause, stop and destroy. next
 * waits until the app has started a screen of the given class and returns its Intent, for open to
 * build.
 */
package com.tormeria.doctor.medicloud;

import android.app.Activity;
import android.content.Intent;

import com.soldenia.common.util.GlobeLoadingHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The screens a test opens, closed after it with the loading dialog. */
public class OpenScreens extends ExternalResource {
    private final List<ActivityController<?>> started = new ArrayList<>();

    public <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    /** The next started screen of the class, once the app has started it. */
    public Intent next(Class<?> cls) {
        // Each evaluation pops one recorded start, so starts of other classes taken while waiting
        // are discarded.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    @Override
    protected void after() {
        GlobeLoadingHelper.dissmiss();
        for (ActivityController<?> c : started) {
            // A screen the app already finished and destroyed throws here, and catching it lets
            // the remaining screens still close.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
    }
}
