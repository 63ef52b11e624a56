/*
 * Walks a drug stack from the order's drug search into that order's cart, one screen at a time
 * under Robolectric. Each screen is built from the intent the previous screen started. nextStarted
 * takes that intent off the application's queue, and open checks that it targets the expected
 * class before setting the screen up. Every controller that open creates is kept in screens, so
 * closeScreens can tear down the ones still alive after the test. layout and texts let the test
 * reach and read RecyclerView rows, which have no item views until the list is measured and laid
 * out.
 */
package com.tormeria.doctor.medicloud;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.StackAvtivity;
import com.tormeria.doctor.medicloud.activity.StackDetailsActivity;
import com.tormeria.doctor.medicloud.entity.res.StackResListEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stacks: from the drug search's 组套, the doctor's stacks of its drug type, one stack's drugs
 * with their charge and usage, and the stack put into the cart of the order being prescribed.
 */
@RunWith(RobolectricTestRunner.class)
public class StackTest {
    /**
     * Every screen that open set up, in opening order; closeScreens goes through them after each
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            // Screens that are already destroyed are skipped, so no screen is driven through
            // pause, stop and destroy a second time.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // The loading dialog is shared across screens, so it is dismissed here to keep it from
        // carrying into the next test.
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // Fails at once, showing both class names, if the flow started a different screen than the
        // one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * Takes the oldest started-activity intent that has not been taken yet, or null when none is
     * queued.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void layout(View v) {
        // An exact 1080x4000 size makes the RecyclerView create views for its visible rows, so
        // findViewHolderForAdapterPosition can find a holder for the row being tapped.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static String texts(View v) {
        // A TextView that is not VISIBLE adds nothing, so the result is only the text a user would
        // see.
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            // Joins child texts depth first, in child order and with no separator: children
            // reading "a" and "b" give "ab".
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void aStacksDrugsGoIntoTheOrdersCart() {
        WorktableSteps.logIn("13800000001", "doctor123");
        // Clears sticky EventBus events, so none left by an earlier test reaches the screens
        // opened here.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        // A fresh random order number per run lets the final check prove that this same order
        // number came back to the cart.
        String order = "ORD-" + UUID.randomUUID();
        // The category picker's 西药 tile opens the order's drug search, from which the stack
        // screens take the drug type and the order number.
        SelectCategoryDrugActivity category = open(SelectCategoryDrugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCategoryDrugActivity.class).putExtra("ORDER_ID", order));
        category.findViewById(R.id.xiyaozhongchengyao).performClick();
        // The tile's click queued the drug search's intent; it carries the order number into the
        // search.
        Intent searchIntent = nextStarted();
        DrugAdviceActivity search = open(DrugAdviceActivity.class, searchIntent);
        // Throws away one more intent queued while the search was set up, so the next nextStarted
        // returns the stack list.
        nextStarted();

        // The drug search's 组套 lists the doctor's stacks of its drug type.
        search.findViewById(R.id.mediccloud_stack).performClick();
        StackAvtivity list = open(StackAvtivity.class, nextStarted());
        RecyclerView rows = list.findViewById(R.id.mRv);
        // A one-element array, because the lambda cannot assign a local variable; -1 means the
        // stack has not been seen yet.
        int[] at = {-1};
        waitFor(() -> {
            List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                // Scans the whole list on every poll, so if the name appears more than once, the
                // last index found wins.
                if ("糖尿病合并高血压".equals(((StackResListEntity) data.get(i)).getGroupName())) at[0] = i;
            }
            return at[0] >= 0;
        });
        // The list must be laid out before its view holder exists; without it, the tap below would
        // fail on a null holder.
        layout(rows);
        rows.findViewHolderForAdapterPosition(at[0]).itemView.performClick();

        StackDetailsActivity details = open(StackDetailsActivity.class, nextStarted());
        RecyclerView drugs = details.findViewById(R.id.mRv);
        // Waits until both of the stack's drugs are in the adapter before checking the name and
        // the rows.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) drugs.getAdapter()).getData().size() == 2);
        assertEquals("糖尿病合并高血压", ((TextView) details.findViewById(R.id.stackName)).getText().toString());
        // Each drug shows its charge (price x amount) and its usage.
        layout(drugs);
        View first = drugs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("用法用量：每日2次,每次0.5g,口服", ((TextView) first.findViewById(R.id.usage)).getText().toString());
        // Reads the price through texts, so only the visible parts of the price view count toward
        // "¥36.00".
        assertEquals("¥36.00", texts(first.findViewById(R.id.price)));

        details.findViewById(R.id.useStack).performClick();
        Intent[] back = {null};
        // The assignment inside the condition keeps whichever intent arrives, so the order number
        // on it can be checked below.
        waitFor(() -> (back[0] = nextStarted()) != null);
        assertEquals(order, back[0].getStringExtra("ORDER_ID"));
        // The intent that sends the user back is the drug search again, now showing the order's
        // cart.
        DrugAdviceActivity cart = open(DrugAdviceActivity.class, back[0]);
        // The drug search loads the order's cart 300 ms after it shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Polls the selection label until it counts the two drugs of the stack.
        waitFor(() -> "已选中 2 样药品".equals(((TextView) cart.findViewById(R.id.worktable_select_list)).getText().toString()));
    }
}
