/*
 * Opens a consultation chat the way the app's other screens do, through the consultation IM page
 * provider. It then walks the chat: the loaded history, a sent text, a patient reply arriving over
 * IM, the unread count and each item of the function panel. Started intents are read from
 * Robolectric's shadow application; nextStarted waits for the expected one, because the provider
 * and the panel may start activities asynchronously. Panel items are found by view tag, and each
 * click is checked by the intent it starts or the server call it makes.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.data.MedicalRecord;
import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.eltavel.module.onlineoutser.db.HytDirectionType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;
import com.eltavel.module.onlineoutser.ui.activity.IMPatientManagerDoctorRecommendActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.soldenia.common.byh.provider.IOnlineConsuImPageProvider;
import com.tormeria.doctor.patient_manager.activity.YFJHTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An online consultation's chat, opened as the worktable and the notice list open it (the
 * consultation IM page provider, through ImPageProvider), and its function panel.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatTest {

    /**
     * Polls with peek so that nothing is consumed until the head of the queue is the wanted
     * activity, or any intent without a component. Only the head is looked at, so an intent for
     * another class at the head keeps the wait going until waitFor gives up.
     */
    private static Intent nextStarted(String cls) {
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // && binds tighter than ||, so the second clause on its own accepts an implicit
            // intent.
            return next != null && next.getComponent() != null && cls.equals(next.getComponent().getClassName())
                    || next != null && next.getComponent() == null;
        });
        // Once the wait passes, this takes the same intent that was peeked.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theConsultationsChatLoadsSendsReceivesAndItsPanelWorks() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        // As the worktable and the notice list open it: the consultation IM page provider, which
        // opens the admission's chat through ImPageProvider.
        IOnlineConsuImPageProvider provider = (IOnlineConsuImPageProvider) ARouter.getInstance()
                .build("/OnlineConsultationRouter/onlineconsu/improvider/OnlineConsuImPageProvider").navigation();
        provider.startImPage("ADM5001", 1);
        OnlineChattingActivity chat = Robolectric.buildActivity(OnlineChattingActivity.class,
                nextStarted(OnlineChattingActivity.class.getName())).setup().get();

        // The order's history, the record as its card; the patient's name as the title.
        waitFor(() -> ChatSteps.rows(chat).size() == 3);
        assertEquals(Arrays.asList("医生您好，我最近总是头痛。", "您好，头痛多久了？"), ChatSteps.texts(chat));
        assertEquals("头痛一周", ((MedicalRecord) ChatSteps.rows(chat).get(2)).getMainSuit());
        waitFor(() -> "王芳".contentEquals(chat.getTitle()));

        // The doctor writes; the patient answers.
        ((EditText) chat.findViewById(R.id.chat_input)).setText("建议测量血压");
        chat.findViewById(R.id.chat_send).performClick();
        // The sent message must appear as the fourth row before the patient's reply is sent, which
        // fixes the order of rows 3 and 4.
        waitFor(() -> ChatSteps.rows(chat).size() == 4);
        // The reply comes from the patient's IM id for this admission to the doctor's id. Its
        // appointmentId ties it to ADM5001.
        SpeedBuyChatTest.patientSends("pat_adm5001", "doc3001", "{\"applicationCode\":\"jtys\",\"messageType\":0,\"userAction\":2000,"
                + "\"msgType\":\"TEXT\",\"text\":\"好的，140/90\",\"appointmentId\":\"ADM5001\",\"msgId\":\"p-5001\"}");
        waitFor(() -> ChatSteps.rows(chat).size() == 5);
        // Row 4 is the patient's reply and row 3 is the doctor's message.
        HytMessage answer = (HytMessage) ChatSteps.rows(chat).get(4);
        assertEquals("好的，140/90", MsgItemBinder.textOf(answer));
        assertEquals(HytDirectionType.Receive, answer.getDirection());
        assertEquals(HytDirectionType.Send, ((HytMessage) ChatSteps.rows(chat).get(3)).getDirection());
        // Shown in the open chat, the answer counts as read.
        waitFor(() -> HytDatabase.Companion.getMessageDao().getImConsuUnreadBySubId("ADM5001", "jtys") == 0);

        FuncPanel panel = chat.findViewById(R.id.chat_func_panel);
        // The phone item dials the patient.
        panel.findViewWithTag("telPhone").performClick();
        // The dial intent has no component, so it is taken straight from the queue rather than
        // through nextStarted.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
        // A family doctor's order also recommends signing and opens the plan templates for the patient.
        panel.findViewWithTag("patientDoctorRecommend").performClick();
        // The recommend item passes the order's admission id to its screen.
        assertEquals("ADM5001", nextStarted(IMPatientManagerDoctorRecommendActivity.class.getName()).getStringExtra("admId"));
        panel.findViewWithTag("patientDoctorVisit").performClick();
        // The visit item passes the patient's id, not the admission id, to the template screen.
        assertEquals("P5001", nextStarted(YFJHTemplateActivity.class.getName()).getStringExtra("patientId"));
        // The pass goes to the server for the order.
        panel.findViewWithTag("overNumber").performClick();
        waitFor(() -> SERVER.calls.stream().anyMatch(c -> c.path.endsWith("/netinquiry/admission/passNumber")
                && "ADM5001".equals(c.body.get("admId").getAsString())));
        // Closing the image-and-text service closes the page.
        panel.findViewWithTag("closeIM").performClick();
        // The page is already finishing right after the click, with no wait.
        assertTrue(chat.isFinishing());
    }
}
