/*
 * Walks through the policy pages against the replacement server. It covers the main list reached
 * through ARouter, keyword search, the filter dialog, an author's list with its search page, and
 * the detail page. Each check waits on the list adapter's data, since loads finish after setup
 * returns. Results are compared as the titles joined by titles. The search test also reads the
 * search history straight from the policy database to confirm that a repeated search is stored
 * only once.
 */
package com.soldenia.doctor.policy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.doctor.policy.activity.PolicyHomePageListActivity;
import com.soldenia.doctor.policy.activity.PolicyHomePageSearchActivity;
import com.soldenia.doctor.policy.activity.PolicyMainDetailActivity;
import com.soldenia.doctor.policy.activity.PolicyMainListActivity;
import com.soldenia.doctor.policy.bean.PolicyListEntity;
import com.soldenia.doctor.policy.adapter.PolicyListAdapter;
import com.soldenia.doctor.policy.db.ByPolicyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The policy library: list from the server, search, search history, detail. */
@RunWith(RobolectricTestRunner.class)
public class PolicyLibraryTest {
    /**
     * Started activities are recorded on this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the policy list's adapter. It is null before the page sets one, which is why the
     * waits check for null first. The cast fails if the list holds another adapter type.
     */
    private static PolicyListAdapter listOf(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.policyListView);
        return (PolicyListAdapter) list.getAdapter();
    }

    /**
     * Joins the adapter's titles in order, each followed by ';', so one equality check covers both
     * content and order. For entries A and B the result is "A;B;"; an empty list gives "".
     */
    private static String titles(PolicyListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (PolicyListEntity e : adapter.getData()) sb.append(e.getTitle()).append(';');
        return sb.toString();
    }

    @Test
    public void listShowsServerDataSearchesAndOpensDetail() {
        // Navigating by route path checks that the path is registered and maps to the main list
        // page. The started intent is then read from the application's shadow.
        ARouter.getInstance().build("/PolicyRouter/policy/main/PolicyMainListActivity").navigation(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyMainListActivity.class.getName(), start.getComponent().getClassName());
        PolicyMainListActivity main = Robolectric.buildActivity(PolicyMainListActivity.class, start).setup().get();
        // Four entries is the full list before any search or filter.
        waitFor(() -> listOf(main) != null && listOf(main).getData().size() == 4);
        assertTrue(titles(listOf(main)).contains("广东省远程医疗服务规范"));

        EditText search = main.findViewById(R.id.policyMainSearch);
        search.setText("互联网");
        // Calling onEditorAction with the search action runs the same path as the keyboard's
        // search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> listOf(main).getData().size() == 2);
        assertEquals("关于完善互联网诊疗医保支付政策的通知;互联网诊疗监管细则（试行）;", titles(listOf(main)));

        RecyclerView list = main.findViewById(R.id.policyListView);
        // measure(0, 0) passes UNSPECIFIED in both directions. The layout that follows creates the
        // view holders, so position 1 can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PolicyMainDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getLongExtra gives the default 0 when the extra is missing, so a missing id fails here.
        // Position 1 after the search is the entry with id 102.
        assertEquals(102L, detail.getLongExtra(PolicyMainDetailActivity.ID, 0));
        PolicyMainDetailActivity page = Robolectric.buildActivity(PolicyMainDetailActivity.class, detail).setup().get();
        TextView title = page.findViewById(R.id.policyDetailTitle);
        // The title is filled only after the detail request returns, hence the wait. contentEquals
        // compares against the CharSequence without converting it.
        waitFor(() -> "互联网诊疗监管细则（试行）".contentEquals(title.getText()));
        assertEquals("国家卫生健康委", ((TextView) page.findViewById(R.id.policyDetailAuthor)).getText().toString());
    }

    /**
     * Measures the list at an exact width of 1080 and at most 1920 high, then lays it out so its
     * visible view holders exist. It returns the same list, for chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void filterDialogNarrowsTheList() {
        // The page is built without an intent. It still loads the full list.
        PolicyMainListActivity main = Robolectric.buildActivity(PolicyMainListActivity.class).setup().get();
        waitFor(() -> listOf(main) != null && listOf(main).getData().size() == 4);
        // The filter options come from a separate request. Waiting for the getPolicyFilter call
        // and then idling the main looper lets its result reach the page before the dialog opens.
        waitFor(() -> SERVER.calls.stream().anyMatch(c -> c.path.endsWith("getPolicyFilter")));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        main.findViewById(R.id.policyMainFilter).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each of the two sections holds its own nested list of labels.
        RecyclerView sections = laidOut(dialog.findViewById(R.id.policyMainDrawerFilter));
        assertEquals(2, sections.getAdapter().getItemCount());
        // The first section's labels sit in a nested RecyclerView, which needs the same layout
        // before its holders exist.
        RecyclerView labels = laidOut(sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.policyFilterSectionList));
        // The label without a name is left out.
        assertEquals(3, labels.getAdapter().getItemCount());
        // Each label item is a TextView, and position 1 is the label to pick.
        TextView tag = (TextView) labels.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("互联网医疗", tag.getText().toString());
        tag.performClick();
        // Confirming closes the dialog and reloads the list with the chosen label.
        dialog.findViewById(R.id.policyMainDrawerOk).performClick();
        assertTrue(!dialog.isShowing());
        waitFor(() -> listOf(main).getData().size() == 2);
        // Only the two entries carrying that label remain, in the order the server returns them.
        assertEquals("互联网诊疗监管细则（试行）;广东省远程医疗服务规范;", titles(listOf(main)));
    }

    @Test
    public void searchSavesHistoryAndSearchesTheAuthorsList() {
        // The author extra limits the list to that author's policies, of which there are two.
        Intent byAuthor = new Intent(app, PolicyHomePageListActivity.class).putExtra(PolicyHomePageListActivity.AUTHOR, "国家卫生健康委");
        PolicyHomePageListActivity home = Robolectric.buildActivity(PolicyHomePageListActivity.class, byAuthor).setup().get();
        waitFor(() -> listOf(home) != null && listOf(home).getData().size() == 2);

        home.findViewById(R.id.policyHomePageSearch).performClick();
        // The search page is started for a result, so the shadow keeps its intent for the reply
        // below.
        ShadowActivity.IntentForResult forSearch = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PolicyHomePageSearchActivity.class.getName(), forSearch.intent.getComponent().getClassName());

        PolicyHomePageSearchActivity searchPage = Robolectric.buildActivity(PolicyHomePageSearchActivity.class, forSearch.intent).setup().get();
        EditText input = searchPage.findViewById(R.id.policyHomepageCommentEt);
        input.setText("远程");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search finishes the search page at once, after the text has been stored in the history
        // table.
        assertTrue(searchPage.isFinishing());
        assertEquals(1, ByPolicyDatabase.Companion.getPolicyHomePageSearchDao().getAll().size());
        assertEquals("远程", ByPolicyDatabase.Companion.getPolicyHomePageSearchDao().getAll().get(0).getMsg());

        // Hands the search page's result intent back to the list, as the system would when the
        // search page finishes.
        shadowOf(home).receiveResult(forSearch.intent, Activity.RESULT_OK, shadowOf(searchPage).getResultIntent());
        waitFor(() -> listOf(home).getData().size() == 1);
        assertEquals("广东省远程医疗服务规范;", titles(listOf(home)));
        // The last server call is the list request the search triggered, and its body still
        // carries the author filter.
        assertEquals("国家卫生健康委", SERVER.calls.get(SERVER.calls.size() - 1).body.get("author").getAsString());

        // The same text again is not stored twice; the history shows on the next visit.
        PolicyHomePageSearchActivity again = Robolectric.buildActivity(PolicyHomePageSearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.policyHomePageSearchList);
        // The history list shows the one stored search.
        assertEquals(1, history.getAdapter().getItemCount());
        EditText input2 = again.findViewById(R.id.policyHomepageCommentEt);
        input2.setText("远程");
        input2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // There is still one row, because the repeated text was not added again.
        assertEquals(1, ByPolicyDatabase.Companion.getPolicyHomePageSearchDao().getAll().size());
    }
}
