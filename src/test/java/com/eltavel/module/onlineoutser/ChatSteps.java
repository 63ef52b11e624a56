/*
 * Gathers steps the chat tests share. These are: logging in and waiting for the IM user, reaching
 * an order chat either from the worktable or by launching it the way a push does, tapping a
 * top-bar menu item and starting the screen it opens, and reading the chat list's rows and texts.
 * Rows are copied out of the MultiTypeAdapter's item list, so callers get a snapshot that later
 * messages do not change.
 */
package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Steps shared by the chat tests. */
public class ChatSteps {
    /** Logs the doctor in (app and IM). */
    static void logIn(String account, String password, String imUser) {
        OnlineSteps.logInAndStartModule(account, password);
        // Login is treated as done only once the IM user id equals the expected user, so the step
        // polls for it.
        waitFor(() -> imUser.equals(IMManager.INSTANCE.getUserId()));
    }

    /** The order's chat as the doctor reaches it from MainActivity, through 接诊 (see ConsultationSteps). */
    public static OnlineChattingActivity chatFromWorktable(String account, String password, String admId) {
        return com.tormeria.doctor.ca.ConsultationSteps.takeTheConsultation(account, password, admId);
    }

    /** The worktable's chat of ADM7001 (13800000001), its top bar's menu item tapped: the screen it opens. */
    static <T extends Activity> T openFromChat(int menuItem, Class<T> screen) {
        // Fixes the account, password and order, and delegates to the worktable route.
        return openFromChat(chatFromWorktable("13800000001", "doctor123", "ADM7001"), menuItem, screen);
    }

    /** The push-reached chat of the order (not in the order list), its top bar's menu item tapped: the screen it opens. */
    static <T extends Activity> T openFromChat(String admId, int menuItem, Class<T> screen) {
        // launch starts the chat from the application context, and its recorded intent builds the
        // activity. The case result is awaited before any menu item is tapped.
        OnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps(admId, admId));
        OnlineChattingActivity chat = Robolectric.buildActivity(OnlineChattingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> chat.getCaseRes() != null);
        return openFromChat(chat, menuItem, screen);
    }

    /** Taps the chat's top bar menu item and starts the screen it opens. */
    static <T extends Activity> T openFromChat(OnlineChattingActivity chat, int menuItem, Class<T> screen) {
        // The menu item is clicked by id. The next started intent must name the expected screen
        // before that screen is built, so a wrong route fails here.
        Shadows.shadowOf(chat).clickMenuItem(menuItem);
        Intent form = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(screen, form).setup().get();
    }

    /** The rows of the chat on screen. */
    static List<?> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list);
        // Copies the adapter's items into a new list; the cast requires the adapter to be a
        // MultiTypeAdapter.
        return new ArrayList<>(((MultiTypeAdapter) list.getAdapter()).getItems());
    }

    /** The texts of the chat's text rows, in order. */
    static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (Object row : rows(chat)) {
            // Only HytMessage rows are collected and card rows are skipped; MsgItemBinder.textOf
            // gives each one's shown text.
            if (row instanceof HytMessage) texts.add(MsgItemBinder.textOf((HytMessage) row));
        }
        return texts;
    }
}
