/*
 * Checks the worktable's message notice screen. After a referral apply is created through the
 * referral API, the 消息 grid entry must start FrameContrActivity, whose list shows the doctor's
 * notices. Tapping a row must then start the screen that the notice's type maps to. list lays the
 * whole window out so rows are attached, row finds the first laid-out row with a given title, and
 * tap clears recorded starts before clicking so the next started intent belongs to that tap.
 * Several routes are then followed by building the returned intent's activity.
 */
package com.eltavel.lib.byhim;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.lib.byhim.fragment.AddFriendFragment;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.doctor.R;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;
import com.soldenia.doctor.worktable.activity.HeartRateReportActivity;
import com.soldenia.doctor.worktable.activity.SchedulingManagerCountryActivity;
import com.tormeria.module_bothreferral.activity.ApplyTableDetailsActivity;
import com.tormeria.module_bothreferral.api.ReferralApi;
import com.tormeria.module_bothreferral.bean.req.ReferralOrderReqVoBean;
import com.tormeria.module_bothreferral.bean.req.SubmitTransferApplyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message notice list from the worktable's 消息 entry: the doctor's notices, and a tap routed by push code. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static RecyclerView list(FrameContrActivity page) {
        View root = page.getWindow().getDecorView();
        // Exact 1080 by 4000 specs give the list enough height for the notice rows the test needs,
        // because a RecyclerView only has children for rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return page.findViewById(R.id.vRecyclerView);
    }

    /** The newest row of this title, or null. */
    private static View row(FrameContrActivity page, String title) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The whole title text must match. The first match in child order is returned, and
            // null when no laid-out row has this title.
            if (((TextView) list.getChildAt(i).findViewById(R.id.vNoticeTitle)).getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    private Intent tap(FrameContrActivity page, String title) {
        // Clearing first means a tap that starts nothing yields null rather than an earlier start.
        shadowOf(app).clearNextStartedActivities();
        row(page, title).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageEntryListsTheDoctorsNoticesAndRoutesATap() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        // A referral that doctor 3001 sends is told in a notice (500).
        ReferralOrderReqVoBean order = new ReferralOrderReqVoBean();
        order.setPatientId("901");
        order.setPatientName("王五");
        order.setReceiveDoctorId("3002");
        order.setReceiveDoctorName("李华");
        order.setLaunchDoctorSignature("sign");
        order.setReferralTime("2026-12-20");
        SubmitTransferApplyBean apply = new SubmitTransferApplyBean();
        apply.setReferralOrderReqVo(order);
        // The apply is created before the list opens so that its notice exists. blockingFirst
        // waits for the response, and getData is the new apply's id, which is compared with the
        // referral tap's applyId extra below.
        int applyId = new BaseModel().createFitApi(ReferralApi.class).createNewApply(apply).blockingFirst().getData();

        shadowOf(app).clearNextStartedActivities();
        View root = main.getWindow().getDecorView();
        // The grid item may be absent at first, so the test polls for it before clicking.
        waitFor(() -> WScreens.gridItem(root, "消息") != null);
        WScreens.gridItem(root, "消息").performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(FrameContrActivity.class.getName(), start.getComponent().getClassName());
        FrameContrActivity page = Robolectric.buildActivity(FrameContrActivity.class, start).setup().get();
        // Doctor 3001's notices other than health management.
        waitFor(() -> row(page, "转诊申请") != null && row(page, "随访计划") != null);

        assertEquals(HeartRateReportActivity.class.getName(), tap(page, "体征监测").getComponent().getClassName());
        Intent schedule = tap(page, "排班变更");
        assertEquals(SchedulingManagerCountryActivity.class.getName(), schedule.getComponent().getClassName());
        // The scheduling screen must also start from that intent and hold exactly one fragment.
        assertEquals(1, Robolectric.buildActivity(SchedulingManagerCountryActivity.class, schedule).setup().get().getSupportFragmentManager().getFragments().size());
        // 随访计划 (202) opens nothing.
        assertNull(tap(page, "随访计划"));

        Intent friends = tap(page, "好友推荐");
        // The friend notice must carry this MSG_JUMP_TYPE value, with 0 read back if the extra is
        // missing. Built from that intent, FrameContrActivity must show AddFriendFragment as its
        // first fragment.
        assertEquals(5395, friends.getIntExtra("MSG_JUMP_TYPE", 0));
        FrameContrActivity friendPage = Robolectric.buildActivity(FrameContrActivity.class, friends).setup().get();
        assertTrue(friendPage.getSupportFragmentManager().getFragments().get(0) instanceof AddFriendFragment);

        Intent referral = tap(page, "转诊申请");
        // The extra is a string, so the int id from the API is converted before comparing.
        assertEquals(String.valueOf(applyId), referral.getStringExtra("applyId"));
        ApplyTableDetailsActivity detail = Robolectric.buildActivity(ApplyTableDetailsActivity.class, referral).setup().get();
        // The detail screen fills in after it starts, so its status is polled until 待接收. After
        // that, the patient line only has to start with the patient's name.
        waitFor(() -> ((TextView) detail.findViewById(R.id.applyStatus)).getText().toString().equals("待接收"));
        assertTrue(((TextView) detail.findViewById(R.id.applyPatient)).getText().toString().startsWith("王五"));

        // An order notice goes out to the order screens with its order and type.
        row(page, "订单通知").performClick();
        // An order notice sends a broadcast instead of starting a screen, so the last recorded
        // broadcast is checked for its action and its order id and type extras.
        Intent notice = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.soldenia.doctor.worktable.action.notice", notice.getAction());
        assertEquals("OV77", notice.getStringExtra("ORDERID_KEY"));
        assertEquals("1", notice.getStringExtra("ORDER_TYPE_KEY"));
    }
}
