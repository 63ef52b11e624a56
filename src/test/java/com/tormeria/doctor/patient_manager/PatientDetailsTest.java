package com.tormeria.doctor.patient_manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.patient_manager.activity.MoveGroupActivity;
import com.tormeria.doctor.patient_manager.activity.MyPatientActivity;
import com.tormeria.doctor.patient_manager.activity.PatientDetailsActivity;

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

/**
 * Patient details (M2) from the route and from the patient list, logged in as doctor 3001.
 * Pending: compiles once the shared layer has BaseActivity.getMContext() and the BarChart views
 * (LBarChartView, DragInerfaces); then it goes to src/test/java/com/tormeria/doctor/patient_manager
 * and PatientDetailsActivity, MyPatientActivity and the PatientManager route tables leave
 * build-excludes.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {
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
    public void detailsShowThePatientAndMoveItToAnotherGroup() {
        ARouter.getInstance().build("/PatientManager/patientdoc/manager/HTPatientDetailActivity").withString("pId", "8001").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PatientDetailsActivity.class.getName(), started.getComponent().getClassName());
        PatientDetailsActivity details = Robolectric.buildActivity(PatientDetailsActivity.class, started).setup().get();
        waitFor(() -> text(details, R.id.patient_name).equals("王芳"));
        assertTrue(text(details, R.id.age).matches(" \\d+岁"));
        assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.icon_woman).getVisibility());
        com.zhy.view.flowlayout.TagFlowLayout tags = details.findViewById(R.id.flow);
        assertEquals(2, tags.getAdapter().getCount());

        long chats = calls("/imMessage/createSession");
        details.findViewById(R.id.tv_to_chat).performClick();
        waitFor(() -> calls("/imMessage/createSession") == chats + 1);

        ((android.view.View) details.findViewById(R.id.group_select).getParent()).performClick();
        Intent move = shadowOf(details).getNextStartedActivity();
        assertEquals(MoveGroupActivity.class.getName(), move.getComponent().getClassName());
        MoveGroupActivity moveGroup = Robolectric.buildActivity(MoveGroupActivity.class, move).setup().get();
        clickRow(moveGroup, R.id.list_content, "默认分组");
        waitFor(moveGroup::isFinishing);
        assertEquals("默认分组", text(details, R.id.group_select));

        // the next lookup sees the move
        MyPatientActivity mine = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        clickRow(mine, R.id.list_content, "    赵强");
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.list_content)).getAdapter()).getData();
        int moved = rows.indexOf(rows.stream().filter(r -> r instanceof com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
                && "8001".equals(((com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo) r).getPatientId())).findFirst().get());
        assertTrue(rows.indexOf("默认分组") < moved && moved < rows.indexOf("高血压随访"));
        assertEquals(PatientDetailsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
