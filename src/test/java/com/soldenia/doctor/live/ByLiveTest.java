package com.soldenia.doctor.live;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavel.module.remote.teaching.TeachingActivity;
import com.soldenia.stubserver.StubServer;
import com.soldenia.doctor.R;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live video from the remote teaching's live entry: the room entered with the server's sign, its users, the mixed stream and course record, left on exit. */
@RunWith(RobolectricTestRunner.class)
public class ByLiveTest {
    @Test
    public void aCoursesLiveEntersTheRoomWithTheSignAndLeavesItOnExit() {
        WorktableSteps.logIn("13800000001", "doctor123");
        // The teacher is in the room of course 301 already.
        TRTCCloudDef.TRTCParams teacher = new TRTCCloudDef.TRTCParams();
        teacher.userId = "teacher301";
        teacher.roomId = 301;
        new TRTCCloud().enterRoom(teacher, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        int mixed = SERVER.live.mixedStreams.size();
        int records = SERVER.live.courseRecords.size();

        TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class).setup().get();
        ListView courses = teaching.findViewById(R.id.teachingCourses);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
        courses.performItemClick(null, 0, 0);
        teaching.findViewById(R.id.teachingLive).performClick();
        Intent opened = shadowOf(teaching).getNextStartedActivity();
        assertEquals(ByLiveActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ByLiveActivity> controller = Robolectric.buildActivity(ByLiveActivity.class, opened).setup();
        ByLiveActivity live = controller.get();
        TRTCCloud trtc = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> trtc.getRoomId() == 301 && SERVER.live.mixedStreams.size() == mixed + 1 && SERVER.live.courseRecords.size() == records + 1);
        assertEquals("doc3001", live.getUserSign().getIdentifier());
        assertEquals(301L, SERVER.live.mixedStreams.get(mixed).get("busiCode").getAsLong());
        assertEquals("301", SERVER.live.courseRecords.get(records).get("courseId").getAsString());
        assertEquals("3001", SERVER.live.courseRecords.get(records).get("doctorId").getAsString());
        assertEquals("已进入房间", ((TextView) live.findViewById(R.id.liveStatus)).getText().toString());
        assertEquals("teacher301 视频未开启", ((TextView) live.findViewById(R.id.liveUsers)).getText().toString());

        controller.pause().stop().destroy();
        assertEquals(0, trtc.getRoomId());
    }

    @Test
    public void aSignThatComesAfterTheScreenClosedEntersNoRoom() throws Exception {
        WorktableSteps.logIn("13800000001", "doctor123");
        // The server answers only once the screen is closed.
        CountDownLatch closed = new CountDownLatch(1);
        Function<StubServer.Call, Object> sign = SERVER.routeOf("/consultation/api/webRtc/importUser");
        SERVER.route("/consultation/api/webRtc/importUser", call -> {
            try {
                closed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return sign.apply(call);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ByLiveActivity.class)
                .putExtra(ByLiveActivity.BUSINESS_ID, 301L).putExtra(ByLiveActivity.COURSE_ID, "301");
        ActivityController<ByLiveActivity> controller = Robolectric.buildActivity(ByLiveActivity.class, intent).setup();
        controller.pause().stop().destroy();
        closed.countDown();
        waitFor(() -> controller.get().getUserSign() != null);
        assertEquals(0, TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).getRoomId());
    }
}
