/*
 * Runs two herbal prescription flows end to end against the stub server, under the OpenScreens
 * rule that builds each screen from the Intent the app starts and closes them all afterwards. Both
 * tests reach the check screen through herbalCheckScreen, which searches for the herb, doses it on
 * the dosage screen, waits for the cart count and the CA lookup, and returns the check screen. The
 * first test comes from a consultation chat's prescribe menu through the pharmacy list, then edits
 * the dose and reads the update request. The second writes the record, picks the herbal category,
 * fills count, frequency and usage through pick, signs by hand and inspects the submitted body.
 * Server calls are checked by comparing callCount before and after an action and reading lastCall.
 */
package com.tormeria.doctor.medicloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltavel.module.onlineoutser.ChatSteps;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.ca.ConsultationSteps;
import com.tormeria.doctor.ca.activity.CAActivity;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGSelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyDrugUsageActivity;
import com.tormeria.doctor.medicloud.entity.req.ZKHisDataItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.callCount;
import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Herbal prescriptions: at NCZK a consultation's 开处方 lists the hospital's pharmacies, the
 * herbal pharmacy's herb goes into the cart and its 编辑 on the check screen changes its dose; the
 * worktable's consultation ADM7001's herbal check screen, with a frequency from the server and the
 * doctor's handwritten signature (chosen in place of the CA one), submits the prescription.
 */
@RunWith(RobolectricTestRunner.class)
public class HerbalPrescriptionTest {
    /**
     * The submission request, counted before submit and read back afterwards.
     */
    private static final String OBTAIN = "/cloud/medicalcloud/api/prescription/v1/obtainPres";
    /**
     * Every screen opened through this rule is closed after each test, even one that fails.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private static void layout(View v) {
        // 6000 pixels tall so longer lists, dialogs included, bind every row the tests click.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** Picks the entry of the bottom list dialog that the view opens (once its list has come). */
    private static void pick(View opener, String entry) {
        // The dialog showing before the click; any other latest dialog means the sheet has opened.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            // The click sits inside the condition, so when no new dialog has come yet a later
            // evaluation clicks again.
            opener.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.worktable_drugListRv);
        // Rows are DrugUsageList items matched on either frequency or usage description, so one
        // helper serves both pickers, and the last matching row wins.
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int at = -1;
        for (int i = 0; i < data.size(); i++) {
            com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList d = (com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList) data.get(i);
            if (entry.equals(d.getFrequencyDesc()) || entry.equals(d.getUsageDesc())) at = i;
        }
        // The dialog's window is laid out so its list binds the row about to be clicked.
        layout(sheet.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    /**
     * The herbal search on screen: 黄芪 is dosed and goes into the order's cart, and 去结算 opens
     * the check screen on it, once its sign panel has asked for the doctor's CA.
     */
    private BGZyCheckAdviceActivity herbalCheckScreen(DrugAdviceActivity search) {
        ((EditText) search.findViewById(R.id.mediccloud_searchContent)).setText("黄芪");
        RecyclerView results = search.findViewById(R.id.mediccloud_contentRv);
        // Typing the text starts the search, and exactly one result is expected.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        layout(results);
        // The result's worktable_add button starts the dosage screen.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.worktable_add).performClick();
        ActivityController<BGZyDrugUsageActivity> dosageScreen = screens.open(BGZyDrugUsageActivity.class, screens.next(BGZyDrugUsageActivity.class));
        BGZyDrugUsageActivity dosage = dosageScreen.get();
        // The private drugDetailsList must be set, read by reflection, before the commit click.
        waitFor(() -> com.blankj.utilcode.util.ReflectUtils.reflect(dosage).field("drugDetailsList").get() != null);
        dosage.findViewById(R.id.sureCommit).performClick();
        // The dosage screen is closed here so that only the search screen is active while the cart
        // count updates.
        dosageScreen.pause().stop().destroy();
        // Advances the main looper clock by 300 milliseconds so delayed posts from the commit run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The cart label confirms exactly one herb was added.
        waitFor(() -> "已选中 1 样药品".equals(((TextView) search.findViewById(R.id.worktable_select_list)).getText().toString()));
        // The CA lookups counted before leaving the search, so the wait below is met only by the
        // check screen's own lookup.
        int asked = callCount("/cloud/ca/doctor/getByDoctorIdAndHospitalId");
        search.findViewById(R.id.mediccloud_gocheck).performClick();
        BGZyCheckAdviceActivity check = screens.open(BGZyCheckAdviceActivity.class, screens.next(BGZyCheckAdviceActivity.class)).get();
        RecyclerView rows = check.findViewById(R.id.worktable_rv);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> callCount("/cloud/ca/doctor/getByDoctorIdAndHospitalId") > asked);
        // Runs whatever the lookup's answer posted, so the sign panel is settled before the caller
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return check;
    }

