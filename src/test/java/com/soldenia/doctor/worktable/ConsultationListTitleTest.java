/*
 * Logs in and starts the main screen through WScreens, switches the worktable to its second tab
 * and taps 新远程会诊. It then builds ConsultationListActivity from the started intent, so the page
 * gets the extras the entry sent. Finally it checks the visible texts of the page's window: the
 * entry's name must appear and 转诊订单 must not.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.ConsultationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The worktable's 新远程会诊 entry opens its page under its own title, not 转诊订单. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationListTitleTest {
    @Test
    public void newRemoteConsultationIsTitledByItsEntry() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The grid fills after the tab change, so the row is waited for before the click.
        waitFor(() -> WScreens.gridItem(root, "新远程会诊") != null);
        WScreens.gridItem(root, "新远程会诊").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page is built from the started intent, because the title it must show comes with
        // that intent.
        View page = Robolectric.buildActivity(ConsultationListActivity.class, started).setup().get().getWindow().getDecorView();
        assertTrue(WScreens.texts(page).contains("新远程会诊"));
        assertTrue(!WScreens.texts(page).contains("转诊订单"));
    }
}
