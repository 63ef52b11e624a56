/*
 * Opens the worktable's health management entry and checks the frame host it starts. The entry
 * sits under the main screen's third tab, so that tab is selected before the grid is searched. The
 * host is built from the started intent and must show the management tabs together with the
 * doctor's group chat list.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.FrameNotitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health management from the worktable's 健康管理订单 entry: the tabs of
 * HealthyManageEnterFragmentAdapter, the first showing the doctor's community group chats.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyManageTest {
    @Test
    public void healthManageOrdersShowTheTabsAndTheGroupChats() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The grid item shows only after the tab at index 2 is selected and its content has
        // loaded.
        waitFor(() -> WScreens.gridItem(root, "健康管理订单") != null);
        WScreens.gridItem(root, "健康管理订单").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The host chooses its content from this extra, and a missing extra reads as 0 and fails.
        assertEquals(94600, started.getIntExtra("MSG_JUMP_TYPE", 0));

        FrameNotitleActivity host = Robolectric.buildActivity(FrameNotitleActivity.class, started).setup().get();
        View screen = host.getWindow().getDecorView();
        // The tab titles and a chat name from the first tab must all be present at once.
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("健康管理", "慢病团队群聊", "社区群聊", "数据告警", "心内科慢病团队群")));
    }
}
