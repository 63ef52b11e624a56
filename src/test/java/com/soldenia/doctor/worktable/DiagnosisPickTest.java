/*
 * Drives the diagnosis search page end to end under Robolectric: a doctor logs in, the page is
 * built directly, and queries typed into its search box fill an adapter from the server's list.
 * Rows are tapped to turn results into tags, and saving hands the picks back in the result intent.
 * The helpers measure and lay out the window, then dig the result RecyclerView out of the view
 * tree so its rows can be clicked by index.
 */
package com.soldenia.doctor.worktable;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldenia.doctor.R;
import com.soldenia.doctor.worktable.activity.DkDynamicResultActivity;
import com.soldenia.doctor.worktable.widget.WorkTabEditTextWithDel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Diagnosis search and pick on the server's ICD list. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisPickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the laid-out child at the given index, which is a position among the attached rows
     * rather than an adapter position; with the short result lists here the two match.
     */
    private static View row(DkDynamicResultActivity page, int position) {
        View root = page.getWindow().getDecorView();
        // A Robolectric window is not laid out on its own, so the RecyclerView would have no child
        // views until it is measured and laid out at a fixed 1080 by 2000 size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        // The id may resolve to a wrapper around the list, so the view found is searched for the
        // RecyclerView inside it.
        return recycler(page.findViewById(R.id.diagno_result_list)).getChildAt(position);
    }

    /**
     * Depth-first search that returns the first RecyclerView met, the given view itself included.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        // Reached for a leaf that is not a RecyclerView, or a group with none inside it.
        return null;
    }

    @Test
    public void searchPicksDiagnosesOnceAndReturnsThem() {
        WorktableSteps.logIn("13800000001", "doctor123");
        // Its route (OnlineConsultationRouter.DKDY_DIAGNO_RESULT_PAGE) sits in the consultation route
        // table, which is not in the build yet; the page is opened as that route would open it.
        DkDynamicResultActivity page = Robolectric.buildActivity(DkDynamicResultActivity.class).setup().get();

        // Saving with nothing picked does nothing.
        page.findViewById(R.id.vToolRightTextView).performClick();
        // The save tap with no tags must leave the page open; finishing here would mean an empty
        // result was returned.
        assertEquals(false, page.isFinishing());

        // 高血压 matches two names of the shared list (not the hospital's own 原发性高血压).
        ((WorkTabEditTextWithDel) page.findViewById(R.id.search_view_dk)).setText("高血压");
        // The search answers asynchronously, so the test polls until exactly two results are held.
        waitFor(() -> page.diaSearchAdapter.getData().size() == 2);
        assertEquals("高血压性心脏病", page.diaSearchAdapter.getData().get(1).getName());
        // Index 0 is the first result of that search, the plain name, which becomes the first tag.
        row(page, 0).performClick();
        // The pick is a tag now; the same pick again is turned away.
        assertEquals(View.VISIBLE, page.findViewById(R.id.diagno_result_tags_layout).getVisibility());
        ((WorkTabEditTextWithDel) page.findViewById(R.id.search_view_dk)).setText("GXY");
        // Both the count and the list's visibility are awaited, so rows are tapped only once the
        // second query's results are showing.
        waitFor(() -> page.diaSearchAdapter.getData().size() == 2 && page.findViewById(R.id.diagno_result_list).getVisibility() == View.VISIBLE);
        // The same first entry again; the duplicate check answers with a toast instead of adding a
        // tag.
        row(page, 0).performClick();
        assertEquals("请勿重复添加", latestToastText());
        // The second entry is accepted, which gives two tags in pick order.
        row(page, 1).performClick();

        page.findViewById(R.id.vToolRightTextView).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(10, shadow.getResultCode());
        // One extra carries the picks joined by commas with no spaces, the other the same picks in
        // a List's toString form, both in the order they were tapped.
        assertEquals("高血压,高血压性心脏病", shadow.getResultIntent().getStringExtra("ResBuilder"));
        assertEquals("[高血压, 高血压性心脏病]", shadow.getResultIntent().getStringExtra("text"));
    }
}
