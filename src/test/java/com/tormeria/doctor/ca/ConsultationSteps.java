/*
 * Scripted user paths through the doctor app, built on CaTestSupport's build and startNext and on
 * the shared waitFor polling. takeTheConsultation, writeTheRecord (or fillTheRecord) and
 * checkTheCart must run in that order, because each step picks up the screen the previous step
 * made the app start. reviewDetail is a separate path to a pharmacist's review. The sign, PIN and
 * confirm helpers find dialogs and views by polling and by laying screens out by hand. They hand
 * the latest dialog back, so a caller can make the next wait ignore it.
 */
package com.tormeria.doctor.ca;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltavel.module.onlineoutser.MedicalRecordTest;
import com.eltavel.module.onlineoutser.data.res.ListBean;
import com.eltavel.module.onlineoutser.news.MedicalRecordActivity;
import com.eltavel.module.onlineoutser.news.MedicalRecordDiagnoResultActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.OrderDetailsActivity;
import com.eltavel.module.onlineoutser.ui.activity.ReferOrderActivity;
import com.eltavel.module.onlineoutser.ui.adapter.DragContentAdapter;
import com.soldenia.dynamicview.NewTableView;
import com.google.android.material.tabs.TabLayout;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonDrugUsageActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity;
import com.soldenia.doctor.worktable.widget.WorkTabEditTextWithDel;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * A doctor's consultation as a user runs it from MainActivity: the worktable's 咨询复诊订单, the
 * order waiting on top, 订单详情's 接诊, the chat's 开处方, the record (main complaint and a
 * diagnosis), 西药, the drug search's 硝苯地平缓释片 dosed, 去结算: the check screen. Also the
 * worktable's 处方审核 to the review detail of the prescription waiting there.
 */
public class ConsultationSteps {
    /**
     * Measures and lays out the view at a fixed 1080 by 6000 pixel size. Under Robolectric a
     * RecyclerView creates its children and view holders only after layout, so without this call
     * findViewHolderForAdapterPosition and getChildAt return null.
     */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /**
     * The id must name a TextView on the screen; a missing view throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the main screen and takes the doctor's waiting consultation (the list's top one): its chat. */
    public static OnlineChattingActivity takeTheConsultation(String account, String password) {
        return takeTheConsultation(account, password, null);
    }

