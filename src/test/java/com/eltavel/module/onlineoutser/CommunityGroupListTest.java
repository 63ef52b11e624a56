/*
 * Covers the community group chats in two tests. The first opens a group from the worktable's
 * 健康管理订单 entry and sends a text. It then reads the group's last IM message back to check the text
 * and appointment id. The second mounts IMCommunityFragment by its ARouter path in a bare host. A
 * patient message must move one group to the top with an unread count, and the opened group's
 * extras are checked. A group is dissolved through its dialog, and the rebound delete buttons are
 * checked. The same route is then mounted without fromType to show the other list. list, rows and
 * textIn provide the layout and reading both tests need.
 */
package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.db.entity.HytData;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.utils.JsonUtil;
import com.eltavel.module.onlineoutser.ui.activity.IMCommunityGroupChatActivity;
import com.google.android.material.tabs.TabLayout;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;
import com.soldenia.doctor.worktable.activity.FrameNotitleActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The community group chats: a group's chat from the worktable's 健康管理订单; an NCZK team doctor's groups. */
@RunWith(RobolectricTestRunner.class)
public class CommunityGroupListTest {

    private static RecyclerView list(Activity host) {
        // patient_list is laid out at 1080 by 4000 on every call, so all rows are attached as
        // children before they are read.
        RecyclerView rv = host.findViewById(R.id.patient_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** "group|unread" of each row, top first. */
    private static List<String> rows(Activity host) {
        RecyclerView rv = list(host);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView unread = rv.getChildAt(i).findViewById(R.id.cunread);
            // Each row becomes "name|count", and a hidden unread badge reads as 0. For example, a
            // visible badge showing 1 on 糖尿病随访群 gives 糖尿病随访群|1.
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.group_name)).getText() + "|"
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "0"));
        }
        return out;
    }

    private static TextView textIn(View v, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals the given
        // text, or null if there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textIn(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void aGroupRowOpensTheGroupsChatAndATextGoesToTheGroup() {
        MainActivity main = WScreens.startLoggedIn("13800000001");
        // The IM user is awaited before the worktable is used, since the group chat sends through
        // IM.
        waitFor(() -> "doc3001".equals(IMManager.INSTANCE.getUserId()));
        View root = main.getWindow().getDecorView();
        ((TabLayout) main.findViewById(com.soldenia.doctor.worktable.R.id.tabLayout)).getTabAt(2).select();
        // After the third tab is selected, the grid item is polled for until it appears.
        waitFor(() -> WScreens.gridItem(root, "健康管理订单") != null);
        WScreens.gridItem(root, "健康管理订单").performClick();
        Activity host = Robolectric.buildActivity(FrameNotitleActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(host).equals(Arrays.asList("心内科慢病团队群|0")));

        // The tap goes to the row's layout_root view, which is the one that opens the chat.
        list(host).getChildAt(0).findViewById(R.id.layout_root).performClick();
        IMCommunityGroupChatActivity chat = Robolectric.buildActivity(IMCommunityGroupChatActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("心内科慢病团队群", chat.getTitle().toString());
        // The two earlier group messages must load first, so the text sent below becomes the third
        // row.
        waitFor(() -> ChatSteps.texts(chat).equals(Arrays.asList("今天早上血压145/95", "继续按时服药，明早再测一次")));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("好的，明早测完发给我");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> ChatSteps.texts(chat).size() == 3 && "好的，明早测完发给我".equals(ChatSteps.texts(chat).get(2)));
        // The group's conversation keeps it.
        HytData sent = JsonUtil.gson.fromJson(new String(((TIMCustomElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, "g-S311").getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8), HytData.class);
        // The g-S311 conversation's last message is the one just sent. Its custom element's bytes,
        // read as UTF-8 JSON into HytData, must carry the text and S311 as the appointment id.
        assertEquals("好的，明早测完发给我", sent.getText());
        assertEquals("S311", sent.getAppointmentId());
    }

    /** NCZK's only doctor is not verified, so its worktable entry does not open: its list is reached through the route. */
    @Test
    public void groupsShowUnreadFirstOpenTheRightGroupAndTheLeaderDissolves() {
        OnlineSteps.logInAndStartModule("13800000002", "doctor456");
        // Any IM user id is enough here; the test only waits for one to be set.
        waitFor(() -> IMManager.INSTANCE.getUserId() != null);
        Fragment fragment = (Fragment) ARouter.getInstance().build("/OnlineConsultationRouter/im/community/IMCommunityFragment")
                .withInt("fromType", 1).navigation();
        // fromType 1 picks this list's kind of groups. The fragment is committed immediately into
        // a plain activity's content, so its list exists to be laid out.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The three groups start with no unread messages and in this order.
        waitFor(() -> rows(host).equals(Arrays.asList("高血压管理群|0", "糖尿病随访群|0", "慢阻肺康复群|0")));

        // A patient of the second group writes: that group moves up with its unread count.
        TIMManager.getInstance().login("pat_302", "sig-p", null);
        // The test logs in to IM as the patient, sends a Health message for S302 to the doctor's
        // C2C conversation, and then logs back in as the doctor so the message counts as incoming.
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData("{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"Health\",\"admissionId\":\"S302\",\"data\":\"血糖偏高\"}"
                .getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        String me = IMManager.INSTANCE.getUserId();
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, me).sendMessage(msg, null);
        TIMManager.getInstance().login(me, "sig", null);
        // The S302 message moves its group to the top with unread 1, and the other two groups keep
        // their relative order.
        waitFor(() -> rows(host).equals(Arrays.asList("糖尿病随访群|1", "高血压管理群|0", "慢阻肺康复群|0")));

        // The top row opens the group it shows.
        list(host).getChildAt(0).findViewById(R.id.layout_root).performClick();
        // The group name and patient name travel as extras of the started intent.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMCommunityGroupChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("糖尿病随访群", opened.getStringExtra("groupName"));
        assertEquals("冯云", opened.getStringExtra("patientName"));

        // The leader dissolves the first group; the list reloads without it.
        list(host).getChildAt(1).findViewById(R.id.im_group_delete).performClick();
        // The 解散 button is found by its text inside the latest dialog's window. Clicking it
        // dissolves the group in the second row, which at that moment is 高血压管理群.
        textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解散").performClick();
        // After the reload, the two remaining groups keep their order and the success toast is
        // shown.
        waitFor(() -> rows(host).equals(Arrays.asList("糖尿病随访群|1", "慢阻肺康复群|0")));
        assertEquals("解散成功", latestToastText());
        // The rows rebound: 解散 only on the group the doctor leads.
        assertEquals(View.VISIBLE, list(host).getChildAt(0).findViewById(R.id.im_group_delete).getVisibility());
        assertEquals(View.GONE, list(host).getChildAt(1).findViewById(R.id.im_group_delete).getVisibility());

        // The other tab (no fromType) lists the groups of the other type.
        Fragment other = (Fragment) ARouter.getInstance().build("/OnlineConsultationRouter/im/community/IMCommunityFragment").navigation();
        // Without fromType, the same route lists a different set of groups, here a single one.
        AppCompatActivity otherHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        otherHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        waitFor(() -> rows(otherHost).equals(Arrays.asList("东湖渠道居民群|0")));
    }
}
