/*
 * Tests the medical opinion screen and its template editor against the stub server. Before each
 * test a step logs the doctor in. open() navigates by ARouter route and builds the activity from
 * the Intent Robolectric recorded. submit() types the text, confirms the AlertDialog and idles the
 * main looper so the work posted by the click runs. Templates are read back from the
 * R.id.sugg_models container. The template test pauses and resumes the page's controller after
 * each editor closes, before it expects the list to change. The cases cover an empty submit, a
 * successful one, a server refusal, and editing, adding and deleting templates, plus refusing
 * another doctor's template.
 */
package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.ui.activity.DiaTreaSuggActivity;
import com.eltavel.module.onlineoutser.ui.activity.EdtSuggModelActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The medical opinion screen, from the menu of the worktable's chat, with the doctor's opinion templates. */
@RunWith(RobolectricTestRunner.class)
public class DiaTreaSuggTest {

    @Before
    public void logIn() {
        // Every test starts from the same logged-in doctor.
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
    }

    private static ActivityController<DiaTreaSuggActivity> open(String admId) {
        // Going through the router exercises the route's registration and the admId extra, not
        // just the activity class.
        ARouter.getInstance().build(OnlineConsultationRouter.DIATREATSUGG_PAGE).withString("admId", admId).navigation();
        // getNextStartedActivity removes the recorded Intent from the queue; assertNotNull fails
        // here if the route started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DiaTreaSuggActivity.class.getName(), started.getComponent().getClassName());
        // The controller is returned, not just the activity, so a caller can drive later lifecycle
        // steps such as pause and resume.
        return Robolectric.buildActivity(DiaTreaSuggActivity.class, started).setup();
    }

    private static void submit(DiaTreaSuggActivity page, String text) {
        ((EditText) page.findViewById(R.id.input_sugg)).setText(text);
        page.findViewById(R.id.submit_sugg).performClick();
        // The submit click raises a confirmation dialog. The latest dialog is that one, cast to
        // the AndroidX AlertDialog type to reach its buttons.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive click before returning, so
        // the dialog is closed and any validation toast has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opinionIsSentForTheOrderAndClosesTheScreen() {
        DiaTreaSuggActivity page = ChatSteps.openFromChat(OnlineChattingActivity.MENU_OPINION_TEMPLATES, DiaTreaSuggActivity.class);
        // Text made only of spaces counts as empty: it shows the empty-opinion toast and the page
        // stays open.
        submit(page, "   ");
        assertEquals("意见不能为空", latestToastText());
        assertFalse(page.isFinishing());

        submit(page, "多饮水，按时服药");
        waitFor(page::isFinishing);
        assertEquals("操作成功", latestToastText());
        // The opinion is sent for ADM7001, the order of the worktable chat the menu was opened
        // from.
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/admission/medicalopinion")
                && c.body.get("admId").getAsString().equals("ADM7001")
                && c.body.get("medicalOpinion").getAsString().equals("多饮水，按时服药")));
    }

    @Test
    public void serverRefusalIsToldAndTheScreenStays() {
        // An admId the stub server doesn't know makes it refuse. The refusal text shows as a toast
        // and the page stays open.
        DiaTreaSuggActivity page = open("NO-SUCH-ORDER").get();
        submit(page, "多饮水");
        waitFor(() -> "订单不存在".equals(latestToastText()));
        assertFalse(page.isFinishing());
    }

    /** The texts of the template rows. */
    private static List<String> templates(DiaTreaSuggActivity page) {
        ViewGroup box = page.findViewById(R.id.sugg_models);
        List<String> out = new ArrayList<>();
        // Reads each row's content view in display order; an empty container gives an empty list.
        for (int i = 0; i < box.getChildCount(); i++) {
            out.add(((TextView) box.getChildAt(i).findViewById(R.id.sugg_model_content)).getText().toString());
        }
        return out;
    }

    /** The editor that the view opened. */
    private static EdtSuggModelActivity editor(View opener) {
        // The click must start the editor; the recorded Intent, with whatever extras the opener
        // set, builds it.
        opener.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EdtSuggModelActivity.class, started).setup().get();
    }

    /**
     * The opinion page and the editor both use R.id.input_sugg for their text field, so one helper
     * serves both.
     */
    private static String input(Activity page) {
        return ((EditText) page.findViewById(R.id.input_sugg)).getText().toString();
    }

    @Test
    public void templatesFillTheOpinionAndAreEditedAddedAndDeleted() {
        ActivityController<DiaTreaSuggActivity> controller = open("ADM5001");
        DiaTreaSuggActivity page = controller.get();
        // Only the doctor's own template.
        waitFor(() -> templates(page).equals(Arrays.asList("注意休息，清淡饮食，按时服药")));
        ViewGroup box = page.findViewById(R.id.sugg_models);
        box.getChildAt(0).performClick();
        // Tapping a row copies its text into the opinion field.
        assertEquals("注意休息，清淡饮食，按时服药", input(page));

        // The row's edit control opens the editor loaded with that template's text.
        EdtSuggModelActivity edit = editor(box.getChildAt(0).findViewById(R.id.sugg_model_edit));
        waitFor(() -> input(edit).equals("注意休息，清淡饮食，按时服药"));
        ((EditText) edit.findViewById(R.id.input_sugg)).setText("多饮水");
        edit.findViewById(R.id.save_sugg).performClick();
        waitFor(edit::isFinishing);
        // Pausing and resuming the page acts out the return from the editor before the list is
        // expected to show the edit.
        controller.pause().resume();
        waitFor(() -> templates(page).equals(Arrays.asList("多饮水")));

        EdtSuggModelActivity added = editor(page.findViewById(R.id.add_sugg_model));
        // Saving an empty new template is refused with the same empty-text toast as the opinion
        // page.
        added.findViewById(R.id.save_sugg).performClick();
        assertEquals("意见不能为空", latestToastText());
        ((EditText) added.findViewById(R.id.input_sugg)).setText("复诊请带病历");
        added.findViewById(R.id.save_sugg).performClick();
        waitFor(added::isFinishing);
        controller.pause().resume();
        // A new template is added after the existing one.
        waitFor(() -> templates(page).equals(Arrays.asList("多饮水", "复诊请带病历")));

        // Deleting the first row updates the list in place, with no lifecycle step in between.
        box.getChildAt(0).findViewById(R.id.sugg_model_delete).performClick();
        waitFor(() -> templates(page).equals(Arrays.asList("复诊请带病历")));
        // Another doctor's template is not given out.
        Robolectric.buildActivity(EdtSuggModelActivity.class, new Intent().putExtra("id", 2L)).setup();
        waitFor(() -> "模板不存在".equals(latestToastText()));
    }
}
