/*
 * Starts one replacement server per JVM, points the app at it through the doctor.server system
 * property, and gives tests the shared tools they poll and assert with. The static block runs on
 * first use of the class, so SERVER and the property exist before any test code reads them. reset
 * uses reflection to put the server, the event bus, the IM state and the Room databases back to a
 * known start. waitFor bridges background request threads and the main looper: it idles the looper
 * so that posted results reach the screens, and the toast and call helpers then read what
 * happened.
 */
package com.soldenia.doctor;

import android.os.Looper;

import androidx.room.RoomDatabase;

import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.eltavel.module.onlineoutser.im.TXMsgListener;
import com.soldenia.common.byh.db.DB;
import com.soldenia.doctor.policy.db.ByPolicyDatabase;
import com.soldenia.stubserver.StubServer;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Lazy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once and points the app's one server setting at it.
 */
public class AppTestSupport {
    /**
     * Shared by every test in the JVM; lastCall and callCount scan its calls list.
     */
    public static final StubServer SERVER;

    static {
        // Nothing under test leaves this machine: requests to outside hosts (such as the network
        // time of TimeExt) go to a closed local port and fail; local hosts are not proxied.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        try {
            // Any failure here is rethrown unchecked, so class initialization fails and every
            // later use of the class fails too, instead of running with no server.
            SERVER = new StubServer(StubServer.loadData("stubs/server/data.json"));
            // The value that start returns becomes the doctor.server property.
            System.setProperty("doctor.server", SERVER.start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a test starts from, whatever ran before it in this JVM: the server back to its seed,
     * the IM service's conversations and the app's local databases empty, and no subscriber or
     * message listener left by the screens of an earlier test.
     */
    static void reset() {
        try {
            SERVER.reset(StubServer.loadData("stubs/server/data.json"));
            // Nulling EventBus's default instance makes the next getDefault build a fresh bus,
            // which drops every subscriber that an earlier test left registered.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // IM: the service's conversations, and the listeners that an earlier test's screens left.
            Field conversations = TIMManager.class.getDeclaredField("conversationsByUser");
            conversations.setAccessible(true);
            ((Map<?, ?>) conversations.get(TIMManager.getInstance())).clear();
            Field listeners = TXMsgListener.class.getDeclaredField("mListeners$delegate");
            listeners.setAccessible(true);
            Lazy<?> heard = (Lazy<?>) listeners.get(TXMsgListener.INSTANCE);
            // The Kotlin lazy is checked without forcing it, since a list never created holds
            // nothing to clear.
            if (heard.isInitialized()) ((List<?>) heard.getValue()).clear();
            // The databases that are open; Room clears their tables off the main thread only.
            List<RoomDatabase> open = new ArrayList<>();
            Field db = DB.class.getDeclaredField("instance");
            db.setAccessible(true);
            if (db.get(null) != null) open.add((RoomDatabase) db.get(null));
            for (Class<?> kt : new Class<?>[]{HytDatabase.class, ByPolicyDatabase.class}) {
                Field lazy = kt.getDeclaredField("instance$delegate");
                lazy.setAccessible(true);
                // Only databases already opened are collected; a lazy that never initialized is
                // left unopened.
                if (((Lazy<?>) lazy.get(null)).isInitialized()) open.add((RoomDatabase) ((Lazy<?>) lazy.get(null)).getValue());
            }
            // clearAllTables runs on a new thread, and join makes reset return only after every
            // table is empty.
            Thread clear = new Thread(() -> open.forEach(RoomDatabase::clearAllTables));
            clear.start();
            clear.join();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last call of the path that the server took, or null. */
    public static StubServer.Call lastCall(String path) {
        StubServer.Call found = null;
        // Each match overwrites found, so the last matching call wins; the result is null when the
        // path was never called.
        for (StubServer.Call c : SERVER.calls) if (c.path.equals(path)) found = c;
        return found;
    }

    /** How many calls of the path the server took. */
    public static int callCount(String path) {
        return (int) SERVER.calls.stream().filter(c -> c.path.equals(path)).count();
    }

    /** The text of the last toast, whether made with a text or with a view that holds it. */
    public static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // No toast at all gives null. A toast with neither text nor view gives an empty string,
        // since collectText adds nothing for null.
        if (toast == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        StringBuilder sb = new StringBuilder();
        collectText(toast.getView(), sb);
        return sb.toString();
    }

    /** Whether a toast of the text was shown, whether or not it is the last one. */
    public static boolean toastShown(String text) {
        // showedToast covers text toasts; toasts with custom views are then matched on the joined
        // text of their views.
        if (org.robolectric.shadows.ShadowToast.showedToast(text)) return true;
        for (android.widget.Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            StringBuilder sb = new StringBuilder();
            collectText(toast.getView(), sb);
            if (text.contentEquals(sb)) return true;
        }
        return false;
    }

    /**
     * Walks depth-first, with a parent's own text before its children's, joined with no separator:
     * two views reading "a" and "b" give "ab".
     */
    private static void collectText(android.view.View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectText(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Checks before idling, so a condition that already holds costs no wait. Otherwise it
        // makes up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds
        // of sleep, before the assertion fails with its message.
        boolean met = condition.getAsBoolean();
        for (int i = 0; !met && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }
}
