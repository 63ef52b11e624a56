/*
 * Checks that the check/test order detail screen, reached through its router path with a recipe
 * number and a prescription type, loads its order from the server and fills in its header, total
 * and item list. The test logs in and lets ARouter start the screen. It then builds a real
 * Robolectric activity from that started intent, waits for the asynchronous load, checks the views
 * and tears the screen down.
 */
package com.tormeria.doctor.medicloud;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.common.byh.global.router.MedicRouter;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.activity.checkInspec.CheckInspectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The check/test order detail, opened by its route, on the server's check orders. */
@RunWith(RobolectricTestRunner.class)
public class CheckInspectDetailTest {

    /**
     * Reads a TextView's current text; the cast throws ClassCastException if the id belongs to a
     * view of another type.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRouteShowsTheIssuedOrdersPatientItemsAndTotal() {
        WorktableSteps.logIn("13800000001", "doctor123");
        ARouter.getInstance().build(MedicRouter.CHECK_INSPECT_DRUG).withString("hisRecipeNo", "HIS9001").withInt("presType", 5).navigation();
        // Under Robolectric the start is only recorded by the shadow application, so the screen is
        // built from this intent below, which keeps the route's extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckInspectDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CheckInspectDetailActivity> c = Robolectric.buildActivity(CheckInspectDetailActivity.class, started).setup();
        CheckInspectDetailActivity detail = c.get();
        // Waiting for the order number shows that the server's answer has been bound to the screen
        // before the other fields are read.
        waitFor(() -> "JC20261215001".equals(text(detail, R.id.tv_num)));
        // Status 55 is an issued order; the items of its two prescriptions make one list.
        assertEquals("已开单", text(detail, R.id.tv_status));
        assertEquals("陈刚/男/56岁", text(detail, R.id.tv_name));
        assertEquals("共2项，合计: ", text(detail, R.id.tv_total));
        assertEquals("心内科", text(detail, R.id.tv_dept));
        RecyclerView items = detail.findViewById(R.id.listview);
        // The adapter holds the items of both prescriptions as one flat list, three rows in all.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) items.getAdapter()).getData().size());
        c.pause().stop().destroy();
        // The global loading dialog is dismissed explicitly so it is not still showing in later
        // tests.
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
    }
}
