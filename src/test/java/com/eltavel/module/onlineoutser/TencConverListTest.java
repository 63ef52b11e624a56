/*
 * Drives the consultation conversation list end to end: a doctor logs in, the list is opened from
 * the worktable entry, and its rows are read back as plain strings. A custom IM message is then
 * sent into one group as another user. The test waits until that group's row rises to the top with
 * the new text and an unread count of one. The rows helper forces a measure and layout on every
 * poll, so the RecyclerView has created its row views before they are read.
 */
package com.eltavel.module.onlineoutser;

import android.view.View;
import android.widget.TextView;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.im.view.PullRecyclerView;
import com.soldenia.doctor.worktable.WScreens;
import com.soldenia.doctor.worktable.activity.OrderListActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The remote-consultation conversation list behind the worktable's 会诊订单: the server's groups, updated live by IM. */
@RunWith(RobolectricTestRunner.class)
public class TencConverListTest {

    /** "name|last message|unread" of each row, top first. */
    private static List<String> rows(AppCompatActivity host) {
        // The rows are in the RecyclerView inside PullRecyclerView, not in the wrapper itself.
        RecyclerView rv = ((PullRecyclerView) host.findViewById(R.id.recycler_list)).getRecyclerView();
        // Without a window nothing lays the list out, so a fixed 1080x4000 measure and layout
        // makes it bind its rows; 4000 pixels is tall enough for both rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView unread = row.findViewById(R.id.unread);
            // A hidden unread badge reads as "0", so a row becomes, for example, "王芳
            // 心内科会诊|请各位专家查看检查结果|0".
            out.add(((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.msgContent)).getText()
                    + "|" + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "0"));
        }
        return out;
    }

    @Test
    public void listShowsTheServersGroupsAndAMessageMovesItsGroupUp() {
        com.soldenia.doctor.ui.workbh.activity.MainActivity main = WScreens.startLoggedIn("13800000001");
        // The list is fed live by IM, so the IM login as doc3001 must be finished before the list
        // is opened.
        waitFor(() -> "doc3001".equals(com.eltavel.module.onlineoutser.im.IMManager.INSTANCE.getUserId()));
        main.findViewById(com.soldenia.doctor.worktable.R.id.remoconsu_layout).performClick();
        // Under Robolectric the click only records the intent, so the next lines check its target
        // and build the activity from it by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        AppCompatActivity host = Robolectric.buildActivity(OrderListActivity.class, started).setup().get();
        waitFor(() -> rows(host).equals(Arrays.asList("王芳 心内科会诊|请各位专家查看检查结果|0", "赵强 远程会诊|已上传CT影像|0")));

        // An expert writes in the second group's consultation (order 9002), in the app's own format.
        TIMManager.getInstance().login("exp_5", "sig-exp", null);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData("{\"applicationCode\":\"ychz\",\"msgType\":\"TEXT\",\"userAction\":2000,\"appointmentId\":\"9002\",\"msgId\":\"m-1\",\"text\":\"建议加做心脏彩超\"}"
                .getBytes(StandardCharsets.UTF_8));
        msg.addElement(custom);
        // The message goes out while exp_5 is logged in; logging back in as doc3001 makes the
        // checked list belong to the receiving doctor again.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "mdt-9002").sendMessage(msg, null);
        TIMManager.getInstance().login("doc3001", "sig-3001", null);

        // The group of order 9002 moves above the other group and shows the new text with unread
        // 1, while the other row keeps its text and 0.
        waitFor(() -> rows(host).equals(Arrays.asList("赵强 远程会诊|建议加做心脏彩超|1", "王芳 心内科会诊|请各位专家查看检查结果|0")));
    }
}
