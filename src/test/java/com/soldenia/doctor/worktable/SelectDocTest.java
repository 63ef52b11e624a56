/*
 * Drives the consultation-doctor picker from end to end. Setup opens the union-experts mode page
 * and clicks its pick-doctors entry, checks the launch intent and builds the picker from that same
 * intent, so both activities are live in every test. Tests tick rows by doctor name and read the
 * submit button's count and the fee line. They then submit while a listener on the default
 * EventBus collects the posted fee. Finally the mode page is read back to confirm the fee arrived
 * there.
 */
package com.soldenia.doctor.worktable;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.event.Event;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.worktable.activity.SelectDocActivity;
import com.soldenia.doctor.worktable.fragment.dyncfragment.SelectDocView;
import com.soldenia.doctor.worktable.fragment.dyncfragment.UnionExpertActivity_;
import com.soldenia.common.byh.global.ByConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the consultation doctors from the union-experts mode page: the selection, its fee
 * (shown back on the mode page) and the limit of seven.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDocTest {
    /**
     * Kept so tests can read the fee that the mode page shows after the picker has finished.
     */
    private UnionExpertActivity_ mode;
    private SelectDocActivity picker;
    private View screen;

    /** Keeps the fee that the picker posts on submit. */
    public static class FeeListener {
        /**
         * Holds one entry per DoubleNum event received while the listener is registered; every
         * test expects exactly one.
         */
        final List<Double> fees = new ArrayList<>();

        @Subscribe
        public void onFee(Event.DoubleNum event) {
            fees.add(event.getDoubleNum());
        }
    }

    @Before
    public void openPicker() {
        // Writes null under the "Selectlist" cache key before each test, so a selection cached
        // under that key by an earlier test is not carried into this one.
        LruCacheHelper.INSTANCE.pushToJson("Selectlist", null);
        // Logged in and started, so the doctor's detail (own hospital) is known.
        WScreens.startLoggedIn("13800000001");
        // The union-experts mode of the worktable's 远程会诊 picks its doctors.
        ByConstant.APPLY_CHANNEL = 10;
        mode = Robolectric.buildActivity(UnionExpertActivity_.class).setup().get();
        textIn(mode.getWindow().getDecorView(), "选择会诊医生").performClick();
        // getNextStartedActivity takes the intent that the click queued, and the picker is built
        // from it so it sees the same extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(10, started.getIntExtra("Type", 0));
        picker = Robolectric.buildActivity(SelectDocActivity.class, started).setup().get();
        screen = picker.getWindow().getDecorView();
        // A known doctor's name on screen shows that the list has loaded from the server.
        waitFor(() -> WScreens.texts(screen).contains("王建国"));
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals text
     * exactly; returns null when nothing matches.
     */
    private static TextView textIn(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = textIn(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Ticks the doctor on the union-experts page. */
    private void tick(String name) {
        // The picker can hold several SelectDocView fragments, and only the one whose "type"
        // argument is 0 is searched; if more than one matches, the last one wins.
        RecyclerView list = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectDocView && f.requireArguments().getInt("type") == 0) list = f.requireView().findViewById(R.id.selectDocList);
        }
        // Called only for its measure and layout pass, so the RecyclerView has attached rows
        // before getChildCount is read.
        WScreens.texts(screen);
        // Only attached rows are searched, so a doctor outside the laid-out area ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.doc_name)).getText().toString())) {
                row.findViewById(R.id.check_item).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String text(int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    /** Submits the picked doctors and gives the fees posted on the event bus. */
    private List<Double> submit() {
        // The listener is registered only around the click and removed in finally, so a failing
        // click does not leave it on the shared default bus for later tests.
        FeeListener listener = new FeeListener();
        EventBus.getDefault().register(listener);
        try {
            picker.findViewById(R.id.btn_submit).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // The list is read right after the click returns, so it holds only fees posted on the
        // clicking thread during that click.
        return listener.fees;
    }

    @Test
    public void pickedDoctorsAreChargedAndTheFeeIsPosted() {
        // 王建国 of the doctor's own hospital charges per department (50 each): 100 + 120 + 50.
        tick("王建国");
        tick("孙悦");
        // The button shows the count of ticked doctors; once a charging department is among the
        // picks, the fee line switches to the per-department wording.
        assertEquals("确定(2)", text(R.id.btn_submit));
        assertEquals("按每科室50.0收费，累计 ¥270", text(R.id.text_context));
        // Unticking takes the doctor out again.
        tick("孙悦");
        // Ticking the same row again toggles it, bringing the count back to 1.
        assertEquals("确定(1)", text(R.id.btn_submit));
        // With one doctor left, the line uses the per-doctor wording and shows 100.0, that
        // doctor's own fee, with a decimal.
        assertEquals("按单位医生费用累加收费，累计 ¥100.0", text(R.id.text_context));

        // The single posted fee matches the shown total, and submitting finishes the picker.
        assertEquals(List.of(100.0), submit());
        assertTrue(picker.isFinishing());
        // The mode page shows the fee of the picked doctors.
        assertTrue(WScreens.texts(mode.getWindow().getDecorView()).contains("会诊费用 ¥100.0"));
    }

    /** 王建国 (100, 心内科 at 50 a department) and 孙悦 (120, 神经内科 free) submitted: the fee posted is the ¥270 shown. */
    @Test
    public void thePostedFeeIncludesTheDepartmentFees() {
        tick("王建国");
        tick("孙悦");
        assertEquals("按每科室50.0收费，累计 ¥270", text(R.id.text_context));
        assertEquals(List.of(270.0), submit());
        // The mode page formats the fee with one decimal ("270.0"), while the picker's line showed
        // "270".
        assertTrue(WScreens.texts(mode.getWindow().getDecorView()).contains("会诊费用 ¥270.0"));
    }

    @Test
    public void noMoreThanSevenDoctors() {
        for (String name : new String[]{"王建国", "赵敏", "钱进", "孙悦", "周平", "吴桐", "郑雪"}) tick(name);
        // Seven ticks reach the limit, and the count follows each tick.
        assertEquals("确定(7)", text(R.id.btn_submit));
        // Seven doctors (480) of four departments, two of them charging 50 per department.
        assertEquals("按每科室50.0收费，累计 ¥580", text(R.id.text_context));
        // An eighth tick is refused: a toast shows and the count stays at 7.
        tick("冯涛");
        assertEquals("最多添加7名医生", AppTestSupport.latestToastText());
        assertEquals("确定(7)", text(R.id.btn_submit));
    }
}
