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
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service packages from the worktable's 服务包 entry: the list, a package's detail. */
@RunWith(RobolectricTestRunner.class)
public class SerPkgDetailTest {
    /** The worktable's 服务包 entry, then the first package of the list, once its detail shows. */
    private static ActivityController<FrameNotitleActivity> openFirstPackage() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        waitFor(() -> WScreens.gridItem(root, "服务包") != null);
        WScreens.gridItem(root, "服务包").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(94599, started.getIntExtra("MSG_JUMP_TYPE", 0));
        ActivityController<FrameNotitleActivity> host = Robolectric.buildActivity(FrameNotitleActivity.class, started).setup();
        View screen = host.get().getWindow().getDecorView();

        // The doctor's two packages, one on sale and one taken off.
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("高血压管理套餐", "¥199.00/3个月  销售中", "糖尿病管理套餐", "¥299.00/6个月  已下架")));
        RecyclerView list = host.get().findViewById(R.id.worktabListView);
        list.getChildAt(0).performClick();
        waitFor(() -> WScreens.texts(screen).contains("2人使用"));
        return host;
    }

    @Test
    public void packageListOpensTheDetailWithItsServicesAndFoldsTheDescription() {
        FrameNotitleActivity host = openFirstPackage().get();
        View screen = host.getWindow().getDecorView();
        // On sale, two orders; an offline service shows its own name, a follow-up its plan.
        assertTrue(WScreens.texts(screen).containsAll(Arrays.asList("¥199.00/3个月", "高血压", "慢病管理", "销售中",
                "图文咨询", "不限次", "血压测量", "暂无", "高血压随访计划", "x1", "张明", "示范医院 心内科")));
        assertTrue(WScreens.texts(screen).contains("包含三个月的在线咨询、随访与用药指导"));

        host.findViewById(R.id.mDownArrowView).performClick();
        assertFalse(WScreens.texts(screen).contains("包含三个月的在线咨询、随访与用药指导"));
        assertEquals(View.GONE, host.findViewById(R.id.mDistributionView).getVisibility());
        // Back returns to the list.
        host.onBackPressed();
        assertTrue(WScreens.texts(screen).contains("糖尿病管理套餐"));
    }

    @Test
    public void packageDetailComesBackWhenTheScreenIsRecreated() {
        ActivityController<FrameNotitleActivity> host = openFirstPackage();
        host.recreate();
        View screen = host.get().getWindow().getDecorView();
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("高血压管理套餐", "¥199.00/3个月", "销售中", "2人使用")));
    }
}