    /**
     * The order's chat as the doctor reaches it from MainActivity: the worktable's last tab,
     * 咨询复诊订单, the order's row (admId, or the top one when null), 接诊 on its details; once its
     * case has come.
     */
    public static OnlineChattingActivity takeTheConsultation(String account, String password, String admId) {
        MainActivity main = WScreens.startLoggedIn(account, password);
        View root = main.getWindow().getDecorView();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // 我的订单 is the last tab (JJZYPT has no 医联体应用 tab before it).
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitFor(() -> WScreens.gridItem(root, "咨询复诊订单") != null);
        WScreens.gridItem(root, "咨询复诊订单").performClick();
        ReferOrderActivity list = CaTestSupport.startNext(ReferOrderActivity.class).get();
        RecyclerView rows = list.findViewById(R.id.refer_order_list);
        // A one-element array, so the polling lambda can write the row it found.
        int[] row = {-1};
        waitFor(() -> {
            java.util.List<ListBean> orders = ((DragContentAdapter) rows.getAdapter()).getData();
            // The scan runs from the bottom up, so the last match written is the smallest index.
            // With admId null every row matches and the result is 0, the top row. With an admId,
            // the topmost row holding that id wins, and the poll goes on until the adapter's data
            // contains it.
            for (int i = orders.size() - 1; i >= 0; i--) if (admId == null || admId.equals(orders.get(i).getAdmId())) row[0] = i;
            return row[0] >= 0;
        });
        // Lays the list out so that the chosen row's view holder exists before it is clicked.
        layout(rows);
        rows.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.parent).performClick();
        OrderDetailsActivity details = CaTestSupport.startNext(OrderDetailsActivity.class).get();
        View receive = details.findViewById(R.id.order_details_receive);
        // The receive button becomes visible only after the details load; a click on it before
        // then would be lost.
        waitFor(() -> receive.getVisibility() == View.VISIBLE);
        receive.performClick();
        OnlineChattingActivity chat = CaTestSupport.startNext(OnlineChattingActivity.class).get();
        // Returns only once the chat's case has loaded, so the caller's next step can use it.
        waitFor(() -> chat.getCaseRes() != null);
        return chat;
    }

    /**
     * The record that the chat's 开处方 asks for first, written, signed by signIt where the
     * hospital signs records, and saved.
     */
    public static void writeTheRecord(OnlineChattingActivity chat, java.util.function.Consumer<MedicalRecordActivity> signIt) {
        MedicalRecordActivity record = fillTheRecord(chat);
        // signIt runs before the save, so a sign view on the record can stamp it first;
        // checkScreen's no-op signer skips this.
        signIt.accept(record);
        record.findViewById(R.id.medicalRecordSave).performClick();
        // The save opens a dialog. The poll clicks its view reading 确认, and keeps polling until
        // the dialog shows and clickText finds a view with that text to click.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // The record screen finishing marks the save as done. checkTheCart() then expects the next
        // screen started to be a SelectCategoryDrugActivity.
        waitFor(record::isFinishing);
    }

    /**
     * The record that the chat's 开处方 asks for first, its main complaint and diagnosis written,
     * not yet saved (a hospital that signs the record signs it before saving).
     */
    public static MedicalRecordActivity fillTheRecord(OnlineChattingActivity chat) {
        shadowOf(chat).clickMenuItem(OnlineChattingActivity.MENU_PRESCRIBE);
        MedicalRecordActivity record = CaTestSupport.startNext(MedicalRecordActivity.class).get();
        // The poll waits until the record's main complaint field exists before any text is
        // written.
        waitFor(() -> MedicalRecordTest.field(record, "mainSuit") != null);
        MedicalRecordTest.text(record, "mainSuit").setText("血压控制不佳");
        ((NewTableView) MedicalRecordTest.field(record, "primaryDiagno")).getMedicalRecordDiagnosisRoot().performClick();
        // The diagnosis picker is started for a result, which Robolectric does not launch. Its
        // intent is taken here and the picker is built from it by hand.
        ShadowActivity.IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
        MedicalRecordDiagnoResultActivity picker = CaTestSupport.build(MedicalRecordDiagnoResultActivity.class, pick.intent).get();
        ((WorkTabEditTextWithDel) picker.findViewById(R.id.searchView)).setText("高血压");
        // The screen is laid out on every poll, so the results list gets children once the 高血压
        // search returns.
        waitFor(() -> {
            layout(picker.getWindow().getDecorView());
            RecyclerView list = MedicalRecordTest.recycler(picker.findViewById(R.id.diagnoResultList));
            return list != null && list.getChildCount() > 0;
        });
        MedicalRecordTest.recycler(picker.findViewById(R.id.diagnoResultList)).getChildAt(0).performClick();
        picker.findViewById(R.id.drug_save).performClick();
        // Hands the picker's result code and intent back to the record, as the framework would on
        // return, so the chosen diagnosis reaches the record.
        shadowOf(record).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return record;
    }

    /**
     * After the record, 西药 and the drug search: 硝苯地平缓释片 10 mg a day for 30 days goes into
     * the cart, and 去结算 opens the check screen on it.
     */
    public static CommonCheckAdviceActivity checkTheCart() {
        return checkTheCart(CaTestSupport.startNext(SelectCategoryDrugActivity.class).get());
    }

    /** The same from the category picker on screen. */
    public static CommonCheckAdviceActivity checkTheCart(SelectCategoryDrugActivity category) {
        category.findViewById(R.id.xiyaozhongchengyao).performClick();
        ActivityController<DrugAdviceActivity> searchScreen = CaTestSupport.startNext(DrugAdviceActivity.class);
        DrugAdviceActivity search = searchScreen.get();
        ((EditText) search.findViewById(R.id.mediccloud_searchContent)).setText("硝苯");
        RecyclerView results = search.findViewById(R.id.mediccloud_contentRv);
        // The 硝苯 search must return exactly one drug; any other count keeps the poll going until
        // waitFor gives up.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.worktable_add).performClick();
        // Pausing and stopping the search screen models it going to the background while the
        // dosage screen is on top; restart and resume later bring it back.
        searchScreen.pause().stop();
        ActivityController<CommonDrugUsageActivity> dosageScreen = CaTestSupport.startNext(CommonDrugUsageActivity.class);
        CommonDrugUsageActivity dosage = dosageScreen.get();
        // Waits for the default frequency to show, so the drug's usage data has loaded before the
        // dosage and cycle are typed.
        waitFor(() -> "每日1次".equals(text(dosage, R.id.worktable_time)));
        ((EditText) dosage.findViewById(R.id.worktable_dosage)).setText("10");
        ((EditText) dosage.findViewById(R.id.worktable_cycle)).setText("30");
        // After dosage 10 and cycle 30, the screen's drug count must read 1 before the save is
        // clicked.
        waitFor(() -> "1".equals(text(dosage, R.id.worktable_drugNumber)));
        dosage.findViewById(R.id.tvYongFaYongLiang).performClick();
        // The 保存成功 toast confirms the save before the dosage screen is destroyed.
        waitFor(() -> "保存成功".equals(latestToastText()));
        dosageScreen.pause().stop().destroy();
        searchScreen.restart().resume();
        // The search screen reloads the cart 300 ms after it shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The 已选中 1 样药品 label shows that the cart reload saw the one saved drug.
        waitFor(() -> "已选中 1 样药品".equals(text(search, R.id.worktable_select_list)));
        search.findViewById(R.id.mediccloud_gocheck).performClick();
        CommonCheckAdviceActivity check = CaTestSupport.startNext(CommonCheckAdviceActivity.class).get();
        RecyclerView rows = check.findViewById(R.id.worktable_rv);
        // The check screen lists the cart; exactly one row is expected, the drug added above.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        return check;
    }

    /** The whole way from the login to the check screen of the doctor's consultation. */
    public static CommonCheckAdviceActivity checkScreen(String account, String password) {
        // A no-op signer, for hospitals whose record is saved unsigned.
        return checkScreen(account, password, record -> { });
    }

    /** The same, where the hospital has the record signed (signIt) before it is saved. */
    public static CommonCheckAdviceActivity checkScreen(String account, String password, java.util.function.Consumer<MedicalRecordActivity> signIt) {
        // The consultation, the record and then the cart, in the order the app starts their
        // screens.
        writeTheRecord(takeTheConsultation(account, password), signIt);
        return checkTheCart();
    }

    /**
     * Logs in, opens the worktable's 处方审核 and the prescription waiting on top of its list: the
     * review detail, loaded.
     */
    public static PrescriptionReviewDetailActivity reviewDetail(String account, String password) {
        View root = WScreens.startLoggedIn(account, password).getWindow().getDecorView();
        waitFor(() -> WScreens.gridItem(root, "处方审核") != null);
        WScreens.gridItem(root, "处方审核").performClick();
        CommonPrescriptionReviewActivity list = CaTestSupport.startNext(CommonPrescriptionReviewActivity.class).get();
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> {
            // The list's first page has a view only after its fragment is created. The poll
            // accepts a null page, a missing list and an empty adapter until the rows arrive.
            View page = list.getAdapter().getItem(0).getView();
            rows[0] = page == null ? null : page.findViewById(R.id.mRv);
            return rows[0] != null && rows[0].getAdapter() != null && !((BaseQuickAdapter<?, ?>) rows[0].getAdapter()).getData().isEmpty();
        });
        layout(rows[0]);
        // Clicks the top row, the prescription waiting first.
        rows[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        PrescriptionReviewDetailActivity detail = CaTestSupport.startNext(PrescriptionReviewDetailActivity.class).get();
        // The detail has finished loading once its progress bar is GONE; the null check covers
        // polls that run before the view exists.
        waitFor(() -> detail.findViewById(R.id.mProgressBar) != null && detail.findViewById(R.id.mProgressBar).getVisibility() == View.GONE);
        return detail;
    }

    /** The view of the screen (the sign view is a footer of the check screen's list), once laid out. */
    public static View view(Activity screen, int id) {
        // The screen is laid out on every poll because a view such as the sign footer exists only
        // once the list has bound it.
        waitFor(() -> {
            layout(screen.getWindow().getDecorView());
            return screen.findViewById(id) != null;
        });
        return screen.findViewById(id);
    }

    /** The check screen's hospital sign view, once it holds the doctor's stamp. */
    public static com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView stamped(Activity check) {
        com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView[] found = new com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView[1];
        waitFor(() -> {
            layout(check.getWindow().getDecorView());
            // The sign view is searched afresh on every poll, because layout may create or rebind
            // the footer that holds it.
            found[0] = find(check.getWindow().getDecorView(), com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView.class);
            return found[0] != null && found[0].sign();
        });
        return found[0];
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, the first match is
     * returned, and null when the tree has none.
     */
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits for a PIN dialog newer than the last one and enters the PIN; returns the dialog. */
    public static android.app.Dialog enterPin(android.app.Dialog last, String pin) {
        waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // Comparing with last stops a refused PIN's dialog, still the latest, from being
            // filled in again; null as last accepts any PIN dialog that is showing.
            return d != last && d != null && d.isShowing() && d.findViewById(R.id.ca_pin_input) != null;
        });
        // The cast assumes the PIN dialog is an androidx AlertDialog; any other dialog throws
        // ClassCastException.
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ca_pin_input)).setText(pin);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** Submits the signed check screen (confirming where it asks) and waits for the chat it opens again. */
    public static Intent submit(CommonCheckAdviceActivity check) {
        check.findViewById(R.id.accept).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms only when a hint dialog with a right button shows straight after the click;
        // otherwise the submission goes on without one.
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.vHintRight) != null) confirm.findViewById(R.id.vHintRight).performClick();
        Intent[] chat = new Intent[1];
        // Drains started intents until the chat's, and returns that intent so the caller can read
        // its extras.
        waitFor(() -> (chat[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && chat[0].getComponent().getClassName().equals(OnlineChattingActivity.class.getName()));
        return chat[0];
    }

    /** The patient that signed data names: its userInfo's name and patientId. */
    public static String signedPatient(com.google.gson.JsonObject signed) {
        // The "data" member holds JSON as a string, so it is parsed a second time to reach
        // userInfo. The result is the name and the patientId with one space between them.
        com.google.gson.JsonObject user = com.google.gson.JsonParser.parseString(signed.get("data").getAsString()).getAsJsonObject().getAsJsonObject("userInfo");
        return user.get("name").getAsString() + " " + user.get("patientId").getAsString();
    }

    static boolean clickText(View v, String text) {
        // contentEquals compares characters, so styled text matches too. The method returns
        // performClick's result, which is false when no click listener ran; the parent's loop then
        // tries the next child.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Confirms the hint dialog on top (its right button), once one newer than last shows. */
    public static android.app.Dialog confirm(android.app.Dialog last) {
        android.app.Dialog[] d = new android.app.Dialog[1];
        // Uses the same rule as enterPin: the dialog must be newer than last, showing, and must
        // hold the right hint button.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != last && d[0] != null && d[0].isShowing() && d[0].findViewById(R.id.vHintRight) != null);
        d[0].findViewById(R.id.vHintRight).performClick();
        return d[0];
    }
}
