/*
 * Opens the order list the way the worktable's node entry starts it and checks each row's hint
 * line. That line is a live countdown for the order waiting to be taken, an end time with answers
 * used for a consultation, and a fixed label otherwise. The tests also idle the main looper past
 * the countdown to see the list requested again, and narrow the list to a hospital searched by
 * name. list measures and lays out the RecyclerView on every call so holders exist, and listCalls
 * counts the requests on LIST that SERVER has received.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.ui.activity.ReferOrderActivity;
import com.soldenia.common.byh.service.HosNodeIns;
import com.soldenia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation and follow-up order list with its countdowns, from the worktable's node entry. */
@RunWith(RobolectricTestRunner.class)
public class ReferOrderTest {
    /**
     * The order-list request path. listCalls and the doctorId check filter SERVER.calls by it.
     */
    private static final String LIST = "/BYH/netinquiry/order/doctorNetinquiryList";

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
    }

    private static ReferOrderActivity open() {
        HosNodeIns.clearHosNodeService();
        HosNodeIns.getInstance().startInterrogationOrderPage();
        // Takes only the very next intent, so the order list has to be the first screen queued
        // after startInterrogationOrderPage.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReferOrderActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ReferOrderActivity.class, started).setup().get();
    }

    private static RecyclerView list(ReferOrderActivity page) {
        RecyclerView list = page.findViewById(R.id.refer_order_list);
        // An exact 1080 by 8000 box is tall enough for all five rows to get holders, which text
        // relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static String text(ReferOrderActivity page, int row, int id) {
        RecyclerView.ViewHolder holder = list(page).findViewHolderForAdapterPosition(row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static long listCalls() {
        return SERVER.calls.stream().filter(c -> c.path.equals(LIST)).count();
    }

    @Test
    public void ordersShowWithTheirCountdownAndEndTimes() {
        ReferOrderActivity page = open();
        waitFor(() -> list(page).getAdapter().getItemCount() == 5);
        // reduce keeps the last matching call, which is the request this page made.
        StubServer.Call asked = SERVER.calls.stream().filter(c -> c.path.equals(LIST)).reduce((a, b) -> b).get();
        assertEquals("3001", asked.body.get("doctorId").getAsString());

        // Newest first: the order waiting to be taken counts down to its deadline, a day after the server started.
        assertEquals("王芳/女/34岁", text(page, 0, R.id.online_im_order_info));
        assertEquals("待接诊", text(page, 0, R.id.worktab_type));
        // Waits until the countdown has been drawn. With the deadline a day after the server
        // started, it begins with 2.
        waitFor(() -> text(page, 0, R.id.worktab_hint).startsWith("剩余 2"));
        String hint = text(page, 0, R.id.worktab_hint);
        // Hours 23 or 24 leave room for the time that has passed. Anything lower, such as 剩余
        // 22:59:59, fails the regex.
        assertTrue(hint, hint.matches("剩余 2[34]:\\d\\d:\\d\\d后自动退款"));
        // A consultation shows its end and the answers used; a team follow-up its own label.
        assertTrue(text(page, 1, R.id.worktab_hint).matches("结束时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 已回复8/20"));
        assertEquals("团队复诊", text(page, 3, R.id.online_im_order_type));
        assertTrue(text(page, 3, R.id.worktab_hint).startsWith("结束时间："));
        assertEquals("已完成", text(page, 4, R.id.worktab_hint));
    }

    @Test
    public void listIsAskedAgainWhenACountdownEnds() {
        ReferOrderActivity page = open();
        waitFor(() -> list(page).getAdapter().getItemCount() == 5);
        long before = listCalls();
        // Advancing the main looper by 25 hours runs every delayed task in that span, so the
        // countdown of about 24 hours reaches zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        // Compares against the count taken before idling, because the first load has already made
        // calls.
        waitFor(() -> listCalls() > before);
    }

    @Test
    public void ordersNarrowToAHospitalFoundByName() {
        ReferOrderActivity page = open();
        waitFor(() -> list(page).getAdapter().getItemCount() == 5);
        ((EditText) page.findViewById(R.id.refer_order_hos_keyword)).setText("东院");
        page.findViewById(R.id.refer_order_hos_search).performClick();
        ListView hospitals = page.findViewById(R.id.refer_order_hos_list);
        // The hospital list shows only after the search has answered, and one hospital matches 东院.
        waitFor(() -> hospitals.getVisibility() == View.VISIBLE && hospitals.getAdapter().getCount() == 1);
        assertEquals("示范医院东院", hospitals.getAdapter().getItem(0));
        // With a null view, performItemClick still calls the ListView's item-click listener for
        // position 0.
        hospitals.performItemClick(null, 0, 0);
        // The list narrows to that hospital's two orders.
        waitFor(() -> list(page).getAdapter().getItemCount() == 2);
        assertEquals("陈静/女/41岁", text(page, 0, R.id.online_im_order_info));

        // No keyword: every hospital again.
        ((EditText) page.findViewById(R.id.refer_order_hos_keyword)).setText("");
        // An empty keyword lifts the filter and brings back all five orders.
        page.findViewById(R.id.refer_order_hos_search).performClick();
        waitFor(() -> list(page).getAdapter().getItemCount() == 5);
    }
}
