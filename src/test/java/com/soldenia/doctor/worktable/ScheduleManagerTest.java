/*
 * Opens schedule management from the worktable grid and checks the frame host it starts with the
 * expected jump type. The host shows one tab per scheduled service, and which tabs are visible
 * depends on the doctor's services and the platform. Turning the consultation's schedule switch
 * off saves it and re-reads the services, which leaves no tab and only the empty placeholder.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;

import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.FrameNotitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedule management and its switch, opened from the worktable's 排班管理 entry. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleManagerTest {
    @Test
    public void scheduleEntryShowsTheTabsOfTheServicesAndTheirSchedules() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        waitFor(() -> WScreens.gridItem(root, "排班管理") != null);
        WScreens.gridItem(root, "排班管理").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FrameNotitleActivity.class.getName(), started.getComponent().getClassName());
        // The host chooses the schedule screen from this extra; a missing extra reads as 0 and
        // fails.
        assertEquals(86404, started.getIntExtra("MSG_JUMP_TYPE", 0));

        FrameNotitleActivity page = Robolectric.buildActivity(FrameNotitleActivity.class, started).setup().get();
        View screen = page.getWindow().getDecorView();
        // Doctor 3001's online consultation is scheduled: its tab opens with its two days, the
        // 8:00-12:00 range of the first with 5 of 10 places left.
        waitFor(() -> WScreens.texts(screen).contains("08:00-12:00"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.worktabScheduConsultation).getVisibility());
        // The counts are places left over places in total, shown together with the day count, as
        // in 5/10 for the first range.
        assertTrue(WScreens.texts(screen).containsAll(java.util.Arrays.asList("2", "5/10", "8/8", "0/10")));
        // No follow-up service; the prescription review is held, but the pharmacist tab is only
        // for the HT and YC platforms.
        assertEquals(View.GONE, page.findViewById(R.id.worktabScheduFollow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.worktabScheduPharmacist).getVisibility());

        // Switching the consultation's schedule off saves it: the services read again hold no
        // scheduled service, so no tab is left.
        ((android.widget.CompoundButton) page.findViewById(R.id.worktabScheduSwitch)).setChecked(false);
        // Unchecking the switch saves and reloads, so the tab's disappearance is awaited rather
        // than checked at once.
        waitFor(() -> page.findViewById(R.id.worktabScheduConsultation).getVisibility() == View.GONE);
        assertTrue(WScreens.texts(screen).contains("暂无数据"));
    }
}
