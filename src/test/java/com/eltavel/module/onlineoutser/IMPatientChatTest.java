/*
 * Opens the IM patient list by ARouter route, taps the second patient, and follows the started
 * Intent into IMPatientChatActivity. It checks the groupId extra, the title, and the loaded
 * messages in order. A typed text must be appended as the fourth row and must be the last message
 * of the IM SDK's group conversation G9001. Both controllers are then destroyed, the chat first.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.ui.activity.IMPatientChatActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMPatientListActivity;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat with a patient of the IM patient list, opened from the patient's row. */
@RunWith(RobolectricTestRunner.class)
public class IMPatientChatTest {

    @Test
    public void aPatientsChatShowsTheGroupsMessagesAndSendsText() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        ARouter.getInstance().build(OnlineConsultationRouter.IM_PATIENT_LIST_PAGE).navigation();
        ActivityController<IMPatientListActivity> listPage = Robolectric.buildActivity(IMPatientListActivity.class,
                OrderDetailsTest.nextStarted(IMPatientListActivity.class)).setup();
        RecyclerView list = listPage.get().findViewById(R.id.im_patient_list);
        // Two patients are listed; position 1 is the one whose IM group is G9001.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return the bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = OrderDetailsTest.nextStarted(IMPatientChatActivity.class);
        // The row passes its patient's IM group id as groupId, and the chat is built from this
        // same Intent.
        assertEquals("G9001", intent.getStringExtra("groupId"));
        ActivityController<IMPatientChatActivity> chatPage = Robolectric.buildActivity(IMPatientChatActivity.class, intent).setup();
        IMPatientChatActivity chat = chatPage.get();
        assertEquals("王芳", chat.getTitle().toString());
        // The patient's messages to the doctor, oldest first.
        waitFor(() -> ChatSteps.texts(chat).equals(Arrays.asList("医生您好，我咳嗽三天了", "晚上咳得更厉害", "需要去医院吗？")));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("多喝水，注意休息");
        chat.findViewById(R.id.chat_send).performClick();
        // Three history rows plus the sent one make four, and the new text is at index 3.
        waitFor(() -> ChatSteps.texts(chat).size() == 4);
        assertEquals("多喝水，注意休息", ChatSteps.texts(chat).get(3));
        // Sent into the patient's IM group.
        assertTrue(new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, "G9001")
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8).contains("多喝水，注意休息"));
        // Destroys the chat before the list, the reverse of the order they were opened.
        chatPage.pause().stop().destroy();
        listPage.pause().stop().destroy();
    }
}
