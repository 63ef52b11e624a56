package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.eltavel.module.onlineoutser.news.MedicalRecordActivity;
import com.eltavel.module.onlineoutser.news.MedicalRecordDiagnoResultActivity;
import com.eltavel.module.onlineoutser.news.dyanmic.MedicalRecordDynamicActivity;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyMedicalRecordActivity;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyMedicalRecordDiagnoActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.worktable.widget.WorkTabEditTextWithDel;
import com.soldenia.dynamicview.DynamicItemView;
import com.soldenia.dynamicview.NewTableView;
import com.soldenia.dynamicview.TextInputView;
import com.soldenia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The medical records of the consultations: speed-buy and consultation, with the diagnosis picker, the required fields and the draft. */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordTest {
    private Activity host;

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SpeedBuyMedicalRecordActivity openSpeedBuyRecord(String admId) {
        SpeedBuyMedicalRecordActivity.start(host, 0, admId, "ord-" + admId, "201", "d1", "内科", "2026-12-15",
                "p1", "李四", "45", "男", "高血压", 0, "");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        SpeedBuyMedicalRecordActivity record = Robolectric.buildActivity(SpeedBuyMedicalRecordActivity.class, intent).setup().get();
        // The form is built once the server's answer (no saved record yet) is in.
        waitFor(() -> field(record, "mainSuit") != null);
        return record;
    }

    public static DynamicItemView field(Activity page, String keyword) {
        LinearLayout root = page.findViewById(R.id.dynamicRoot);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof DynamicItemView && keyword.equals(((DynamicItemView) v).getEntity().getKeywords())) {
                return (DynamicItemView) v;
            }
        }
        return null;
    }

    public static EditText text(Activity page, String keyword) {
        return ((TextInputView) field(page, keyword)).getEditText();
    }

    private static StubServer.Call lastCall(String pathEnd) {
        StubServer.Call found = null;
        for (StubServer.Call c : AppTestSupport.SERVER.calls) if (c.path.endsWith(pathEnd)) found = c;
        return found;
    }

    public static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View row(Activity page, int position) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        RecyclerView list = recycler(page.findViewById(R.id.diagnoResultList));
        return list == null ? null : list.getChildAt(position);
    }

    /** The diagnosis shown in the search list's row, once the list shows. */
    private static String rowText(Activity page, int position) {
        if (page.findViewById(R.id.diagnoResultList).getVisibility() != View.VISIBLE) return null;
        View row = row(page, position);
        TextView name = row == null ? null : row.findViewById(R.id.diagno_desc);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void speedBuyRecordAddsPickedDiagnosisAndSaves() {
        SpeedBuyMedicalRecordActivity record = openSpeedBuyRecord("adm-sb-1");
        // Only the required fields are on the form; the diagnosis starts with the order's 高血压.
        assertNull(field(record, "presentHistory"));
        NewTableView diagnosis = (NewTableView) field(record, "primaryDiagno");
        assertEquals("高血压", diagnosis.getMedicalRecordDiagnosisSelect().getText().toString());

        // The picker opens with the chosen diagnosis; 糖尿 finds 2型糖尿病 on the server's ICD list.
        diagnosis.getMedicalRecordDiagnosisRoot().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
        SpeedBuyMedicalRecordDiagnoActivity picker = Robolectric.buildActivity(SpeedBuyMedicalRecordDiagnoActivity.class, pick.intent).setup().get();
        ((WorkTabEditTextWithDel) picker.findViewById(R.id.searchView)).setText("糖尿");
        waitFor(() -> "2型糖尿病".equals(rowText(picker, 0)));
        row(picker, 0).performClick();
        picker.findViewById(R.id.drug_save).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(record).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("高血压;2型糖尿病", diagnosis.getMedicalRecordDiagnosisSelect().getText().toString());

        text(record, "mainSuit").setText("头晕三天");
        record.findViewById(R.id.medicalRecordSave).performClick();
        waitFor(record::isFinishing);
        StubServer.Call save = lastCall("/patientDynamicMedical/insertMedical");
        assertEquals("adm-sb-1", save.body.get("admId").getAsString());
        assertEquals("高血压;2型糖尿病", save.body.get("primaryDiagno").getAsString());
        assertEquals("头晕三天", save.body.get("mainSuit").getAsString());
        assertTrue(save.body.get("medicalUserFills").getAsString().contains("\"patientName\":\"李四\""));
        // A saved record leaves no draft behind.
        assertNull(HytDatabase.medicalRecordDao().searchRecord("adm-sb-1"));
    }

    @Test
    public void consultationRecordWithOptionalFieldsIsSavedAndSent() {
        MedicalRecordActivity.start(host, "adm-mr-1", "ord-mr-1", "201", "d1", "内科", "2026-12-15", "p1", "李四",
                "45", "男", true, false, null, null, null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        MedicalRecordActivity record = Robolectric.buildActivity(MedicalRecordActivity.class, intent).setup().get();
        // The hospital's form comes from the server: main complaint and diagnosis are required.
        waitFor(() -> field(record, "mainSuit") != null);
        assertEquals("下一步，去开药", ((TextView) record.findViewById(R.id.medicalRecordSave)).getText().toString());
        text(record, "mainSuit").setText("反复头痛");

        NewTableView diagnosis = (NewTableView) field(record, "primaryDiagno");
        diagnosis.getMedicalRecordDiagnosisRoot().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
        MedicalRecordDiagnoResultActivity picker = Robolectric.buildActivity(MedicalRecordDiagnoResultActivity.class, pick.intent).setup().get();
        ((WorkTabEditTextWithDel) picker.findViewById(R.id.searchView)).setText("高血压");
        waitFor(() -> "高血压性心脏病".equals(rowText(picker, 1)));
        row(picker, 1).performClick();
        picker.findViewById(R.id.drug_save).performClick();
        shadowOf(record).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("高血压性心脏病", diagnosis.getMedicalRecordDiagnosisSelect().getText().toString());

        // The optional fields are filled on their own screen and listed on the record.
        record.findViewById(R.id.medicalRecordOthers).performClick();
        ShadowActivity.IntentForResult others = shadowOf(record).getNextStartedActivityForResult();
        MedicalRecordDynamicActivity othersPage = Robolectric.buildActivity(MedicalRecordDynamicActivity.class, others.intent).setup().get();
        text(othersPage, "pastHistory").setText("高血压五年");
        othersPage.findViewById(R.id.medicalRecordSave).performClick();
        shadowOf(record).receiveResult(others.intent, shadowOf(othersPage).getResultCode(), shadowOf(othersPage).getResultIntent());
        List<String> shown = new ArrayList<>();
        LinearLayout done = record.findViewById(R.id.medicalRecordOthersDone);
        for (int i = 0; i < done.getChildCount(); i++) shown.add(((TextView) done.getChildAt(i).findViewById(R.id.rightText)).getText().toString());
        assertTrue(shown.contains("高血压五年"));

        // Saving asks once more (the record can't be edited later), then saves and sends its card.
        record.findViewById(R.id.medicalRecordSave).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitFor(record::isFinishing);
        StubServer.Call save = lastCall("/patientDynamicMedical/insertMedical");
        assertEquals("adm-mr-1", save.body.get("admId").getAsString());
        assertEquals("高血压性心脏病", save.body.get("primaryDiagno").getAsString());
        assertTrue(save.body.get("medicalUserFills").getAsString().contains("\"pastHistory\":\"高血压五年\""));
        assertEquals("adm-mr-1", lastCall("/netinquiry/inform/treatmentCard").body.get("admId").getAsString());
        assertEquals(MedicalRecordActivity.RESULT_CODE, shadowOf(record).getResultCode());
    }

    @Test
    public void requiredFieldsAreAskedForAndNothingIsSaved() {
        SpeedBuyMedicalRecordActivity record = openSpeedBuyRecord("adm-sb-2");
        int calls = AppTestSupport.SERVER.calls.size();
        record.findViewById(R.id.medicalRecordSave).performClick();
        assertEquals("请填写主诉", latestToastText());
        // With the main complaint but the diagnosis removed, the diagnosis is asked for.
        text(record, "mainSuit").setText("咳嗽");
        ((NewTableView) field(record, "primaryDiagno")).update("", "[]");
        record.findViewById(R.id.medicalRecordSave).performClick();
        assertEquals("请填写诊断", latestToastText());
        assertFalse(record.isFinishing());
        for (StubServer.Call c : AppTestSupport.SERVER.calls.subList(calls, AppTestSupport.SERVER.calls.size())) {
            assertFalse(c.path.endsWith("insertMedical"));
        }
    }

    @Test
    public void leftRecordIsKeptAsDraftAndRestoredOnReuse() {
        SpeedBuyMedicalRecordActivity record = openSpeedBuyRecord("adm-sb-3");
        // The server's answer (no saved record) is in once the loading dialog is gone.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        text(record, "mainSuit").setText("胸闷一周");
        record.finish();
        assertNotNull(HytDatabase.medicalRecordDao().searchRecord("adm-sb-3"));

        // Opening it again offers the draft; 复用, tapped before the server answers, fills the form with it.
        String value = "/" + VertifyDataUtil.getInstance().getAppCode() + "/netinquiry-jsgy/api/prescase/v1/getMedicalInfoByAdmId";
        Function<StubServer.Call, Object> answer = AppTestSupport.SERVER.routeOf(value);
        CountDownLatch tapped = new CountDownLatch(1);
        AppTestSupport.SERVER.route(value, call -> {
            try {
                tapped.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return answer.apply(call);
        });
        SpeedBuyMedicalRecordActivity again = openSpeedBuyRecord("adm-sb-3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "复用");
        tapped.countDown();
        waitFor(() -> "胸闷一周".equals(text(again, "mainSuit").getText().toString()));
        assertEquals("高血压", ((NewTableView) field(again, "primaryDiagno")).getMedicalRecordDiagnosisSelect().getText().toString());
        // The server's answer leaves the draft in place.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("胸闷一周", text(again, "mainSuit").getText().toString());

        // 取消 drops the draft.
        again.finish();
        SpeedBuyMedicalRecordActivity third = openSpeedBuyRecord("adm-sb-3");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertNull(HytDatabase.medicalRecordDao().searchRecord("adm-sb-3"));
        assertEquals("", text(third, "mainSuit").getText().toString());
    }

    @Test
    public void consultationDraftReusedBeforeTheTemplateComesIsKept() {
        MedicalRecordActivity.start(host, "adm-mr-2", "ord-mr-2", "201", "d1", "内科", "2026-12-15", "p1", "李四",
                "45", "男", true, false, null, null, null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        MedicalRecordActivity record = Robolectric.buildActivity(MedicalRecordActivity.class, intent).setup().get();
        waitFor(() -> field(record, "mainSuit") != null);
        text(record, "mainSuit").setText("反复头痛");
        record.finish();

        // The template is held until 复用 is tapped; its late answer leaves the draft in place.
        String template = "/cloud/sysinfocloud/patientDynamicMedical/getMedicalTemplate";
        Function<StubServer.Call, Object> answer = AppTestSupport.SERVER.routeOf(template);
        CountDownLatch tapped = new CountDownLatch(1);
        AtomicLong answeredAt = new AtomicLong(Long.MAX_VALUE);
        AppTestSupport.SERVER.route(template, call -> {
            try {
                tapped.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Object reply = answer.apply(call);
            answeredAt.set(System.currentTimeMillis());
            return reply;
        });
        MedicalRecordActivity again = Robolectric.buildActivity(MedicalRecordActivity.class, intent).setup().get();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复用");
        tapped.countDown();
        assertEquals("反复头痛", text(again, "mainSuit").getText().toString());
        waitFor(() -> System.currentTimeMillis() > answeredAt.get() + 500);
        assertEquals("反复头痛", text(again, "mainSuit").getText().toString());

        // 复用 tapped after the template came fills the form as well.
        again.finish();
        AppTestSupport.SERVER.route(template, answer);
        MedicalRecordActivity third = Robolectric.buildActivity(MedicalRecordActivity.class, intent).setup().get();
        waitFor(() -> field(third, "mainSuit") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复用");
        assertEquals("反复头痛", text(third, "mainSuit").getText().toString());
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
