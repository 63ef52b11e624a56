package com.soldenia.doctor.mvp;

import android.webkit.WebView;
import android.widget.TextView;

import com.eltavel.lib.byhim.bean.NoticeDbBean;
import com.soldenia.common.byh.util.child.TimeUtil;
import com.soldenia.doctor.R;
import com.soldenia.doctor.mvp.activity.NoticeDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice detail (L2): a notice posted before the screen opens is shown as HTML. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailTest {
    @Test
    public void stickyNoticeIsShownOnceAndRemoved() {
        NoticeDbBean notice = new NoticeDbBean();
        notice.setTitle("系统维护通知");
        notice.setContent("<p>今晚 22:00 起系统维护两小时。</p><img src=\"a.png\"/>");
        notice.setCreateTime(1704067200000L);
        EventBus.getDefault().postSticky(notice);

        NoticeDetailActivity page = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
        assertEquals("系统维护通知", ((TextView) page.findViewById(R.id.vNoticeTitle)).getText().toString());
        assertEquals("系统维护通知", page.getVToolTitleTextView().getText().toString());
        assertEquals(TimeUtil.timestamp2Str(1704067200000L), ((TextView) page.findViewById(R.id.vNoticeTime)).getText().toString());
        WebView web = page.findViewById(R.id.vWebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("系统维护两小时"));
        assertNull(EventBus.getDefault().getStickyEvent(NoticeDbBean.class));

        page.findViewById(R.id.vToolLeftImgView).performClick();
        assertTrue(page.isFinishing());
    }
}
