/*
 * Runs the app from the splash screen to the worktable, opens the 会诊报告 entry, and checks the
 * report list and its search. Screens are checked through the texts of visible TextViews after a
 * full measure and layout of the window, which also makes RecyclerViews create their rows. The
 * splash screen runs first, with the first-start flag cleared, so the doctor's details are loaded
 * before MainActivity builds the worktable.
 */
package com.soldenia.doctor.worktable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.ConsulationReportListActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation-report list with search, opened from the worktable's 会诊报告 entry. */
@RunWith(RobolectricTestRunner.class)
public class ConsulationReportTest {
    /**
     * Walks the tree depth first and adds the text of every visible TextView. A view that is not
     * VISIBLE is skipped together with all its children, so hidden tabs and rows do not count.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Measures the root at exactly 1080 by 4000 and lays it out so that lists bind their rows. It
     * then returns the visible texts in tree order.
     */
    private static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The grid row of the worktable whose title is text, or null. */
    private static View gridItem(View root, String text) {
        // This is a breadth-first search over the whole tree. If several RecyclerViews carry
        // vRecyclerView, the last one visited is kept.
        RecyclerView grid = null;
        List<View> stack = new ArrayList<>(Arrays.asList(root));
        while (!stack.isEmpty()) {
            View v = stack.remove(0);
            if (v instanceof RecyclerView && v.getId() == R.id.vRecyclerView) grid = (RecyclerView) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stack.add(((ViewGroup) v).getChildAt(i));
        }
        if (grid == null) return null;
        // Only rows currently attached as children are searched, so the window must already have
        // been laid out, for example by texts.
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            collect(grid.getChildAt(i), t);
            // A row matches if any of its visible texts equals text, not only its title.
            if (t.contains(text)) return grid.getChildAt(i);
        }
        return null;
    }

    @Test
    public void reportEntryListsReportsByStatusAndSearches() {
        // Clears the first-start flag so that the splash screen does not take its first-start
        // path.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn("13800000001", "doctor123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen fetches the doctor's details, and MainActivity is built only once they
        // are stored.
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Doctor 3001 holds remote consultation (51110): 会诊报告 is on the 医联体应用 tab.
        waitFor(() -> texts(root).contains("服务包"));
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> texts(root).contains("会诊报告") && gridItem(root, "会诊报告") != null);
        gridItem(root, "会诊报告").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsulationReportListActivity.class.getName(), started.getComponent().getClassName());

        ConsulationReportListActivity reports = Robolectric.buildActivity(ConsulationReportListActivity.class, started).setup().get();
        View page = reports.getWindow().getDecorView();
        // The first tab lists the reports still to write; the written one is on the second.
        waitFor(() -> texts(page).containsAll(Arrays.asList("会诊报告", "未填写", "已填写", "刘强", "陈静")));
        // The written report 孙丽 is not on the first tab.
        assertTrue(!texts(page).contains("孙丽"));
        EditText search = reports.findViewById(R.id.vSearchEdtView);
        search.setText("糖尿病");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching 糖尿病 drops 陈静 but keeps 刘强.
        waitFor(() -> !texts(page).contains("陈静"));
        assertTrue(texts(page).contains("刘强"));
    }
}
