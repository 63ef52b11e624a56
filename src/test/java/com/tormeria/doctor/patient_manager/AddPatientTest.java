package com.tormeria.doctor.patient_manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.patient_manager.activity.AddPatientActivity;
import com.tormeria.doctor.patient_manager.activity.DiseaseTagActivity;
import com.tormeria.doctor.patient_manager.activity.HtPatientDetailVisitListActivity;
import com.tormeria.doctor.patient_manager.dialog.SearchResultDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a patient and the follow-up records, logged in as doctor 3001. */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen that the login opened
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickRow(android.app.Activity a, int listId, String rowText) {
        clickRow((RecyclerView) a.findViewById(listId), rowText);
    }

    /** Waits until the list shows a row of that text, then taps it. */
    private static void clickRow(RecyclerView list, String rowText) {
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.item_text);
                if (row.getText().toString().equals(rowText)) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    private long calls(String pathEnd) {
        return SERVER.calls.stream().filter(c -> c.path.endsWith(pathEnd)).count();
    }

    @Test
    public void addPatientWithTagAndDefaultGroup() {
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        waitFor(() -> text(add, R.id.group_select).equals("默认分组"));
        ((EditText) add.findViewById(R.id.patient_name)).setText("孙丽");
        ((EditText) add.findViewById(R.id.contact_number)).setText("13900000009");
        assertTrue(!add.findViewById(R.id.submit).isEnabled());

        add.findViewById(R.id.dis_tag).performClick();
        DiseaseTagActivity tag = Robolectric.buildActivity(DiseaseTagActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) tag.findViewById(R.id.tag_search)).setText("高血");
        tag.findViewById(R.id.tag_search_btn).performClick();
        android.app.Dialog[] results = new android.app.Dialog[1];
        waitFor(() -> (results[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SearchResultDialog && d.isShowing()).findFirst().orElse(null)) != null);
        clickRow((RecyclerView) results[0].findViewById(R.id.search_result_list), "高血压");
        tag.findViewById(R.id.tag_ok).performClick();
        assertEquals("高血压", text(add, R.id.dis_tag));

        // a number whose check digit is wrong is refused by the ID check
        ((EditText) add.findViewById(R.id.id_number)).setText("110101199001010010");
        assertTrue(add.findViewById(R.id.submit).isEnabled());
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> "身份证与姓名不匹配，请核对信息后重新输入".equals(latestToastText()));
        assertTrue(!add.isFinishing());
        assertEquals(0, calls("/savePatientDoctorRelation"));

        ((EditText) add.findViewById(R.id.id_number)).setText("110101199001010015");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        StubServer.Call save = SERVER.calls.stream().filter(c -> c.path.endsWith("/savePatientDoctorRelation")).findFirst().get();
        JsonObject body = save.body;
        assertEquals("110101199001010015", body.get("code").getAsString());
        assertEquals("11", body.get("id").getAsString());
        assertEquals("I10", body.get("illnessIds").getAsString());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void visitRecordsPageByPage() throws Exception {
        HtPatientDetailVisitListActivity visits = Robolectric.buildActivity(HtPatientDetailVisitListActivity.class,
                new Intent(app, HtPatientDetailVisitListActivity.class).putExtra("pId", "8001")).setup().get();
        RecyclerView list = visits.findViewById(R.id.visit_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals("2026-03-22 09:00", ((com.tormeria.doctor.patient_manager.entity.VisitRecordData.Content) rows.get(0)).getSendTime());

        // pulling up for more asks for page 2
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = visits.findViewById(R.id.list_refresh_loading);
        for (java.lang.reflect.Field f : refresh.getClass().getDeclaredFields()) {
            if (f.getType() == com.scwang.smartrefresh.layout.listener.OnLoadmoreListener.class) {
                f.setAccessible(true);
                ((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) f.get(refresh)).onLoadmore(refresh);
            }
        }
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(android.view.View.GONE, visits.findViewById(R.id.no_data_layout).getVisibility());

        HtPatientDetailVisitListActivity none = Robolectric.buildActivity(HtPatientDetailVisitListActivity.class,
                new Intent(app, HtPatientDetailVisitListActivity.class).putExtra("pId", "8002")).setup().get();
        waitFor(() -> none.findViewById(R.id.no_data_layout).getVisibility() == android.view.View.VISIBLE);
    }
}
