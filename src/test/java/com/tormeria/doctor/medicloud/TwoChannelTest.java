/*
 * Drives the two-channel drug screens: a doctor submits an application from the form, and the
 * application list then agrees to it or rejects it through alert dialogs. Screens are opened
 * either by ARouter route (open) or by tapping a worktable grid entry (fromTheWorktable). Both
 * helpers then poll the started-activity queue until an intent for the expected class appears.
 * rows turns the list's adapter data into "patient/drug/status" strings for the checks.
 * latestAlert and rejectDialog follow the chain of dialogs: a row's detail dialog, then the reason
 * dialog opened from its negative button.
 */
package com.tormeria.doctor.medicloud;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.global.router.MedicRouter;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.entity.res.ApplyDetailData;
import com.tormeria.doctor.medicloud.two_channel.TwoChannelDrugApplyListActivity;
import com.tormeria.doctor.medicloud.two_channel.TwoChannelDrugInfoEditActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two-channel drugs: from a GN doctor's worktable, an application for a patient found by
 * name, and the application list that agrees or rejects (with a reason) the waiting ones; the
 * same worktable's 药品目录 opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoChannelTest {
    /** No loading dialog of this test's screens outlives it. */
    @After
    public void dismissLoading() {
        // Dismisses the shared loading dialog, so none of this test's screens leaves one showing
        // for the next test.
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
    }


    /** The screen the route opens, set up. */
    private static <T extends android.app.Activity> T open(String route, Class<T> cls) {
        // The route only starts the screen; the screen is built from the intent left in the
        // application's started queue.
        ARouter.getInstance().build(route).navigation();
        android.content.Intent[] next = new android.content.Intent[1];
        // Each poll takes one intent off the queue, so intents for other classes are thrown away
        // until one for cls arrives.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** The screen that the worktable entry of this title opens, set up. */
    private static <T extends android.app.Activity> T fromTheWorktable(MainActivity main, String title, Class<T> cls) {
        // Searches from the window's decor view, so the grid entry is found anywhere on the main
        // screen.
        android.view.View root = main.getWindow().getDecorView();
        // The worktable grid fills in asynchronously, so the test waits for the entry before
        // clicking it.
        waitFor(() -> WScreens.gridItem(root, title) != null);
        WScreens.gridItem(root, title).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        // As in open: intents for other screens are taken and discarded until one for cls appears.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, which is enough for fields read when a button is
     * pressed.
     */
    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(TwoChannelDrugApplyListActivity list) {
        RecyclerView rv = list.findViewById(R.id.mRv);
        List<String> out = new ArrayList<>();
        // No adapter yet gives an empty list, so callers can poll before the list screen has
        // attached its adapter.
        if (rv.getAdapter() == null) return out;
        for (ApplyDetailData d : ((BaseQuickAdapter<ApplyDetailData, ?>) rv.getAdapter()).getData()) {
            // Joins patient, drug and status with "/", for example "X/Y/待审核", and the tests
            // compare these whole strings.
            out.add(d.getPatientName() + "/" + d.getDrugName() + "/" + d.getStatusDesc());
        }
        return out;
    }

    /** The last alert shown (the loading spinner is a plain dialog). */
    private static AlertDialog latestAlert() {
        // Searches from the newest dialog back, skipping plain dialogs, so the loading spinner is
        // never returned.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        // Null when no AlertDialog has been shown.
        return null;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main thread before returning, so callers see its
        // effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the detail of the row at position and, from it, the reason dialog of a rejection. */
    private static AlertDialog rejectDialog(TwoChannelDrugApplyListActivity list, int position) {
        // Keeps the current alert, so the wait below can tell when a new detail dialog has
        // replaced it.
        AlertDialog before = latestAlert();
        RecyclerView rv = list.findViewById(R.id.mRv);
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter) rv.getAdapter(), null, position);
        waitFor(() -> latestAlert() != before && latestAlert().isShowing());
        AlertDialog detail = latestAlert();
        // On the detail dialog, the negative button starts a rejection, which opens the reason
        // dialog.
        click(detail, DialogInterface.BUTTON_NEGATIVE);
        // The reason dialog counts as shown once the newest alert is no longer the detail dialog.
        waitFor(() -> latestAlert() != detail);
        return latestAlert();
    }

    @Test
    public void applicationForAPatientIsListedAndRejectedWithAReason() {
        // A doctor of GN, the hospital of two-channel drugs: its worktable offers both entries, and 药品目录.
        MainActivity main = WScreens.startLoggedIn("13800000066", "doctor066");
        // The catalogue entry must open a page whose title view reads 药品目录.
        assertEquals("药品目录", text(fromTheWorktable(main, "药品目录", com.soldenia.doctor.worktable.activity.DrugCatalogueActivity.class), com.soldenia.doctor.worktable.R.id.worktabPageTitle));
        TwoChannelDrugInfoEditActivity edit = fromTheWorktable(main, "双通道开药", TwoChannelDrugInfoEditActivity.class);
        type(edit, R.id.et_patient_name, "黄敏");
        edit.findViewById(R.id.btn_search).performClick();
        // The search fills the patient line with the name and the ID number, separated by two
        // spaces.
        waitFor(() -> text(edit, R.id.tv_patient).equals("黄敏  360702196501010026"));
        type(edit, R.id.et_diagnosis, "类风湿关节炎");
        type(edit, R.id.et_drug_name, "托法替布片");
        type(edit, R.id.et_drug_spec, "5mg*28片");
        type(edit, R.id.et_quantity, "2");
        edit.findViewById(R.id.btn_commit).performClick();
        // A successful commit finishes the form, so the toast is checked only after that.
        waitFor(edit::isFinishing);
        assertEquals("申请已提交", latestToastText());

        TwoChannelDrugApplyListActivity list = fromTheWorktable(main, "双通道申请", TwoChannelDrugApplyListActivity.class);
        waitFor(() -> !rows(list).isEmpty());
        // The new application is the only row, and it is still waiting for review.
        assertEquals("[黄敏/托法替布片/待审核]", rows(list).toString());
        // A rejection needs its reason: without one nothing is sent.
        AlertDialog reason = rejectDialog(list, 0);
        // Confirming with an empty reason sends nothing: a toast asks for a reason, and the row
        // keeps its status.
        click(reason, DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入驳回原因", latestToastText());
        assertEquals("黄敏/托法替布片/待审核", rows(list).get(0));
        // The second try goes through the detail dialog and the reason dialog again, instead of
        // reusing the earlier reason dialog.
        reason = rejectDialog(list, 0);
        ((EditText) reason.findViewById(R.id.et_reason)).setText("不符合双通道用药范围");
        click(reason, DialogInterface.BUTTON_POSITIVE);
        // The status changes only after the server answers, so the row is polled until it shows
        // the rejection.
        waitFor(() -> rows(list).get(0).equals("黄敏/托法替布片/已驳回"));
        assertEquals("已驳回", latestToastText());
    }

    @Test
    public void onlyAWaitingApplicationCanBeDecidedAndTheFormChecksItsFields() {
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn("13800000001", "doctor123");
        // The splash screen is set up, and the test waits until the doctor's detail info is
        // loaded, before any two-channel screen opens.
        Robolectric.buildActivity(com.soldenia.doctor.ui.splash.SplashActivity.class).setup();
        waitFor(() -> com.soldenia.common.byh.util.VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        TwoChannelDrugApplyListActivity list = open(MedicRouter.TWO_CHANNEL_DRUG_APPLY, TwoChannelDrugApplyListActivity.class);
        // Waits until the agreed row is in the list; this also makes the indexOf below find it.
        waitFor(() -> rows(list).contains("王芳/曲妥珠单抗注射液/已同意"));
        RecyclerView rv = list.findViewById(R.id.mRv);
        // The agreed application offers only to close its detail.
        int agreed = rows(list).indexOf("王芳/曲妥珠单抗注射液/已同意");
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter) rv.getAdapter(), null, agreed);
        waitFor(() -> latestAlert() != null && latestAlert().isShowing());
        // A decided application's detail dialog hides its negative button, so it cannot be
        // rejected.
        assertTrue(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        assertEquals("关闭", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Dismissed directly, so latestAlert does not stay on this dialog for the wait below.
        latestAlert().dismiss();
        // The waiting one is agreed.
        int waiting = rows(list).indexOf("刘强/伊马替尼片/待审核");
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter) rv.getAdapter(), null, waiting);
        // Requiring a visible negative button makes sure this is the waiting row's detail dialog,
        // not the closed agreed one.
        waitFor(() -> latestAlert() != null && latestAlert().isShowing() && latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
        // On a waiting application's detail dialog, the positive button agrees to it.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(list).contains("刘强/伊马替尼片/已同意"));

        // The form sends nothing without a patient, nor with a quantity that is not a positive count.
        TwoChannelDrugInfoEditActivity edit = open(MedicRouter.TWO_CHANNEL_DRUG, TwoChannelDrugInfoEditActivity.class);
        edit.findViewById(R.id.btn_commit).performClick();
        // With no patient chosen, commit stops at the patient check before any other field is
        // looked at.
        assertEquals("请先选择患者", latestToastText());
        type(edit, R.id.et_patient_name, "刘强");
        edit.findViewById(R.id.btn_search).performClick();
        waitFor(() -> text(edit, R.id.tv_patient).startsWith("刘强"));
        type(edit, R.id.et_diagnosis, "慢性髓性白血病");
        type(edit, R.id.et_drug_name, "伊马替尼片");
        // A quantity of 0 is not a positive count, so the commit is refused even though every
        // other field is filled in.
        type(edit, R.id.et_quantity, "0");
        edit.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确的数量", latestToastText());
        // The refused form stays open, so its input is kept.
        assertTrue(!edit.isFinishing());
    }
}
