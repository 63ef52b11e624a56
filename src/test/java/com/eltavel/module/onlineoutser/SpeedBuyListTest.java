/*
 * Robolectric tests of the speed-buy order list, opened by its router path after the second doctor
 * logs in. The @Before step builds the list activity. rows reads a tab's row names by taking the
 * fragment at the tab's index and laying out its RecyclerView; clickRow performs that layout
 * before clicking so the row view exists; openedChat waits for and consumes the chat intent and
 * returns its ChatProps. The tests check each tab's orders, that only the first pending order
 * opens, server-side keyword search, and that each chat from the all-orders tab gets its own
 * insurance label.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.view.PullRecyclerView;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyIMListActivity;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;
import com.soldenia.common.byh.widget.NewSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speed-buy (fast drug) order list of an NCZK doctor, reached through its route. */
@RunWith(RobolectricTestRunner.class)
public class SpeedBuyListTest {
    private SpeedBuyIMListActivity list;

    @Before
    public void logInAndOpenList() {
        OnlineSteps.logInAndStartModule("13800000002", "doctor456");
        ARouter.getInstance().build("/OnlineConsultationRouter/onlinelist/NczkNewConsultListActivity").navigation();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        list = Robolectric.buildActivity(SpeedBuyIMListActivity.class, started).setup().get();
    }

    /** The row texts of a tab's list. */
    private List<String> rows(int tab) {
        // The fragment index is the tab index. Callers first wait for three fragments, because a
        // missing fragment or view would throw.
        RecyclerView rv = ((PullRecyclerView) list.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.list)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return out;
    }

    private void clickRow(int tab, int row) {
        RecyclerView rv = ((PullRecyclerView) list.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.list)).getRecyclerView();
        // Called only for its layout side effect, so that child row exists before it is clicked.
        rows(tab);
        rv.getChildAt(row).performClick();
    }

    /** The props of the speed-buy chat that the list opened. */
    private ChatProps openedChat() {
        // Peeks until the queued intent is the chat's, then consumes it so the next call waits for
        // a new one.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && SpeedBuyOnlineChattingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return (ChatProps) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getSerializableExtra(SpeedBuyOnlineChattingActivity.PROPS);
    }

    @Test
    public void tabsListTheServersOrdersAndOnlyTheFirstPendingOrderOpens() {
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() == 3);
        // To prescribe: the two pending orders of the western room, oldest first; to modify: one.
        waitFor(() -> rows(0).equals(java.util.Arrays.asList("刘洋/男/45岁", "陈静/女/32岁")));
        waitFor(() -> rows(1).equals(java.util.Collections.singletonList("周伟/男/60岁")));
        // tv_dot is expected to be visible while pending orders exist.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_dot).getVisibility());

        // The second pending order waits for the first.
        long asked = SERVER.calls.stream().filter(c -> c.path.endsWith("/admission/queryImAccount")).count();
        // The second pending row is refused with a toast, and the unchanged count of
        // queryImAccount requests shows that no IM account lookup was made for it.
        clickRow(0, 1);
        assertEquals("请先处理第一单", latestToastText());
        assertEquals(asked, SERVER.calls.stream().filter(c -> c.path.endsWith("/admission/queryImAccount")).count());

        // The first opens its chat with the patient's IM account from the server.
        clickRow(0, 0);
        // The first row asks the server for the patient's IM account; the chat intent carries that
        // account as its peer, the order id SB1001 as its sub id, and insurance label 1.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && SpeedBuyOnlineChattingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ChatProps props = (ChatProps) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getSerializableExtra(SpeedBuyOnlineChattingActivity.PROPS);
        assertEquals("pat_sb1001", props.getPeer());
        assertEquals("SB1001", props.getSubId());
        assertEquals(1, props.isMedicalInsLabel());
    }

    @Test
    public void searchFiltersTheTabOnScreen() {
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() == 3);
        waitFor(() -> rows(0).size() == 2);
        // A search on the first tab (not the last one created) filters that tab.
        NewSearchView search = list.findViewById(R.id.patient_search);
        // The filter is applied to the first tab even though the third tab's fragment was created
        // last, and the request sends the text as keyWord.
        search.setText("陈");
        waitFor(() -> rows(0).equals(java.util.Collections.singletonList("陈静/女/32岁")));
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.endsWith("/zkFast/doctor/v1/queryImInfoList")
                && c.body.has("keyWord") && c.body.get("keyWord").getAsString().equals("陈")));
    }

    /** On the all-orders tab, an uninsured order to modify opened after an insured one opens its chat without the insurance label. */
    @Test
    public void allOrdersTabGivesEachChatItsOwnInsuranceLabel() {
        // After moving to the third tab, each search narrows it to a single row, which is then
        // clicked.
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() == 3);
        ((ViewPager) list.findViewById(R.id.vViewPager)).setCurrentItem(2);
        NewSearchView search = list.findViewById(R.id.patient_search);
        search.setText("刘");
        waitFor(() -> rows(2).equals(java.util.Collections.singletonList("刘洋/男/45岁")));
        clickRow(2, 0);
        assertEquals(1, openedChat().isMedicalInsLabel());

        search.setText("周");
        waitFor(() -> rows(2).equals(java.util.Collections.singletonList("周伟/男/60岁")));
        clickRow(2, 0);
        ChatProps props = openedChat();
        assertEquals("SB1003", props.getSubId());
        // The uninsured order gets label 0 even though the chat opened just before it was labelled
        // 1.
        assertEquals(0, props.isMedicalInsLabel());
    }
}
