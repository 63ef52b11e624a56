/*
 * Holds the screen steps shared by the worktable tests. startLoggedIn runs the real start path of
 * login screen, splash and main screen, then dismisses the update prompt. texts and gridItem read
 * what a user would see, and texts first forces a layout pass so that list rows exist.
 */
package com.soldenia.doctor.worktable;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;

/** Screen steps of the worktable tests: log in and start, the texts shown, a grid entry. */
public class WScreens {
    /** Logs the account in, starts the app from the splash and opens the main screen. */
    public static MainActivity startLoggedIn(String account) {
        // Uses the same password as the two-argument overload's usual callers.
        return startLoggedIn(account, "doctor123");
    }

    public static MainActivity startLoggedIn(String account, String password) {
        // commit writes synchronously, so the flag is stored before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn(account, password);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // MainActivity is built only after the splash has loaded the doctor detail.
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start's update prompt (the server publishes a newer version) is put off.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return main;
    }

    /**
     * Pre-order, depth-first traversal: an INVISIBLE or GONE view is skipped together with its
     * whole subtree, and only TextViews, including subclasses such as buttons, add text.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The visible texts under root, after a layout pass. */
    public static List<String> texts(View root) {
        // The fixed 1080 by 4000 pass lets RecyclerViews attach their rows; rows placed beyond
        // that height may not be attached, and their texts are then missing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The row of the worktable grid whose title is text, or null. */
    public static View gridItem(View root, String text) {
        RecyclerView grid = null;
        // Breadth-first over the whole tree; a later vRecyclerView replaces an earlier one, so the
        // last one in that order is used.
        List<View> stack = new ArrayList<>(Arrays.asList(root));
        while (!stack.isEmpty()) {
            View v = stack.remove(0);
            if (v instanceof RecyclerView && v.getId() == R.id.vRecyclerView) grid = (RecyclerView) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stack.add(((ViewGroup) v).getChildAt(i));
        }
        // Also returns null while the grid is not on screen yet, which the callers that wait rely
        // on.
        if (grid == null) return null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            // No layout pass runs here, so rows must already be laid out; a row matches if any of
            // its visible texts equals the title exactly.
            collect(grid.getChildAt(i), t);
            if (t.contains(text)) return grid.getChildAt(i);
        }
        return null;
    }
}
