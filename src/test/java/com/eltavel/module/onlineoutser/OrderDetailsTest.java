/*
 * Opens the consultation order list through the node service, taps its first row to reach
 * OrderDetailsActivity, and checks the order's details, the taking of the order and its chat
 * history against what SERVER returns. Each test logs in first. Every activity built through start
 * is recorded in opened, so close can tear it down after the test. nextStarted drains the
 * application's queue of started intents until one for the wanted class appears, which lets a step
 * ignore screens launched along the way.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.AssistantOnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.OrderDetailsActivity;
import com.eltavel.module.onlineoutser.ui.activity.ReferOrderActivity;
import com.soldenia.common.byh.service.HosNodeIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 會診單详情: an order of the consultation order list, opened from its row, and its taking. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    /**
     * Holds the controllers of the activities built by start, in build order. close pauses, stops
     * and destroys each one, so no screen outlives its test.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** The started screen of the class, skipping others started before it. */
    static Intent nextStarted(Class<?> cls) {
        // A one-slot array lets the lambda passed to waitFor hand out the match, since a local
        // variable used in a lambda must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Each poll pops intents until the queue is empty, and a non-matching intent is
            // dropped for good. For example, if the queue holds a LoginActivity intent and then a
            // ReferOrderActivity intent and ReferOrderActivity is wanted, the first is discarded
            // and the second is returned.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            // When the queue is drained without a match, returning false leaves waitFor to check
            // again and pick up intents started in the meantime.
            return false;
        });
        return found[0];
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked straight away.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The order list's first order (waiting to be taken), opened by a tap on its row. */
    private OrderDetailsActivity openFirstOrder() {
        HosNodeIns.clearHosNodeService();
        // Starts the order list the way the worktable entry does. The list then exists only as a
        // queued intent, which start builds into an activity.
        HosNodeIns.getInstance().startInterrogationOrderPage();
        ReferOrderActivity list = start(ReferOrderActivity.class, nextStarted(ReferOrderActivity.class));
        RecyclerView rows = list.findViewById(R.id.refer_order_list);
        // Waits for all five orders before laying out the list, so that the holder for position 0
        // exists.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // A RecyclerView creates view holders only when it is measured and laid out. An exact 1080
        // by 8000 box gives row 0 a holder, which findViewHolderForAdapterPosition would otherwise
        // return as null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        // The click goes to the row's parent view, not to itemView itself.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        Intent intent = nextStarted(OrderDetailsActivity.class);
        // The first row is order ADM7001, which the tests below take and read.
        assertEquals("ADM7001", intent.getStringExtra("admId"));
        return start(OrderDetailsActivity.class, intent);
    }

    private static String text(OrderDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrdersDetailsShowFromItsRow() {
        OrderDetailsActivity page = openFirstOrder();
        // Details arrive after setup, so the test waits for the patient line before it reads the
        // other fields.
        waitFor(() -> text(page, R.id.order_details_patient).equals("王芳/女/34岁"));
        assertEquals("咨询", text(page, R.id.order_details_type));
        assertEquals("待接诊", text(page, R.id.order_details_status));
        assertEquals("咳嗽三天，夜间加重", text(page, R.id.order_details_description));
        // Only the shape of the time, yyyy-MM-dd HH:mm:ss, is checked, not its value.
        assertTrue(text(page, R.id.order_details_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The receive button shows for an order in the 待接诊 state.
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_details_receive).getVisibility());
    }

    @Test
    public void takingTheOrderOpensItsChat() {
        OrderDetailsActivity page = openFirstOrder();
        View receive = page.findViewById(R.id.order_details_receive);
        // Waits until the button is visible before clicking it, since it may not be shown right
        // after setup.
        waitFor(() -> receive.getVisibility() == View.VISIBLE);
        receive.performClick();
        Intent chat = nextStarted(OnlineChattingActivity.class);
        // The chat receives the order id as the subId of the serialized ChatProps extra.
        assertEquals("ADM7001", ((ChatProps) chat.getSerializableExtra("props")).getSubId());
        // Taking the order also finishes the detail screen.
        assertTrue(page.isFinishing());
        // The server counts the order as taken: it is consulted on now.
        assertTrue(SERVER.consultOrders.received.containsKey("ADM7001"));
    }

    /** 聊天记录: the order's chat history, read only; the patient's drug-store card shows as its card. */
    @Test
    public void theOrdersChatHistoryOpensFromItsDetails() {
        OrderDetailsActivity page = openFirstOrder();
        page.findViewById(R.id.order_details_history).performClick();
        Intent intent = nextStarted(AssistantOnlineChattingActivity.class);
        assertEquals("ADM7001", intent.getStringExtra("admId"));
        AssistantOnlineChattingActivity chat = start(AssistantOnlineChattingActivity.class, intent);
        // There are two rows: one text message and one drug-store card. ChatSteps.texts yields
        // only the text, and row 1 is the card.
        waitFor(() -> ChatSteps.rows(chat).size() == 2);
        assertEquals(java.util.Arrays.asList("医生您好，我咳嗽三天了。"), ChatSteps.texts(chat));
        assertEquals("复方甘草片", ((DrugStoreInfo) ChatSteps.rows(chat).get(1)).getDrugs().get(0));
        // The history is read only, so the input footer is gone.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_footer).getVisibility());
        assertEquals("聊天记录", chat.getTitle().toString());
    }
}
