/*
 * Checks that an order's assistant chat history pages backwards. The chat opens showing ten text
 * rows, 第3条 through 第12条. Scrolling the list to its top must then load the two older messages
 * above them, giving twelve rows that start with 第1条.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.ui.activity.AssistantOnlineChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The chat history of an order (its entry is tested in OrderDetailsTest) pages back. */
@RunWith(RobolectricTestRunner.class)
public class AssistantChatTest {
    /** The latest page of a long history shows first; the page before it comes at the top of the list. */
    @Test
    public void olderHistoryLoadsAtTheTop() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        // The companion factory starts the activity from the application context, so the intent is
        // taken from the application's shadow and used to build the screen.
        AssistantOnlineChattingActivity.Companion.createAssistantOnlineActivity(RuntimeEnvironment.getApplication(), "ADM5002");
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AssistantOnlineChattingActivity chat = Robolectric.buildActivity(AssistantOnlineChattingActivity.class, started).setup().get();
        waitFor(() -> ChatSteps.texts(chat).size() == 10);
        assertEquals("第3条", ChatSteps.texts(chat).get(0));
        assertEquals("第12条", ChatSteps.texts(chat).get(9));

        RecyclerView list = chat.findViewById(R.id.chat_list);
        // A 300 px tall list with exact specs leaves the history room to scroll. Scrolling up by a
        // very large amount reaches the top, which is what must bring in the earlier page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, -100000);
        waitFor(() -> ChatSteps.texts(chat).size() == 12);
        assertEquals(Arrays.asList("第1条", "第2条", "第3条"), ChatSteps.texts(chat).subList(0, 3));
    }
}
