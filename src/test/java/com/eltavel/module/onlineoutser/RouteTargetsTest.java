/*
 * Robolectric tests that drive three consultation screens end to end: picking a diagnosis from the
 * chat menu before drug selection, the offline interview history opened by its router path, and a
 * department-to-doctor-to-patient staff lookup. Each test logs in and builds each screen from the
 * intent the previous step queued, which it reads through nextStarted. It then polls with waitFor
 * until asynchronously loaded rows can be read through titles. Activities a test builds are torn
 * down at its end with pause, stop and destroy.
 */
package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.jde_doctor_info.FindDoctorAndPatientActivity;
import com.eltavel.module.onlineoutser.ui.activity.DiagnoResultActivity;
import com.eltavel.module.onlineoutser.ui.activity.InterviewHistoryOfflineActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.verlogin.utils.UpdateVerStatus;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;
import com.soldenia.common.byh.util.inter.IUpdateVerStatus;
import com.soldenia.doctor.worktable.widget.WorkTabEditTextWithDel;
import com.soldenia.util.common.SPUtils;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The consultation route targets: diagnosis before prescribing, interview history, JDE staff lookup. */
@RunWith(RobolectricTestRunner.class)
public class RouteTargetsTest {

    /**
     * Removes and returns the next recorded start intent of the shadow application, or null when
     * none is queued, so each call moves one launch further.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search returning the first RecyclerView at or under v, checking v before its
     * children in index order; null when none is found or v is null, since instanceof is false for
     * null.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The titles of the list's rows, laid out on a phone-sized screen. */
    private static List<String> titles(Activity page, int listId) {
        // Measures and lays out the whole window at exactly 1080 by 2000, because a RecyclerView
        // that never gets a layout pass creates no child views; rows that would fall below 2000
        // pixels are not bound and so are missing from the result.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        RecyclerView list = recycler(page.findViewById(listId));
        List<String> out = new ArrayList<>();
        // A missing list yields an empty result instead of an exception, so a waitFor predicate
        // can keep polling until the list exists.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_record_title);
            // Rows without tv_record_title are read from diagno_desc, so one helper serves both
            // record lists and diagnosis search results; a row with neither view throws
            // NullPointerException.
            out.add(t == null ? ((TextView) list.getChildAt(i).findViewById(R.id.diagno_desc)).getText().toString() : t.getText().toString());
        }
        return out;
    }

    /**
     * Asks UpdateVerStatus to refresh the doctor's detail info and blocks until the success
     * callback sets the flag; the one-element array gives the callback and the lambda a shared
     * mutable holder. The error callback leaves the flag false, so waitFor's own limit decides the
     * failure.
     */
    private static void refreshDoctorDetail() {
        boolean[] detail = new boolean[1];
        UpdateVerStatus.getInstance().updateDocDetailInfo(null, new IUpdateVerStatus.OnUpdateDocDetailInfoCallback() {
            @Override
            public void updateDocDetailInfoOk() {
                detail[0] = true;
            }

            @Override
            public void updateDocDetailInfoErr(String err) {
            }
        });
        waitFor(() -> detail[0]);
    }

    @Test
    public void chatDiagnosisIsPickedThenTheOrdersDrugsAreChosen() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        refreshDoctorDetail();
        // launch only queues the chat intent; buildActivity then creates the activity from that
        // intent and runs setup.
        OnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps("ADM5001", "ADM5001"));
        ActivityController<OnlineChattingActivity> chatScreen = Robolectric.buildActivity(OnlineChattingActivity.class, nextStarted()).setup();
        OnlineChattingActivity chat = chatScreen.get();
        // The diagnosis menu item is used only after the chat's case result has loaded.
        waitFor(() -> chat.getCaseRes() != null);

        shadowOf(chat).clickMenuItem(OnlineChattingActivity.MENU_DIAGNOSE);
        Intent opened = nextStarted();
        assertEquals(DiagnoResultActivity.class.getName(), opened.getComponent().getClassName());
        // The picker carries the case's order id, ORD5001, not the admission id ADM5001 that was
        // passed to ChatProps.
        assertEquals("ORD5001", opened.getStringExtra("ORDER_ID"));
        ActivityController<DiagnoResultActivity> pickScreen = Robolectric.buildActivity(DiagnoResultActivity.class, opened).setup();
        DiagnoResultActivity picker = pickScreen.get();

        // Saving with nothing picked asks for a diagnosis and keeps the screen.
        picker.findViewById(R.id.drug_save).performClick();
        assertEquals(picker.getString(R.string.online_newdiagnoresule_nonull), latestToastText());
        assertEquals(false, picker.isFinishing());

        ((WorkTabEditTextWithDel) picker.findViewById(R.id.searchView)).setText("高血压");
        waitFor(() -> picker.findViewById(R.id.diagnoResultList).getVisibility() == View.VISIBLE
                && titles(picker, R.id.diagnoResultList).contains("高血压性心脏病"));
        // titles reads children in index order, so the position of the text in the list is also
        // the child index to click.
        int row = titles(picker, R.id.diagnoResultList).indexOf("高血压性心脏病");
        recycler(picker.findViewById(R.id.diagnoResultList)).getChildAt(row).performClick();
        // Drains every queued start so that the nextStarted after saving returns the drug screen,
        // not an intent queued earlier by the login.
        while (nextStarted() != null) {
            // screens the login started
        }
        picker.findViewById(R.id.drug_save).performClick();

        // Saving stores the picked text under DIAGNORESULE_KEY, opens drug selection with the same
        // order id, and finishes the picker.
        assertEquals("高血压性心脏病", SPUtils.getSharedStringData(picker, "DIAGNORESULE_KEY"));
        Intent drugs = nextStarted();
        assertEquals(SelectCategoryDrugActivity.class.getName(), drugs.getComponent().getClassName());
        assertEquals("ORD5001", drugs.getStringExtra("ORDER_ID"));
        assertEquals(true, picker.isFinishing());
        pickScreen.pause().stop().destroy();
        chatScreen.pause().stop().destroy();
    }

    @Test
    public void interviewHistoryListsThePatientsRecords() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        // navigation with the application context records the start, which nextStarted then hands
        // to buildActivity.
        ARouter.getInstance().build(OnlineConsultationRouter.INTERVIEW_HISTORY_OFFLINE_PAGE)
                .withString("PATIENT_ID_KEY", "P9101").navigation(RuntimeEnvironment.getApplication());
        ActivityController<InterviewHistoryOfflineActivity> screen = Robolectric.buildActivity(InterviewHistoryOfflineActivity.class, nextStarted()).setup();
        InterviewHistoryOfflineActivity page = screen.get();
        waitFor(() -> titles(page, R.id.rv_records).size() == 1);
        // The single row joins patient and diagnosis with two spaces.
        assertEquals(Arrays.asList("陈刚  高血压3级"), titles(page, R.id.rv_records));
        screen.pause().stop().destroy();
    }

    @Test
    public void staffLookupGoesFromDepartmentToDoctorToPatients() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        refreshDoctorDetail();
        // The worktable's 人员查询 entry opens this route.
        ARouter.getInstance().build("/OnlineConsultationRouter/onlineChat/jde/FindDoctorAndPatientActivity").navigation(RuntimeEnvironment.getApplication());
        ActivityController<FindDoctorAndPatientActivity> screen = Robolectric.buildActivity(FindDoctorAndPatientActivity.class, nextStarted()).setup();
        FindDoctorAndPatientActivity page = screen.get();
        // Departments load first. Clicking a department loads its doctors, and clicking a doctor
        // loads that doctor's patients, so each wait must pass before the next click has a row to
        // press.
        waitFor(() -> titles(page, R.id.rv_jde_depts).equals(Arrays.asList("心内科", "内分泌科")));

        recycler(page.findViewById(R.id.rv_jde_depts)).getChildAt(0).performClick();
        waitFor(() -> titles(page, R.id.rv_jde_doctors).equals(Arrays.asList("赵强", "钱丽")));
        recycler(page.findViewById(R.id.rv_jde_doctors)).getChildAt(0).performClick();
        waitFor(() -> titles(page, R.id.rv_jde_patients).equals(Arrays.asList("陈刚  12床", "林芳  15床")));
        screen.pause().stop().destroy();
    }
}
