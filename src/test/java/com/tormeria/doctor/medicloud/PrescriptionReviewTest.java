/*
 * Opens the pharmacist's review screen the way the app does, from the worktable's 处方审核 entry,
 * before each test, then checks what each ViewPager tab lists. patients reads the adapter data of
 * a tab's fragment page as name/status strings, only checks those rows against one status and some
 * names, and shownTexts with collect reads what the page's visible views display. The global
 * loading dialog is dismissed after each test.
 */
package com.tormeria.doctor.medicloud;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity;
import com.tormeria.doctor.medicloud.adapter.CommonPrescriptionReviewListAdapter;
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewChildListEntity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pharmacist's prescription review: the four tabs list the organ's prescriptions by
 * review status, and the search narrows the shown tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionReviewTest {
    /** No loading dialog of this test's screens outlives it. */
    @After
    public void dismissLoading() {
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
    }

    /**
     * Built in logInAndOpen before every test and shared by the helpers.
     */
    private CommonPrescriptionReviewActivity screen;

    @Before
    public void logInAndOpen() {
        // Marks the app as already launched, written before the splash screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn("13800000001", "doctor123");
        // From the worktable's 处方审核 entry, as the program opens the review.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The doctor detail must be loaded before the main screen is built.
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView[] entry = new TextView[1];
        // find returns the first TextView, depth first, whose text equals the label exactly.
        waitFor(() -> (entry[0] = find(main.getWindow().getDecorView(), "处方审核")) != null);
        // Climbs from the label to the RecyclerView's direct child, the grid row that takes the
        // click.
        View item = entry[0];
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        Intent[] next = new Intent[1];
        // Starts of other classes popped while waiting are discarded.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(CommonPrescriptionReviewActivity.class.getName()));
        screen = Robolectric.buildActivity(CommonPrescriptionReviewActivity.class, next[0]).setup().get();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The patients of the rows the tab at position shows, once loaded. */
    private List<String> patients(int position) {
        ViewPager pager = screen.findViewById(R.id.commonViewPager);
        List<String> out = new ArrayList<>();
        // The tab's fragment view is null until it is created, and that case and an unset adapter
        // give an empty list so the waits keep trying.
        View page = screen.getAdapter().getItem(position).getView();
        if (page == null) return out;
        RecyclerView rv = page.findViewById(R.id.mRv);
        if (rv.getAdapter() == null) return out;
        for (Object row : ((CommonPrescriptionReviewListAdapter) rv.getAdapter()).getData()) {
            // Each row becomes "name/status", the form the assertions compare against.
            out.add(((PrescriptionReviewChildListEntity) row).getPatientName() + "/" + ((PrescriptionReviewChildListEntity) row).getItemStatusDesc());
        }
        return out;
    }

    private List<String> shownTexts(int position) {
        List<String> out = new ArrayList<>();
        collect(screen.getAdapter().getItem(position).getView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Null-safe because a tab's page may not exist yet.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Whether every row shows status and the rows hold all the expected ones. */
    private boolean only(int position, String status, String... expected) {
        List<String> rows = patients(position);
        // Every row must end with the status, and each expected name must appear with it; extra
        // patients of the same status are allowed.
        for (String r : rows) if (!r.endsWith("/" + status)) return false;
        for (String e : expected) if (!rows.contains(e + "/" + status)) return false;
        // An empty list fails, so the wait continues until rows load.
        return !rows.isEmpty();
    }

    @Test
    public void pendingTabListsTheOrgansWaitingPrescriptions() {
        waitFor(() -> only(0, "待审核", "王芳", "刘强", "陈静"));
        View page = screen.getAdapter().getItem(0).getView();
        RecyclerView rv = page.findViewById(R.id.mRv);
        // The rows are laid out so their holders bind and their texts exist as views for
        // shownTexts.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        waitFor(() -> shownTexts(0).contains("开单医生：李医生") && shownTexts(0).contains("硝苯地平缓释片"));
    }

    @Test
    public void eachTabListsItsStatusAndTheSearchNarrowsTheShownTab() {
        ViewPager pager = screen.findViewById(R.id.commonViewPager);
        // Switching the tab lets its page load its own list.
        pager.setCurrentItem(1);
        waitFor(() -> only(1, "合理", "赵磊"));
        pager.setCurrentItem(2);
        waitFor(() -> only(2, "不合理", "王芳"));
        pager.setCurrentItem(3);
        // This tab mixes statuses, so containsAll is used instead of only.
        waitFor(() -> patients(3).containsAll(List.of("王芳/待审核", "赵磊/合理", "王芳/不合理")));
        // The search asks the shown tab's list again with the text: only 王芳's rows remain.
        ((EditText) screen.findViewById(R.id.iv_input)).setText("王芳");
        // Both filtered rows must be present and every row must start with the searched name.
        waitFor(() -> patients(3).containsAll(List.of("王芳/待审核", "王芳/不合理")) && patients(3).stream().allMatch(r -> r.startsWith("王芳/")));
        // A search that matches a diagnosis finds it too.
        pager.setCurrentItem(0);
        ((EditText) screen.findViewById(R.id.iv_input)).setText("糖尿病");
        // A search on a diagnosis leaves exactly one row on the pending tab.
        waitFor(() -> patients(0).equals(List.of("陈静/待审核")));
    }
}
