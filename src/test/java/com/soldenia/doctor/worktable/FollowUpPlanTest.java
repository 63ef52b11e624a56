/*
 * Follows the worktable's follow-up plan entry: the tap must start the frame host with the
 * expected jump type, the host lists plan orders, and tapping the first order shows its scheduled
 * items with their push states.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow-up plans from the worktable's 随访计划 entry: the orders, an order's items. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpPlanTest {
    @Test
    public void planOrdersOpenTheirItemsWithTheirPushStatus() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        waitFor(() -> WScreens.gridItem(root, "随访计划") != null);
        WScreens.gridItem(root, "随访计划").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing extra reads as 0 and fails this check, so the entry must set the jump type
        // explicitly.
        assertEquals(94601, started.getIntExtra("MSG_JUMP_TYPE", 0));

        FrameNotitleActivity host = Robolectric.buildActivity(FrameNotitleActivity.class, started).setup().get();
        View screen = host.getWindow().getDecorView();
        // Orders load from the server, so the list is awaited before its first row is tapped.
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("王芳", "高血压随访计划", "刘强", "糖尿病随访计划")));
        ((RecyclerView) host.findViewById(R.id.worktabListView)).getChildAt(0).performClick();

        // A pushed form, an article waiting, a cancelled form.
        waitFor(() -> WScreens.texts(screen).contains("《血压自测表》"));
        // The item list holds each item's planned day, its title in book-title marks and its push
        // state, which must all show together.
        assertTrue(WScreens.texts(screen).containsAll(Arrays.asList("王芳 高血压随访计划", "计划时间：第1天", "已推送",
                "健康宣教：", "《高血压饮食指导》", "计划时间：第7天", "待推送", "《用药依从性问卷》", "已取消")));
    }
}
