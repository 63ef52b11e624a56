package com.eltavel.lib.byhim;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.doctor.R;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.soldenia.doctor.worktable.activity.HeartRateReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message notice list (L4) from the node's message page: the doctor's notices, and a tap routed by push code. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static RecyclerView list(FrameContrActivity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        return page.findViewById(R.id.vRecyclerView);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.vNoticeTitle)).getText().toString());
        return out;
    }

    @Test
    public void messagePageListsTheDoctorsNoticesAndRoutesATap() {
        WorktableSteps.logIn("13800000001", "doctor123");
        shadowOf(app).clearNextStartedActivities();
        // As the node's startMsgNoticeListPage() opens it (ByhNodeImplService).
        ARouter.getInstance().build("/ByhimRouter/framecontry/FrameContrActivity").withInt("MSG_JUMP_TYPE", 86406).navigation(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(FrameContrActivity.class.getName(), start.getComponent().getClassName());
        FrameContrActivity page = Robolectric.buildActivity(FrameContrActivity.class, start).setup().get();
        // Doctor 3001's notices other than health management, newest first.
        waitFor(() -> titles(list(page)).equals(Arrays.asList("订单通知", "体征监测", "随访计划")));

        // 体征监测 (txjh) opens the heart-rate reports.
        list(page).getChildAt(1).performClick();
        assertEquals(HeartRateReportActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // 随访计划 (202) opens nothing.
        shadowOf(app).clearNextStartedActivities();
        list(page).getChildAt(2).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // An order notice goes out to the order screens with its order and type.
        list(page).getChildAt(0).performClick();
        Intent notice = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.soldenia.doctor.worktable.action.notice", notice.getAction());
        assertEquals("OV77", notice.getStringExtra("ORDERID_KEY"));
        assertEquals("1", notice.getStringExtra("ORDER_TYPE_KEY"));
    }
}
