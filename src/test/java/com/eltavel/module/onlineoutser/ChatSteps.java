package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.data.res.ListBean;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.OrderDetailsActivity;
import com.eltavel.module.onlineoutser.ui.activity.ReferOrderActivity;
import com.eltavel.module.onlineoutser.ui.adapter.DragContentAdapter;
import com.google.android.material.tabs.TabLayout;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Steps shared by the chat tests. */
public class ChatSteps {
    /** Logs the doctor in (app and IM). */
    static void logIn(String account, String password, String imUser) {
        OnlineSteps.logInAndStartModule(account, password);
        waitFor(() -> imUser.equals(IMManager.INSTANCE.getUserId()));
    }

    /**
     * The order's chat as the doctor reaches it from MainActivity: the worktable's third tab,
     * 咨询复诊订单, the order's row, 接诊 on its details; once its case has come. The orders wait to be
     * taken again first, as at the server's start (a test before may have taken one).
     */
    public static OnlineChattingActivity chatFromWorktable(String account, String password, String admId) {
        SERVER.consultOrders.restartClock();
        MainActivity main = WScreens.startLoggedIn(account, password);
        View root = main.getWindow().getDecorView();
        ((TabLayout) main.findViewById(com.soldenia.doctor.worktable.R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> WScreens.gridItem(root, "咨询复诊订单") != null);
        WScreens.gridItem(root, "咨询复诊订单").performClick();
        ReferOrderActivity list = Robolectric.buildActivity(ReferOrderActivity.class, OrderDetailsTest.nextStarted(ReferOrderActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.refer_order_list);
        int[] row = {-1};
        waitFor(() -> {
            java.util.List<ListBean> orders = ((DragContentAdapter) rows.getAdapter()).getData();
            for (int i = 0; i < orders.size(); i++) if (admId.equals(orders.get(i).getAdmId())) row[0] = i;
            return row[0] >= 0;
        });
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        rows.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.parent).performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, OrderDetailsTest.nextStarted(OrderDetailsActivity.class)).setup().get();
        View receive = details.findViewById(R.id.order_details_receive);
        waitFor(() -> receive.getVisibility() == View.VISIBLE);
        receive.performClick();
        OnlineChattingActivity chat = Robolectric.buildActivity(OnlineChattingActivity.class, OrderDetailsTest.nextStarted(OnlineChattingActivity.class)).setup().get();
        waitFor(() -> chat.getCaseRes() != null);
        return chat;
    }

    /** The worktable's chat of ADM7001 (13800000001), its top bar's menu item tapped: the screen it opens. */
    static <T extends Activity> T openFromChat(int menuItem, Class<T> screen) {
        return openFromChat(chatFromWorktable("13800000001", "doctor123", "ADM7001"), menuItem, screen);
    }

    /** The push-reached chat of the order (not in the order list), its top bar's menu item tapped: the screen it opens. */
    static <T extends Activity> T openFromChat(String admId, int menuItem, Class<T> screen) {
        OnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps(admId, admId));
        OnlineChattingActivity chat = Robolectric.buildActivity(OnlineChattingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> chat.getCaseRes() != null);
        return openFromChat(chat, menuItem, screen);
    }

    /** Taps the chat's top bar menu item and starts the screen it opens. */
    static <T extends Activity> T openFromChat(OnlineChattingActivity chat, int menuItem, Class<T> screen) {
        Shadows.shadowOf(chat).clickMenuItem(menuItem);
        Intent form = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(screen, form).setup().get();
    }

    /** The rows of the chat on screen. */
    static List<?> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list);
        return new ArrayList<>(((MultiTypeAdapter) list.getAdapter()).getItems());
    }

    /** The texts of the chat's text rows, in order. */
    static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (Object row : rows(chat)) {
            if (row instanceof HytMessage) texts.add(MsgItemBinder.textOf((HytMessage) row));
        }
        return texts;
    }
}