    /** NCZK: a consultation's 开处方 lists the hospital's pharmacies; the herbal pharmacy's herb, on the check screen, is edited. */
    @Test
    public void consultationsHerbIsPickedFromThePharmacyAndEdited() {
        // The consultation waiting in the worktable's 咨询复诊订单, taken: its chat.
        OnlineChattingActivity chat = ChatSteps.chatFromWorktable("13800000002", "doctor456", "ADM6001");

        // 开处方 opens the hospital's pharmacies: those in the hospital, under their header.
        shadowOf(chat).clickMenuItem(OnlineChattingActivity.MENU_PRESCRIBE);
        BGSelectCategoryDrugActivity stores = screens.open(BGSelectCategoryDrugActivity.class, screens.next(BGSelectCategoryDrugActivity.class)).get();
        RecyclerView storeRows = stores.findViewById(R.id.chooseRecyclerView);
        // The two pharmacies come from the server, and the order of the names is asserted next.
        waitFor(() -> stores.getMZkAdapter().getData().size() == 2);
        List<String> names = new ArrayList<>();
        for (ZKHisDataItem s : stores.getMZkAdapter().getData()) names.add(s.getName());
        assertEquals("[门诊西药房, 中药房]", names.toString());
        // With the header at position 0, adapter position 2 is the second pharmacy, the herbal
        // one; scrolling and layout make its holder exist.
        storeRows.scrollToPosition(2);
        layout(storeRows);
        storeRows.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The herbal pharmacy's search.
        Intent searchIntent = screens.next(DrugAdviceActivity.class);
        // The chosen pharmacy's store id travels in the DRUG_TYPE extra to the search.
        assertEquals("S2022", ((DrugTypeData) searchIntent.getSerializableExtra("DRUG_TYPE")).getStoreId());
        DrugAdviceActivity search = screens.open(DrugAdviceActivity.class, searchIntent).get();
        BGZyCheckAdviceActivity check = herbalCheckScreen(search);

        // 编辑 on the herb: its new dose is saved with the herb's price and code.
        RecyclerView rows = check.findViewById(R.id.worktable_rv);
        layout(rows);
        // 编辑 on the cart row opens the dosage screen again for that herb.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.worktable_edit).performClick();
        BGZyDrugUsageActivity edit = screens.open(BGZyDrugUsageActivity.class, screens.next(BGZyDrugUsageActivity.class)).get();
        ((EditText) edit.findViewById(R.id.worktable_dosage)).setText("12");
        String update = "/cloud/medicalcloud/api/manage/drugItem/updateDrugRecordDetail";
        // Calls counted before commit so the wait requires exactly one new update.
        int updates = callCount(update);
        edit.findViewById(R.id.sureCommit).performClick();
        waitFor(() -> callCount(update) == updates + 1);
        com.google.gson.JsonObject saved = lastCall(update).body.getAsJsonObject("drugRecordDto");
        // The three fields are joined so one assertion reports them together; the typed 12 arrives
        // as the double 12.0.
        assertEquals("Z201 0.6 12.0", saved.get("drugCode").getAsString() + " " + saved.get("price").getAsDouble() + " " + saved.get("singleDoes").getAsDouble());
    }

