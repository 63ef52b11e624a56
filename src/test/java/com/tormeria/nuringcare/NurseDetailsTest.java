/*
 * Walks a nursing appointment through its states in HtNurseDetailsActivity as doctor 3002,
 * checking after each server reply which bottom buttons HLZHBottomLinerLayout shows and which
 * detail rows are visible or enabled. One test starts from the nursing list route, accepts, writes
 * the assessment in NurseEstimateActivity, then starts and ends the service. The other opens
 * appointment N104 directly and refuses it through NurseResfuseActivity. Child screens are built
 * by hand from the intents the details screen queued, and the details controller is paused and
 * resumed afterwards so the screen reads the changed state back.
 */
package com.tormeria.nuringcare;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.R;
import com.tormeria.nuringcare.activity.ht.HtNurseDetailsActivity;
import com.tormeria.nuringcare.activity.ht.HtNurseNewActivity;
import com.tormeria.nuringcare.activity.ht.NurseEstimateActivity;
import com.tormeria.nuringcare.weight.HLZHBottomLinerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A nursing appointment from the nursing route, as doctor 3002 of NCZK: the bottom buttons
 * each status shows, accepting, the assessment, starting and ending the service.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseDetailsTest {
    /**
     * Login here builds its controller without keeping it, so no activity is torn down after a
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        // Built with the default intent and set up at once, so the account fields exist for the
        // lines below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000002");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("doctor456");
        login.findViewById(R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
        // Each call removes one queued intent; draining them all keeps the login's intents from
        // being mistaken for ones the tests cause.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen that the login opened
        }
    }

    /** The shown ones of accept, refuse, start, end and evaluate. */
    private static String shown(HLZHBottomLinerLayout bar) {
        StringBuilder s = new StringBuilder();
        // Accept and refuse both sit inside the LlDaiFWStatus container, so each counts only when
        // the container and its own button are both visible.
        if (bar.getLlDaiFWStatus().getVisibility() == View.VISIBLE && bar.getStartServer().getVisibility() == View.VISIBLE) s.append("accept ");
        if (bar.getLlDaiFWStatus().getVisibility() == View.VISIBLE && bar.getFinishServer().getVisibility() == View.VISIBLE) s.append("refuse ");
        if (bar.getBeginServer().getVisibility() == View.VISIBLE) s.append("start ");
        if (bar.getRoundServer().getVisibility() == View.VISIBLE) s.append("end ");
        if (bar.getLlEvaluate().getVisibility() == View.VISIBLE) s.append("evaluate ");
        // Names come out in a fixed order and the trailing space is trimmed, so "accept refuse" or
        // "" can be compared as whole strings.
        return s.toString().trim();
    }

    private static String status(HtNurseDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.hlzh_detail_info)).getText().toString();
    }

    private static void confirmDialog() {
        // Beginning and ending the service each ask for confirmation; the latest alert dialog is
        // the one the previous click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void acceptAssessStartAndEndAnAppointment() {
        ARouter.getInstance().build("/NurCareRouter/module_nuring_care/HtNurseNewActivity").navigation();
        HtNurseNewActivity list = Robolectric.buildActivity(HtNurseNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_content);
        // Robolectric lays nothing out by itself, so each poll measures and lays out the list to
        // make its rows exist as children; this is repeated because the data arrives
        // asynchronously.
        waitFor(() -> {
            rows.measure(0, 0);
            // 1080 by 4000 pixels is tall enough for all four rows to be laid out as children.
            rows.layout(0, 0, 1080, 4000);
            return rows.getChildCount() == 4;
        });
        assertEquals("周红 上门换药 待接单", ((TextView) rows.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
        rows.getChildAt(0).performClick();

        // The controller is kept so the details screen can be paused and resumed after a child
        // screen finishes.
        ActivityController<HtNurseDetailsActivity> controller = Robolectric.buildActivity(HtNurseDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        HtNurseDetailsActivity details = controller.get();
        HLZHBottomLinerLayout bar = details.findViewById(R.id.hlzh_detail_bottom);
        View assessment = details.findViewById(R.id.hlzh_detail_pj);
        View record = details.findViewById(R.id.hlzh_detail_record);
        waitFor(() -> status(details).endsWith("待接单"));
        assertEquals("accept refuse", shown(bar));
        assertEquals(View.GONE, assessment.getVisibility());

        // The start button of the pending-status container is the accept button.
        bar.getStartServer().performClick();
        waitFor(() -> status(details).endsWith("待服务"));
        assertEquals("已确认接单，请按预约时间进行服务", latestToastText());
        // Once accepted, only the start button is left, the assessment row appears and the record
        // row is still hidden.
        assertEquals("start", shown(bar));
        assertEquals(View.VISIBLE, assessment.getVisibility());
        assertEquals(View.GONE, record.getVisibility());

        // the assessment, written before the service
        assessment.performClick();
        // The assessment row opens NurseEstimateActivity, written before the service starts.
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(NurseEstimateActivity.class.getName(), form.getComponent().getClassName());
        NurseEstimateActivity estimate = Robolectric.buildActivity(NurseEstimateActivity.class, form).setup().get();
        ((EditText) estimate.findViewById(R.id.hlzh_form_text)).setText("伤口愈合良好");
        ((CheckBox) estimate.findViewById(R.id.hlzh_form_flag)).setChecked(true);
        estimate.findViewById(R.id.hlzh_form_submit).performClick();
        // The estimate screen closes itself once the server has taken the submit.
        waitFor(estimate::isFinishing);
        // Pausing and resuming the details screen runs its resume handling again, after which the
        // new assessment can be read back below.
        controller.pause().resume();
        TextView assessed = assessment.findViewById(R.id.hlzh_item_commit);
        // The checked flag comes back as 适合护理 ahead of the text, joined by a slash.
        waitFor(() -> assessed.getText().toString().equals("适合护理/伤口愈合良好"));

        bar.getBeginServer().performClick();
        // The begin click only opens a dialog; the status changes after its positive button.
        confirmDialog();
        waitFor(() -> status(details).endsWith("服务中"));
        assertEquals("end", shown(bar));
        assertEquals(View.VISIBLE, record.getVisibility());
        assertTrue(record.isEnabled());
        // During the service the record row is usable and the assessment can no longer be changed.
        assertTrue(!assessment.isEnabled());

        bar.getRoundServer().performClick();
        confirmDialog();
        waitFor(() -> status(details).endsWith("已完成"));
        // A completed appointment shows only the evaluate button.
        assertEquals("evaluate", shown(bar));
    }

    @Test
    public void refusingNeedsAReasonAndLeavesNoButtons() {
        // Goes straight to appointment N104 by its id extra, without the list.
        ActivityController<HtNurseDetailsActivity> controller = Robolectric.buildActivity(HtNurseDetailsActivity.class,
                new Intent(app, HtNurseDetailsActivity.class).putExtra("id", "N104")).setup();
        HtNurseDetailsActivity details = controller.get();
        HLZHBottomLinerLayout bar = details.findViewById(R.id.hlzh_detail_bottom);
        waitFor(() -> status(details).endsWith("待接单"));

        // The finish button of the pending-status container is the refuse button.
        bar.getFinishServer().performClick();
        Intent form = shadowOf(details).getNextStartedActivity();
        com.tormeria.nuringcare.activity.NurseResfuseActivity refuse =
                Robolectric.buildActivity(com.tormeria.nuringcare.activity.NurseResfuseActivity.class, form).setup().get();
        assertEquals("", ((EditText) refuse.findViewById(R.id.hlzh_form_text)).getText().toString());
        // An empty reason is refused with a toast and the screen stays open.
        refuse.findViewById(R.id.hlzh_form_submit).performClick();
        assertEquals("请填写拒绝原因", latestToastText());
        ((EditText) refuse.findViewById(R.id.hlzh_form_text)).setText("时间冲突");
        refuse.findViewById(R.id.hlzh_form_submit).performClick();
        waitFor(refuse::isFinishing);

        // The resume makes the details screen show the cancelled status the refusal set.
        controller.pause().resume();
        waitFor(() -> status(details).endsWith("已取消"));
        // A cancelled appointment shows none of the five buttons.
        assertEquals("", shown(bar));
    }
}
