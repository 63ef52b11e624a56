package com.soldenia.doctor.live;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.R;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live video (L5): user sign from the server, room users through the TRTC listener, mixed stream. */
@RunWith(RobolectricTestRunner.class)
public class ByLiveTest {
    @Test
    public void signsEntersRoomMixesAndTracksUsers() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("doctor123");
        login.findViewById(R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ByLiveActivity.class)
                .putExtra(ByLiveActivity.TYPE, 2)
                .putExtra(ByLiveActivity.BUSINESS_ID, 880012L)
                .putExtra(ByLiveActivity.TREATMENT_ID, "T-77")
                .putExtra(ByLiveActivity.COURSE_ID, "C-5");
        ByLiveActivity live = Robolectric.buildActivity(ByLiveActivity.class, intent).setup().get();
        waitFor(() -> live.getUserSign() != null);
        assertEquals("doc3001", live.getUserSign().getIdentifier());
        assertEquals("880012", live.getUserSign().getGroupId());

        live.getTrtcListener().onEnterRoom(120);
        waitFor(() -> SERVER.live.mixedStreams.size() == 1 && SERVER.live.courseRecords.size() == 1);
        assertEquals(880012L, SERVER.live.mixedStreams.get(0).get("busiCode").getAsLong());
        assertEquals("T-77", SERVER.live.mixedStreams.get(0).get("treatmentId").getAsString());
        assertEquals("3001", SERVER.live.courseRecords.get(0).get("doctorId").getAsString());

        live.getTrtcListener().onUserEnter("pat01");
        live.getTrtcListener().onUserVideoAvailable("pat01", true);
        live.getTrtcListener().onUserEnter("pat02");
        TextView users = live.findViewById(R.id.liveUsers);
        assertEquals("pat01 视频已开启\npat02 视频未开启", users.getText().toString());
        live.getTrtcListener().onUserExit("pat01", 0);
        assertEquals("pat02 视频未开启", users.getText().toString());

        TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
        live.getTrtcListener().onNetworkQuality(local, new ArrayList<>());
        live.getTrtcListener().onExitRoom(0);
        assertTrue(live.isFinishing());
    }
}
