/*
 * Exercises the interaction page the worktable opens when the platform property selects the
 * platform that shows it. One shared opener sets the property, logs in, taps the grid entry and
 * builds the page from the intent that tap started, and an after-test hook clears the property
 * again. The reply helper taps a message row, types into the dialog that opens and confirms it.
 * The test checks that a blank answer is refused and that a real one replaces the unanswered mark.
 */
package com.soldenia.doctor.worktable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.DoctorInterctActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The doctor operations of the interaction page (the worktable's 互动交流 on XAJDE): the patient messages and the answers. */
@RunWith(RobolectricTestRunner.class)
public class DocOptTest {
    /**
     * Depth-first search for the first EditText under a view, the view itself included; null when
     * there is none.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = input(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Answers the message at the given row index: the tap opens an input dialog, the text is typed
     * and the positive button confirms it.
     */
    private static void reply(DoctorInterctActivity page, int row, String text) {
        // The return value is dropped; the call is made on the window before its rows are read by
        // index.
        WScreens.texts(page.getWindow().getDecorView());
        // Follows a fixed path: the container's first child, then that view's third child, which
        // holds the message rows.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.worktabPageContainer)).getChildAt(0)).getChildAt(2);
        list.getChildAt(row).performClick();
        // The latest dialog is the one the row tap just opened; the cast to AlertDialog is what
        // makes its buttons reachable.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @After
    public void backToBy() {
        // Without this the platform property would leak into later tests that expect the default
        // platform.
        System.clearProperty("doctor.platform");
    }

    /** Under XAJDEFY (the platform that shows it), doctor 3001's worktable's 互动交流 page. */
    public static DoctorInterctActivity interactFromWorktable() {
        // Set before logging in, so the worktable that is built sees the platform that shows the
        // entry.
        System.setProperty("doctor.platform", "XAJDEFY");
        MainActivity main = WScreens.startLoggedIn("13800000001");
        View root = main.getWindow().getDecorView();
        // The grid fills after login completes, so the entry is awaited before it is tapped.
        waitFor(() -> WScreens.gridItem(root, "互动交流") != null);
        WScreens.gridItem(root, "互动交流").performClick();
        // The page is built from the intent the tap started, so it receives whatever extras that
        // tap put there.
        return Robolectric.buildActivity(DoctorInterctActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void patientMessagesAreAnsweredAndAnEmptyAnswerIsRefused() {
        DoctorInterctActivity page = interactFromWorktable();
        View screen = page.getWindow().getDecorView();
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("张明 高血压专区",
                "王芳：降压药饭前还是饭后吃？", "未回复", "刘强：血糖偏高需要复诊吗？", "回复：需要，请本周来门诊复查")));

        // A single space counts as empty, and the refusal arrives as a toast.
        reply(page, 0, " ");
        waitFor(() -> "回复内容不能为空".equals(AppTestSupport.latestToastText()));
        reply(page, 0, "饭后服用");
        waitFor(() -> WScreens.texts(screen).contains("回复：饭后服用"));
        // Row 0 was the unanswered message; once its answer is shown, no row still carries the
        // unanswered mark.
        assertEquals(-1, WScreens.texts(screen).indexOf("未回复"));
    }
}
