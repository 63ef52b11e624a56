/*
 * Opens the message page on its notice tab, taps a notice row and checks the detail page that the
 * tap starts. A second test shows the detail page a notice with no content. The detail page reads
 * its notice from a sticky NoticeDbBean on the default EventBus. The first test checks that this
 * event is gone once the page has shown it. The second test posts the event by hand and builds the
 * page without an intent.
 */
package com.soldenia.doctor.mvp;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.lib.byhim.FrameContrActivity;
import com.eltavel.lib.byhim.bean.NoticeDbBean;
import com.soldenia.common.byh.util.child.TimeUtil;
import com.soldenia.doctor.R;
import com.soldenia.doctor.mvp.activity.NoticeDetailActivity;
import com.soldenia.doctor.worktable.WorktableSteps;

import org.greenrobot.eventbus.EventBus;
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

/** The notice detail: a system notice (701) tapped on the message page is shown as HTML. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailTest {
    /**
     * Returns the notice list row whose title text equals title, or null if no row shows it. The
     * window is measured and laid out at 1080 by 4000 first, because a RecyclerView creates its
     * child views only during layout. Without that step the list has no children and the waitFor
     * above would never succeed.
     */
    private static View row(FrameContrActivity page, String title) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        RecyclerView list = page.findViewById(R.id.vRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.vNoticeTitle)).getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void tappedSystemNoticeIsShownOnceAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        WorktableSteps.logIn("13800000001", "doctor123");
        FrameContrActivity page = Robolectric.buildActivity(FrameContrActivity.class,
                new Intent(app, FrameContrActivity.class).putExtra("MSG_JUMP_TYPE", FrameContrActivity.MSG_NOTICE)).setup().get();
        waitFor(() -> row(page, "系统维护通知") != null);
        // Starts recorded earlier are dropped, so the next started activity read below is the one
        // the tap opens.
        shadowOf(app).clearNextStartedActivities();
        row(page, "系统维护通知").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), opened.getComponent().getClassName());

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, opened).setup().get();
        assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.vNoticeTitle)).getText().toString());
        assertEquals("系统维护通知", detail.getVToolTitleTextView().getText().toString());
        // The notice of the server's data sent at 1765771200000.
        assertEquals(TimeUtil.timestamp2Str(1765771200000L), ((TextView) detail.findViewById(R.id.vNoticeTime)).getText().toString());
        WebView web = detail.findViewById(R.id.vWebView);
        // The content reaches the WebView through loadDataWithBaseURL. The shadow keeps the last
        // data passed, so its text can be checked.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("系统维护两小时"));
        // The sticky event that carried the notice has been removed, so a later detail page cannot
        // pick it up again.
        assertNull(EventBus.getDefault().getStickyEvent(NoticeDbBean.class));

        // The toolbar's back image finishes the page.
        detail.findViewById(R.id.vToolLeftImgView).performClick();
        assertTrue(detail.isFinishing());
    }

    /** A system notice handed over without content opens and shows the placeholder 无数据. */
    @Test
    public void noticeWithoutContentShowsThePlaceholder() {
        // The notice has a title and a creation time but no content.
        NoticeDbBean notice = new NoticeDbBean();
        notice.setTitle("系统维护通知");
        notice.setCreateTime(1765771200000L);
        // The event is posted sticky before the page is built, so the page finds it when it
        // starts. No intent is needed.
        EventBus.getDefault().postSticky(notice);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
        assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.vNoticeTitle)).getText().toString());
        // With no content, both the text view and the WebView show the placeholder. trim allows
        // for whitespace around the text view's text.
        assertEquals("无数据", ((TextView) detail.findViewById(R.id.vHtmlView)).getText().toString().trim());
        assertEquals("无数据", shadowOf((WebView) detail.findViewById(R.id.vWebView)).getLastLoadDataWithBaseURL().data);
    }
}