    /**
     * From the worktable's chat of ADM7001 (13800000001): the record written, 中药饮片's 黄芪 in
     * the cart; the check screen, with the dose count, a frequency from the server, the usage and
     * the doctor's handwritten signature drawn on it (chosen in place of the CA one), submits the
     * prescription of the consultation.
     */
    @Test
    public void consultationsHerbalPrescriptionIsHandSignedAndSubmitted() {
        OnlineChattingActivity chat = ChatSteps.chatFromWorktable("13800000001", "doctor123", "ADM7001");
        // The record is written with no changes of its own, after which the app starts the
        // category screen.
        ConsultationSteps.writeTheRecord(chat, record -> { });
        SelectCategoryDrugActivity category = screens.open(SelectCategoryDrugActivity.class, screens.next(SelectCategoryDrugActivity.class)).get();
        // The 中药饮片 category leads to the herbal search.
        category.findViewById(R.id.zhongyaoyinpian).performClick();
        DrugAdviceActivity search = screens.open(DrugAdviceActivity.class, screens.next(DrugAdviceActivity.class)).get();
        BGZyCheckAdviceActivity check = herbalCheckScreen(search);

        // The dose count, a frequency and the usage of the whole recipe.
        ViewGroup form = check.findViewById(R.id.cont_layout);
        ((EditText) form.getChildAt(0).findViewById(R.id.worktable_dosage)).setText("7");
        // Submitting before a frequency is chosen only shows the 请选择频次 toast.
        check.findViewById(R.id.sureCommit).performClick();
        assertEquals("请选择频次", com.soldenia.doctor.AppTestSupport.latestToastText());
        // In the form, child 0 holds the dose count, child 1 the frequency and child 2 the usage.
        pick(form.getChildAt(1).findViewById(R.id.worktable_time), "每日1剂，分2次服");
        pick(form.getChildAt(2).findViewById(R.id.worktable_time), "水煎服");
        assertEquals("每日1剂，分2次服", ((TextView) form.getChildAt(1).findViewById(R.id.worktable_time)).getText().toString());

        // The doctor signs by hand: from the CA panel to the handwritten one, where the signature
        // is drawn.
        check.findViewById(R.id.update_ca).performClick();
        // Switching away from CA reveals the sign_self panel.
        assertEquals(View.VISIBLE, check.findViewById(R.id.sign_self).getVisibility());
        // vSelfSign opens CAActivity as the signing pad.
        check.findViewById(R.id.vSelfSign).performClick();
        Activity hand = screens.open(CAActivity.class, screens.next(CAActivity.class)).get();
        View pad = hand.findViewById(R.id.vSignPad);
        // A down at (10, 10) and a move to (60, 40) ten milliseconds later draw one stroke, so the
        // pad has something to save.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        // Saving hands the drawing back, and the check screen shows it as a bitmap in vSelfImg.
        hand.findViewById(R.id.vHandSignSave).performClick();
        ImageView drawn = check.findViewById(R.id.vSelfImg);
        waitFor(() -> drawn.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        int sent = callCount(OBTAIN);
        check.findViewById(R.id.sureCommit).performClick();
        // The confirmation dialog is recognised by its vHintMessage text, since other dialogs may
        // also be latest.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.vHintMessage) != null
                    && "医嘱是否通过审核？".equals(((TextView) d.findViewById(R.id.vHintMessage)).getText().toString());
        });
        // vHintRight confirms, which sends the submission.
        ShadowDialog.getLatestDialog().findViewById(R.id.vHintRight).performClick();
        waitFor(() -> callCount(OBTAIN) == sent + 1);
        // Accepted: the consultation's chat opens again.
        ChatProps back = (ChatProps) screens.next(OnlineChattingActivity.class).getSerializableExtra(OnlineChattingActivity.PROPS);
        // The chat reopened for the same consultation.
        assertEquals("ADM7001", back.getSubId());
        StubServer.Call submitted = lastCall(OBTAIN);
        assertEquals("ADM7001", submitted.body.get("admissionId").getAsString());
        // The handwritten signature is sent as a PNG data URI.
        assertTrue(submitted.body.get("doctorSign").getAsString().startsWith("data:image/png;base64,"));
        assertEquals("黄芪", submitted.body.getAsJsonArray("drugRegimenInfoDtoList").get(0).getAsJsonObject().get("drugName").getAsString());
        // The frequency id is the server's id for the frequency picked earlier.
        assertEquals("hf1", submitted.body.get("frequencyId").getAsString());
        assertTrue(check.isFinishing());
    }
}
