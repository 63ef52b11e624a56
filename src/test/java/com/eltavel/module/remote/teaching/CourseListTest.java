package com.eltavel.module.remote.teaching;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.remote.teaching.entity.res.VideoModelListBean;
import com.eltavel.module.remote.teaching.fragment.CourseListFragment;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.event.VideoPlayUrl;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The remote-teaching course list (L6): plays the first courseware, switches on a tap, records the study. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onPdfs(LruPdfData pdfs) {
        posted.add(pdfs.getPdfs());
    }

    @Subscribe
    public void onVideo(VideoPlayUrl video) {
        posted.add(video.getUrl());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private static VideoModelListBean courseware(int id, String name, String video, String pdf) {
        VideoModelListBean b = new VideoModelListBean();
        b.setId(id);
        b.setName(name);
        b.setVideo(video);
        b.setCourseware(pdf);
        return b;
    }

    private static FragmentActivity host(CourseListFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        return host;
    }

    @Test
    public void firstCoursewarePlaysAndATapSwitchesAndRecordsTheStudy() {
        com.soldenia.doctor.worktable.WorktableSteps.logIn("13800000001", "doctor123");
        FragmentActivity host = host(new CourseListFragment(Arrays.asList(
                courseware(11, "第一讲", "http://v/1.mp4", "http://p/1.pdf"),
                courseware(12, "第二讲", "http://v/2.mp4", null)), 7));
        assertEquals(Arrays.asList(Collections.singletonList("http://p/1.pdf"), "第一讲;http://v/1.mp4"), posted);

        RecyclerView list = host.findViewById(R.id.mRv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        posted.clear();
        list.getChildAt(1).findViewById(R.id.rootView).performClick();
        // No courseware PDF: an empty list, then the video.
        assertEquals(Arrays.asList(Collections.emptyList(), "第二讲;http://v/2.mp4"), posted);
        List<JsonObject> studied = AppTestSupport.SERVER.live.studyRecords;
        waitFor(() -> !studied.isEmpty());
        JsonObject record = studied.get(studied.size() - 1);
        assertEquals(7, record.get("courseId").getAsInt());
        assertEquals(12, record.get("coursewareId").getAsInt());
        assertEquals(VertifyDataUtil.getInstance().getDoctorId(), record.get("userId").getAsString());
    }

    @Test
    public void anEmptyCourseListPlaysNothing() {
        FragmentActivity host = host(new CourseListFragment(Collections.emptyList(), 8));
        assertTrue(posted.isEmpty());
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.mRv)).getAdapter().getItemCount());
    }
}
