/*
 * Logs in as the second account, clicks the worktable header's more-statistics area and checks
 * that ZKStatisActivity was launched. That screen is built from the queued intent, and its title
 * and two counts, loaded from the server, are awaited together as visible texts.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;

import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.ZKStatisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The speed-buy counts of a speed-buy doctor, from the worktable header's more statistics. */
@RunWith(RobolectricTestRunner.class)
public class SpeedBuyCountTest {
    @Test
    public void moreStatisticsCountTheWaitingRequestsAndPrescriptions() {
        MainActivity main = WScreens.startLoggedIn("13800000002", "doctor456");
        // startLoggedIn returns only after the update prompt has been dismissed, so this click
        // goes to the main screen.
        main.findViewById(R.id.zk_more_layout).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZKStatisActivity.class.getName(), started.getComponent().getClassName());

        // Builds and sets up the statistics screen; the wait needs the title and both counts to
        // show at the same time.
        View screen = Robolectric.buildActivity(ZKStatisActivity.class, started).setup().get().getWindow().getDecorView();
        // Three orders wait for a prescription, three speed-buy prescriptions for review.
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("更多统计", "待开方 3", "极速开方待审核 3")));
    }
}
