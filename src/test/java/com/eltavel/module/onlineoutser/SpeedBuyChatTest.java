/*
 * Robolectric test of a speed-buy order's chat, using the IM SDK to act as both the doctor and the
 * patient. openChat logs the doctor in, opens the order list by its route, waits for three tab
 * fragments and two laid-out rows, clicks the first row, and builds the chat from the queued
 * intent. The test then checks history, an outgoing text, an incoming card, a video call and its
 * invite, and the team referral request. TIMManager holds one login at a time, so every switch to
 * the patient's account is followed by a login back as the doctor before the chat is used again.
 */
package com.eltavel.module.onlineoutser;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.eltavel.module.onlineoutser.data.DrugUnReasonableInfo;
import com.eltavel.module.onlineoutser.db.HytDirectionType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.im.view.PullRecyclerView;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyIMListActivity;
import com.eltavel.module.onlineoutser.im.utils.JsonUtil;
import com.eltavel.module.onlineoutser.im.video.CallMsg;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.CallActivity;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat of a speed-buy order, as the order list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SpeedBuyChatTest {

    /**
     * Fakes a message from the patient: it logs in as the patient, wraps the JSON as UTF-8 bytes
     * in a custom element, and sends it on the C2C conversation with the doctor. It then logs the
     * doctor back in so the open chat receives it. The send callback is null, so a failed send
     * surfaces only as a later wait that never passes.
     */
    static void patientSends(String patient, String doctor, String json) {
        TIMManager.getInstance().login(patient, "sig", null);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, doctor).sendMessage(msg, null);
        TIMManager.getInstance().login(doctor, "sig", null);
    }

    /** Logs doctor 3002 in; the speed-buy order list opens the first pending order's chat. */
    public static SpeedBuyOnlineChattingActivity openChat() {
        ChatSteps.logIn("13800000002", "doctor456", "doc3002");
        ARouter.getInstance().build("/OnlineConsultationRouter/onlinelist/NczkNewConsultListActivity").navigation();
        SpeedBuyIMListActivity list = Robolectric.buildActivity(SpeedBuyIMListActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The fragments are created asynchronously; index 0 is the first tab, whose list holds the
        // pending orders.
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() == 3);
        RecyclerView rv = ((PullRecyclerView) list.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.list)).getRecyclerView();
        // Layout runs on every poll because rows arrive asynchronously and become child views only
        // when a layout pass runs; the 4000-pixel height leaves room for both rows.
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv.getChildCount() == 2;
        });
        rv.getChildAt(0).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below can hand it to
        // buildActivity.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && SpeedBuyOnlineChattingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(SpeedBuyOnlineChattingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theOrdersChatShowsHistorySendsReceivesAndCalls() {
        SpeedBuyOnlineChattingActivity chat = openChat();

        // History from the server: the patient's drug-store card, then the text.
        waitFor(() -> ChatSteps.rows(chat).size() == 2);
        // The first history row is the drug-store card, whose first drug is checked.
        DrugStoreInfo store = (DrugStoreInfo) ChatSteps.rows(chat).get(0);
        assertEquals("硝苯地平缓释片", store.getDrugs().get(0));
        waitFor(() -> "刘洋".contentEquals(chat.getTitle()));

        // A text goes out through IM and shows as the doctor's.
        ((EditText) chat.findViewById(R.id.chat_input)).setText("请问血压多少？");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> ChatSteps.rows(chat).size() == 3);
        // The third row is the message just sent, marked as sent by the doctor.
        HytMessage sent = (HytMessage) ChatSteps.rows(chat).get(2);
        assertEquals("请问血压多少？", sent.getData().getText());
        assertEquals(HytDirectionType.Send, sent.getDirection());
        // Reads the conversation from the patient's side to confirm the text really went out
        // through IM; the last message's first element holds JSON that contains the text.
        TIMManager.getInstance().login("pat_sb1001", "sig", null);
        assertTrue(new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, "doc3002")
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8).contains("请问血压多少？"));
        TIMManager.getInstance().login("doc3002", "sig", null);

        // The pharmacist's "unreasonable drug" card arrives for the order.
        patientSends("pat_sb1001", "doc3002", "{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"check_erro\",\"admissionId\":\"SB1001\","
                + "\"data\":{\"remark\":\"剂量超出常规\",\"mainId\":\"M1\",\"hisRecipeNo\":\"R1\"}}");
        // A custom message with businessCode check_erro for admission SB1001 becomes a fourth row
        // of type DrugUnReasonableInfo carrying the remark.
        waitFor(() -> ChatSteps.rows(chat).size() == 4);
        assertEquals("剂量超出常规", ((DrugUnReasonableInfo) ChatSteps.rows(chat).get(3)).getRemark());

        // A video call asks for the camera and microphone first.
        FuncPanel panel = chat.findViewById(R.id.chat_func_panel);
        // Without camera and microphone permissions the first click only shows a toast; after the
        // grant below, the same click starts CallActivity.
        panel.findViewWithTag("video").performClick();
        waitFor(() -> "请打开照相机、麦克风权限".equals(latestToastText()));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        panel.findViewWithTag("video").performClick();
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && CallActivity.class.getName().equals(next.getComponent().getClassName());
        });
        CallActivity call = Robolectric.buildActivity(CallActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> "等待对方接听…".contentEquals(((TextView) call.findViewById(R.id.call_status)).getText()));
        // The patient was sent the call's room over IM.
        TIMManager.getInstance().login("pat_sb1001", "sig", null);
        // The invite the patient received is parsed as a CallMsg. Its business id must be the
        // order's admission id, and its room id must equal the room that TRTCCloud joined for the
        // call.
        CallMsg invite = JsonUtil.gson.fromJson(new String(((TIMCustomElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, "doc3002").getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8), CallMsg.class);
        TIMManager.getInstance().login("doc3002", "sig", null);
        assertEquals("SB1001", invite.getBusinessId());
        assertEquals(com.tencent.trtc.TRTCCloud.sharedInstance(call).getRoomId(), invite.getRoomId());

        // The panel's 团队转诊 starts the team referral: the doctor's teams are asked for.
        long asked = SERVER.calls.stream().filter(c -> c.path.endsWith("/doctor_team/person_team_new")).count();
        panel.findViewWithTag("teamReferral").performClick();
        // Counts against the baseline taken just before the click, so earlier requests to the same
        // path do not satisfy the check.
        waitFor(() -> SERVER.calls.stream().filter(c -> c.path.endsWith("/doctor_team/person_team_new")).count() > asked);
    }
}
