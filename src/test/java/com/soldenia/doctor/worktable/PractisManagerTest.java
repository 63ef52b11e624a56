/*
 * Covers the service switches on the mine tab's service settings screen. The screen's list is
 * bound by its adapter from data the server returns, and toggling a switch saves on the server and
 * reloads the list. The row helper finds the item view that shows a service's name. The status
 * helper reads the adapter's data by service code, so the checks follow the server's state rather
 * than just the switch's look. A service not granted only shows a toast when tapped.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soldenia.common.byh.widget.NewPractisManagerItem;
import com.soldenia.doctor.worktable.adapter.PractisManagerAdapter;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.PractisManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice-service rows (PractisManagerAdapter) on their settings screen from the mine centre. */
@RunWith(RobolectricTestRunner.class)
public class PractisManagerTest {
    /**
     * Returns the first item view whose texts include the service name, or null when no attached
     * row shows it.
     */
    private static NewPractisManagerItem row(PractisManagerActivity page, String service) {
        RecyclerView list = page.findViewById(R.id.worktabPratisList);
        // The return value is dropped; the call is made on the window before the rows are scanned.
        WScreens.texts(page.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            NewPractisManagerItem item = list.getChildAt(i).findViewById(R.id.pratis_item);
            if (WScreens.texts(item).contains(service)) return item;
        }
        return null;
    }

    /** The status of the service in the list the screen last got from the server. */
    private static int status(PractisManagerActivity page, String code) {
        RecyclerView list = page.findViewById(R.id.worktabPratisList);
        for (PratisDataRes item : ((PractisManagerAdapter) list.getAdapter()).getData()) {
            if (code.equals(item.getServiceCode())) return item.getStatus();
        }
        return 0;
    }

    @Test
    public void switchTurnsAServiceOnAndOffOnTheServer() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        main.findViewById(com.soldenia.doctor.R.id.mainTabMine).performClick();
        waitFor(() -> main.findViewById(R.id.mineServiceSetting) != null);
        main.findViewById(R.id.mineServiceSetting).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PractisManagerActivity page = Robolectric.buildActivity(PractisManagerActivity.class, started).setup().get();
        View screen = page.getWindow().getDecorView();
        // The list loads asynchronously; both states and the not-granted label must be on screen.
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("在线咨询", "已开启", "护理照护", "家庭医生", "未开通")));

        // 家庭医生 is not granted: a tap only tells so.
        row(page, "家庭医生").performClick();
        assertEquals("此服务的权限未开通", AppTestSupport.latestToastText());

        // 护理照护 is granted and off; its switch turns it on, then off again.
        SwitchCompat nursing = row(page, "护理照护").getSwitchCompatView();
        // Granted but off, so its switch starts unchecked.
        assertFalse(nursing.isChecked());
        nursing.performClick();
        waitFor(() -> "服务已开启".equals(AppTestSupport.latestToastText()));
        // The list comes again from the server, with the service on; then off again.
        waitFor(() -> status(page, "hlzh") == 1);
        assertTrue(row(page, "护理照护").getSwitchCompatView().isChecked());
        row(page, "护理照护").getSwitchCompatView().performClick();
        // Turned off again, the server's list holds status -1.
        waitFor(() -> status(page, "hlzh") == -1);
        assertFalse(row(page, "护理照护").getSwitchCompatView().isChecked());
        // Rows rebound with the new lists switched no other service.
        WScreens.texts(screen);
        // The rebinding left the other two services on at status 1.
        assertEquals(1, status(page, "sxzz"));
        assertEquals(1, status(page, "jkgl"));
    }
}
