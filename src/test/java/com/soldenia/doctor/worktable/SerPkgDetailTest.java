package com.soldenia.doctor.worktable;

import android.view.View;

import com.soldenia.doctor.worktable.fragment.SerPkgDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.yokeyword.fragmentation.SupportActivity;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The service-package detail (W10), made with createFragment as its callers do. */
@RunWith(RobolectricTestRunner.class)
public class SerPkgDetailTest {
    @Test
    public void detailShowsThePackageItsServicesAndFoldsTheDescription() {
        WorktableSteps.logIn("13800000001", "doctor123");
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        host.loadRootFragment(android.R.id.content, SerPkgDetailFragment.Companion.createFragment(101L, 1));
        View screen = host.getWindow().getDecorView();

        waitFor(() -> WScreens.texts(screen).contains("高血压管理套餐"));
        // On sale, two orders; an offline service shows its own name, a follow-up its plan.
        assertTrue(WScreens.texts(screen).containsAll(Arrays.asList("¥199.00/3个月", "高血压", "慢病管理", "销售中", "2人使用",
                "图文咨询", "不限次", "血压测量", "暂无", "高血压随访计划", "x1", "张明", "示范医院 心内科")));
        assertTrue(WScreens.texts(screen).contains("包含三个月的在线咨询、随访与用药指导"));

        host.findViewById(R.id.mDownArrowView).performClick();
        assertFalse(WScreens.texts(screen).contains("包含三个月的在线咨询、随访与用药指导"));
        assertEquals(View.GONE, host.findViewById(R.id.mDistributionView).getVisibility());
    }
}
