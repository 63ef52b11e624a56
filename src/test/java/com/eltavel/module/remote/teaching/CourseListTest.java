package com.eltavel.module.remote.teaching;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.remote.teaching.fragment.CourseListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.event.VideoPlayUrl;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.R;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote teaching from the worktable: a course plays its first courseware, a tap switches and records the study. */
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

    private static FragmentActivity host(CourseListFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        return host;
    }

    /** The worktable's 远程教学 entry (second tab) opens the course list screen. */
    private static TeachingActivity openFromTheWorktable() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> WScreens.gridItem(root, "远程教学") != null);
        WScreens.gridItem(root, "远程教学").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeachingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TeachingActivity.class, started).setup().get();
    }

    private static String text(TeachingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCoursePlaysItsFirstCoursewareAndATapSwitchesAndRecordsTheStudy() {
        TeachingActivity screen = openFromTheWorktable();
        ListView courses = screen.findViewById(R.id.teachingCourses);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
        assertEquals("高血压的规范诊疗", courses.getAdapter().getItem(0));
        courses.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("第一讲 诊断与分级", text(screen, R.id.teachingPlaying));
        assertEquals("http://127.0.0.1/lecture/301-1.pdf", text(screen, R.id.teachingPdf));
        assertEquals("http://127.0.0.1/lecture/301-1.mp4", shadowOf((VideoView) screen.findViewById(R.id.teachingVideo)).getVideoPath());

        RecyclerView list = screen.findViewById(R.id.mRv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.getChildAt(1).findViewById(R.id.rootView).performClick();
        assertEquals("第二讲 用药原则", text(screen, R.id.teachingPlaying));
        // The highlight moves to the tapped row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        assertEquals(Color.parseColor("#333333"), ((TextView) list.getChildAt(0).findViewById(R.id.video_name)).getCurrentTextColor());
        assertEquals(Color.parseColor("#3576E0"), ((TextView) list.getChildAt(1).findViewById(R.id.video_name)).getCurrentTextColor());
        assertEquals("本讲无课件", text(screen, R.id.teachingPdf));
        List<JsonObject> studied = AppTestSupport.SERVER.live.studyRecords;
        waitFor(() -> !studied.isEmpty());
        JsonObject record = studied.get(studied.size() - 1);
        assertEquals(301, record.get("courseId").getAsInt());
        assertEquals(3012, record.get("coursewareId").getAsInt());
        assertEquals(VertifyDataUtil.getInstance().getDoctorId(), record.get("userId").getAsString());
    }

    @Test
    public void anEmptyCourseListPlaysNothing() {
        FragmentActivity host = host(new CourseListFragment(Collections.emptyList(), 8));
        assertTrue(posted.isEmpty());
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.mRv)).getAdapter().getItemCount());
    }
}
