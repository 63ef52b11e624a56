/*
 * Sends a patient IM message of type VIDEO_CALL through SpeedBuyChatTest.patientSends and checks
 * that the app itself starts FloatActivity, showing the caller and the call type. Answering must
 * start CallActivity with a CallMsg carrying the message's roomId, and must finish the answering
 * screen.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.im.video.CallMsg;
import com.eltavel.module.onlineoutser.ui.activity.CallActivity;
import com.eltavel.module.onlineoutser.ui.activity.FloatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An incoming IM video call opens its answering screen over the app; answering enters the call's room. */
@RunWith(RobolectricTestRunner.class)
public class FloatCallTest {

    @Test
    public void anIncomingCallIsAnsweredIntoItsRoom() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        // The JSON payload's roomId, 246810, is the value CallActivity must receive; businessCode
        // is video.
        SpeedBuyChatTest.patientSends("pat_adm5001", "doc3001", "{\"msgType\":\"VIDEO_CALL\",\"text\":\"视频问诊\",\"peer\":\"doc3001\","
                + "\"name\":\"王芳\",\"businessId\":\"ADM5001\",\"businessCode\":\"video\",\"roomId\":246810}");

        // The app starts the answering screen when the message arrives, so the test takes that
        // Intent rather than launching the screen itself.
        ActivityController<FloatActivity> page = Robolectric.buildActivity(FloatActivity.class,
                OrderDetailsTest.nextStarted(FloatActivity.class)).setup();
        FloatActivity call = page.get();
        assertEquals("王芳", ((TextView) call.findViewById(R.id.float_call_peer)).getText().toString());
        assertEquals("邀请您视频通话", ((TextView) call.findViewById(R.id.float_call_type)).getText().toString());

        // The answer click must start the room and close this screen.
        call.findViewById(R.id.float_call_answer).performClick();
        Intent room = OrderDetailsTest.nextStarted(CallActivity.class);
        assertEquals(246810, ((CallMsg) room.getSerializableExtra("callMsg")).getRoomId());
        // The answering screen is finishing by the time the room's Intent has been recorded.
        assertTrue(call.isFinishing());
        page.pause().stop().destroy();
    }
}
