/*
 * Robolectric tests of the chat panel's team referral and of the video status reported for a
 * team's group call. @Before logs in the first doctor. pick waits for the newest AlertDialog that
 * shows a list and clicks the first item whose text starts with the given prefix. videoStatusSets
 * counts recorded requests that set the video status of group grp_adm5002 to one value; counts are
 * taken before acting and compared as increments, so requests from earlier steps are not counted.
 */
package com.eltavel.module.onlineoutser;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.eltavel.module.onlineoutser.data.TeamReferralProps;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.utils.JsonUtil;
import com.eltavel.module.onlineoutser.im.video.CallMsg;
import com.eltavel.module.onlineoutser.ui.activity.CallActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The team referral of the panel of the worktable's chat, and the video status of a team's group call (its invite goes to the group). */
@RunWith(RobolectricTestRunner.class)
public class TeamReferralTest {

    @Before
    public void logIn() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
    }

    /**
     * Queues the chat intent, builds the activity from it, and waits until the case result has
     * loaded before returning the controller.
     */
    private static ActivityController<OnlineChattingActivity> openChat(String admId) {
        OnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps(admId, admId));
        ActivityController<OnlineChattingActivity> chat = Robolectric.buildActivity(OnlineChattingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> chat.get().getCaseRes() != null);
        return chat;
    }

    /** Picks the row of the list dialog that shows the text. */
    private static void pick(String text) {
        // Polls until the newest dialog is a showing AlertDialog with a list, since the team and
        // doctor lists arrive after server calls.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by prefix, so a row may carry more text after the name; the first matching
            // row wins.
            if (list.getAdapter().getItem(i).toString().startsWith(text)) {
                // The view argument is null; position and id are both the row index.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    @Test
    public void theOrderIsReferredToADoctorOfATeamAndItsCardShows() {
        OnlineChattingActivity chat = ChatSteps.chatFromWorktable("13800000001", "doctor123", "ADM7001");
        waitFor(() -> ChatSteps.rows(chat).size() == 2);
        FuncPanel panel = chat.findViewById(R.id.chat_func_panel);

        // A team that does not take consultations has no doctor to refer to.
        panel.findViewWithTag("teamReferral").performClick();
        // Picking a team that has no doctor available for referral shows a toast instead of a
        // doctor list.
        pick("家庭医生团队");
        waitFor(() -> "团队暂无可转诊的医生".equals(latestToastText()));

        panel.findViewWithTag("teamReferral").performClick();
        // Picking this team opens a second list of its doctors, and pick is called again to choose
        // one.
        pick("心血管专家团队");
        pick("周伟");
        waitFor(() -> ChatSteps.rows(chat).size() == 3);
        // The referral appears as a third chat row, a card naming the referring doctor and the
        // doctor receiving the order.
        TeamReferralProps card = (TeamReferralProps) ChatSteps.rows(chat).get(2);
        assertEquals("张明", card.getFromDoctorName());
        assertEquals("周伟", card.getToDoctorName());
        assertEquals("转诊成功", latestToastText());
    }

    private static long videoStatusSets(int status) {
        return SERVER.calls.stream().filter(c -> c.path.endsWith("/netinquiry/inform/updateImVideoStatus")
                && c.body.get("groupId").getAsString().equals("grp_adm5002") && c.body.get("videoStatus").getAsInt() == status).count();
    }

    @Test
    public void aGroupCallHoldsTheGroupsVideoStatusUntilItEnds() {
        // Permissions are granted up front, so the first video click starts the call directly
        // instead of asking for them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        long on = videoStatusSets(1), off = videoStatusSets(0);
        ActivityController<OnlineChattingActivity> controller = openChat("ADM5002");
        FuncPanel panel = controller.get().findViewById(R.id.chat_func_panel);
        panel.findViewWithTag("video").performClick();
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && CallActivity.class.getName().equals(next.getComponent().getClassName());
        });
        CallMsg call = (CallMsg) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("callMsg");
        // Starting the call sends exactly one request to set the status on.
        assertEquals(on + 1, videoStatusSets(1));
        // The invite goes to the team's group.
        String sent = new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, "grp_adm5002")
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8);
        // The invite was sent to the group conversation and names the same room as the CallMsg
        // passed to CallActivity.
        assertEquals(call.getRoomId(), JsonUtil.gson.fromJson(sent, CallMsg.class).getRoomId());

        // While it is on, no second call starts in the group.
        panel.findViewWithTag("video").performClick();
        // While the status is on, a second click shows a toast, and the on count stays unchanged.
        waitFor(() -> "群内视频通话进行中".equals(latestToastText()));
        assertEquals(on + 1, videoStatusSets(1));

        // Back from the call: the status is off, and a new call may start.
        controller.pause().resume();
        // Resuming the chat, as when returning from the call, sends the off status; a later click
        // may then start a new call.
        waitFor(() -> videoStatusSets(0) == off + 1);
        panel.findViewWithTag("video").performClick();
        waitFor(() -> videoStatusSets(1) == on + 2);
        // getNextStartedActivity consumes intents on each poll until one for CallActivity appears.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && CallActivity.class.getName().equals(next.getComponent().getClassName());
        });
        controller.pause().resume();
        waitFor(() -> videoStatusSets(0) == off + 2);
    }
}
