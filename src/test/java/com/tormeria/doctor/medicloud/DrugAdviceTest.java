/*
 * Exercises western-drug prescribing across three screens. The category picker starts the drug
 * search for an order, a search result's add button starts the dosage screen, and confirming the
 * dosage saves the drug to the order's cart and returns to the search. Each test gets a random
 * order number so that carts on the server do not mix. Every screen built here is collected and
 * destroyed after the test. The search screen's controller is also kept on its own, because it
 * must be paused, restarted and resumed by hand around each dosage screen. Dialogs are found by
 * the text of their buttons.
 */
package com.tormeria.doctor.medicloud;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonDrugUsageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Prescribing western drugs: the category picker, the drug search and cart and the
 * dosage screen, on the server's drug catalogue and the order's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugAdviceTest {
    /**
     * Set freshly in logIn before every test and passed to the category picker as ORDER_ID.
     */
    private String order;
    /**
     * Stopped while a dosage screen covers it and restarted when one finishes, following the real
     * activity lifecycle.
     */
    private ActivityController<DrugAdviceActivity> searchScreen;
    /**
     * Every controller built during a test, in build order; closeScreens destroys those still
     * alive.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() {
        WorktableSteps.logIn("13800000001", "doctor123");
        order = "ORD-" + UUID.randomUUID();
    }

    /** Closes this test's screens. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            // Skips screens already destroyed during the test, such as finished dosage screens
            // torn down in openDosage.
            if (!c.get().isDestroyed()) c.destroy();
        }
    }

    /**
     * setup takes the activity through create, start and resume, and the controller is registered
     * for teardown.
     */
    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out; a fixed 1080 by 4000 pixel
     * frame gives the first result row a view holder.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The category picker's 西药 tile opens the drug search of that type for the order. */
    private DrugAdviceActivity openSearch() {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectCategoryDrugActivity.class).putExtra("ORDER_ID", order);
        SelectCategoryDrugActivity category = open(SelectCategoryDrugActivity.class, pick);
        // The click only records a start request; the search screen is built from it below.
        category.findViewById(R.id.xiyaozhongchengyao).performClick();
        Intent started = nextStarted();
        assertEquals(DrugAdviceActivity.class.getName(), started.getComponent().getClassName());
        // Built here rather than through open so that the controller is kept in searchScreen; it
        // still goes into screens for teardown.
        searchScreen = Robolectric.buildActivity(DrugAdviceActivity.class, started).setup();
        screens.add(searchScreen);
        return searchScreen.get();
    }

    /** Searches the name and taps the first result's add button: the dosage screen opens for it. */
    private CommonDrugUsageActivity openDosage(DrugAdviceActivity search, String name) {
        // A finished dosage screen is destroyed (as the system does) before the next one opens.
        for (ActivityController<?> c : screens) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
        ((EditText) search.findViewById(R.id.mediccloud_searchContent)).setText(name);
        RecyclerView results = search.findViewById(R.id.mediccloud_contentRv);
        // The search answers asynchronously; waiting for exactly one result makes position 0 the
        // drug searched for.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        layout(results);
        // The add button sits inside the first row's item view, so it is looked up there and not
        // on the activity.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.worktable_add).performClick();
        Intent started = nextStarted();
        assertEquals(CommonDrugUsageActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping the search screen imitates another activity covering it, so confirm
        // can later restart and resume it.
        searchScreen.pause().stop();
        CommonDrugUsageActivity dosage = open(CommonDrugUsageActivity.class, started);
        // The drug's usage dictionary comes from the server: the first frequency is the default.
        waitFor(() -> "每日1次".equals(text(dosage, R.id.worktable_time)));
        return dosage;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the dosage: the drug is saved to the order's cart and the search screen shows again. */
    private void confirm(CommonDrugUsageActivity dosage) {
        // On valid input, tvYongFaYongLiang acts as the confirm button and finishes the dosage
        // screen at once.
        dosage.findViewById(R.id.tvYongFaYongLiang).performClick();
        assertTrue(dosage.isFinishing());
        // The save answer arrives asynchronously, after the screen is already finishing.
        waitFor(() -> "保存成功".equals(latestToastText()));
        // Restart and then resume bring the stopped search screen back to the front, as when the
        // dosage screen closes.
        searchScreen.restart().resume();
        // The search screen reloads the cart 300 ms after it shows again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Taps the button of this text on the showing dialog (its views carry no ids; a loading dialog may be newer). */
    private static void tapDialog(String label) {
        // Matches from every showing dialog are gathered, and the first is tapped; get(0) throws
        // IndexOutOfBoundsException if no showing dialog has the label.
        ArrayList<View> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        }
        found.get(0).performClick();
    }

    /**
     * Typing into the dose and day fields starts the quantity count, which the tests then wait
     * for.
     */
    private static void fill(CommonDrugUsageActivity dosage, String dose, String days) {
        ((EditText) dosage.findViewById(R.id.worktable_dosage)).setText(dose);
        ((EditText) dosage.findViewById(R.id.worktable_cycle)).setText(days);
    }

    @Test
    public void searchDosageAndCartFromTheCategoryPicker() {
        DrugAdviceActivity search = openSearch();
        CommonDrugUsageActivity dosage = openDosage(search, "硝苯");
        // 10 mg once a day for 30 days of 10 mg x 30 tablets: the server counts 1 box.
        fill(dosage, "10", "30");
        // 10 mg a day for 30 days is 300 mg, and one box holds 30 tablets of 10 mg, which is also
        // 300 mg, hence 1.
        waitFor(() -> "1".equals(text(dosage, R.id.worktable_drugNumber)));
        confirm(dosage);
        waitFor(() -> "已选中 1 样药品".equals(text(search, R.id.worktable_select_list)));
        // With a drug in the cart, the button to go on to checking becomes enabled.
        assertTrue(search.findViewById(R.id.mediccloud_gocheck).isEnabled());
    }

    @Test
    public void dosageScreenRefusesMoreThan90DaysAndAZeroQuantity() {
        CommonDrugUsageActivity dosage = openDosage(openSearch(), "二甲双胍");
        // More than 90 days is refused as it is typed: "91" falls back to "9".
        fill(dosage, "0.5", "91");
        assertEquals("用药天数不能超过90天", latestToastText());
        // The field keeps the digits typed before the refused one.
        assertEquals("9", text(dosage, R.id.worktable_cycle));
        // 0.5 g once a day for 9 days of 0.5 g x 60 tablets: the server counts 1 box; a cleared
        // quantity is refused.
        waitFor(() -> "1".equals(text(dosage, R.id.worktable_drugNumber)));
        ((EditText) dosage.findViewById(R.id.worktable_drugNumber)).setText("0");
        // 0.5 g a day for 9 days is 4.5 g, under one box of 60 tablets of 0.5 g. A quantity of 0
        // is refused with the same message as an empty one.
        dosage.findViewById(R.id.tvYongFaYongLiang).performClick();
        assertEquals("取药数量不能为空", latestToastText());
        // A refused confirm leaves the dosage screen open.
        assertFalse(dosage.isFinishing());
    }

    @Test
    public void prescribingADrugAlreadyInTheCartAsksFirst() {
        DrugAdviceActivity search = openSearch();
        CommonDrugUsageActivity first = openDosage(search, "硝苯");
        fill(first, "10", "30");
        waitFor(() -> "1".equals(text(first, R.id.worktable_drugNumber)));
        confirm(first);
        // The first drug must be counted in the cart before it is prescribed again, so that the
        // duplicate check finds it.
        waitFor(() -> "已选中 1 样药品".equals(text(search, R.id.worktable_select_list)));

        // openDosage first destroys the first dosage screen, which finished when it was confirmed.
        CommonDrugUsageActivity again = openDosage(search, "硝苯");
        fill(again, "10", "30");
        waitFor(() -> "1".equals(text(again, R.id.worktable_drugNumber)));
        again.findViewById(R.id.tvYongFaYongLiang).performClick();
        // The same drug code is in the cart: nothing is added until the doctor confirms.
        Dialog ask = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog has been shown, hence the null check.
        assertTrue(ask != null && ask.isShowing());
        // The screen stays open while the question is unanswered.
        assertFalse(again.isFinishing());
    }
    /** At an HT hospital an antibiotic asks first: confirming fills the remarks, cancelling closes the screen. */
    @Test
    public void anAntibioticAtAnHtHospitalAsksForItsUseFirst() {
        // Logs in as a second account, replacing the login from logIn; this account's hospital
        // enables the antibiotic check.
        WorktableSteps.logIn("13800000044", "doctor044");
        // The antibiotic question depends on Constants.isKSS, so the search is opened only after
        // it turns true.
        waitFor(com.norbetro.Constants::isKSS);
        DrugAdviceActivity search = openSearch();
        CommonDrugUsageActivity dosage = openDosage(search, "阿莫西林");
        // The question shows as the dosage screen opens for the antibiotic; confirming copies its
        // reason text into the remarks.
        tapDialog("确认开具");
        assertEquals("该药品为抗菌药物，请确认使用理由", text(dosage, R.id.worktable_remarks));
        // finish alone leaves the screen finishing but not destroyed; the next openDosage destroys
        // it.
        dosage.finish();
        // The search screen is brought back by hand, as confirm would do, before the second
        // search.
        searchScreen.restart().resume();
        CommonDrugUsageActivity again = openDosage(search, "阿莫西林");
        tapDialog("取消");
        // Cancelling the question closes the dosage screen without adding the drug.
        assertTrue(again.isFinishing());
    }
}
