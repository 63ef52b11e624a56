package com.eltavel.module.onlineoutser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.data.res.ReportResDto;
import com.eltavel.module.onlineoutser.ui.activity.NewInspectReportDetailActivity;
import com.eltavel.module.onlineoutser.ui.activity.ReportsActivity;
import com.eltavel.module.onlineoutser.ui.fragment.NewCheckInspectListFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.R;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.doctor.ui.splash.SplashActivity;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's check and inspection report lists and a report's detail, logged in as
 * doctor 3001 of platform BYH, on the replacement server's records.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** The patient-data screen's pages live in a SupportActivity; this one only holds the page. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
        }
    }

    @Before
    public void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("doctor123");
        login.findViewById(R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        // The next start, logged in, loads the doctor detail (the hospital of the report calls).
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
    }

    /** The report page as NewPatientDataInfoActivity makes it (type 1 inspection, 2 check). */
    private Host showList(int type, String patientId) {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        NewCheckInspectListFragment fragment = new NewCheckInspectListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("fromType", 0);
        args.putString("PATIENT_ID_KEY", patientId);
        fragment.setArguments(args);
        View frame = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        host.loadRootFragment(frame.getId(), fragment);
        return host;
    }

    private static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void inspectionListLoadsNewestFirstAndOpensTheDetail() {
        Host host = showList(1, "8001");
        View root = host.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("尿培养"));
        List<String> t = texts(root);
        assertTrue(t.indexOf("血常规") < t.indexOf("尿培养"));
        assertTrue(t.contains("2026-12-01 09:30:00") && t.contains("检验") && !t.contains("胸部CT平扫"));

        RecyclerView list = host.findViewById(R.id.recycler_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewInspectReportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JY20261201001", next.getStringExtra("reportNo"));
        assertEquals("血常规", next.getStringExtra("reportName"));
    }

    @Test
    public void checkListShowsOnlyChecksAndAPatientWithoutCardShowsTheEmptyState() {
        View root = showList(2, "8001").getWindow().getDecorView();
        waitFor(() -> texts(root).contains("胸部CT平扫"));
        assertTrue(texts(root).contains("检查") && !texts(root).contains("血常规"));

        // No card for this patient: the lookup fails and the page shows its empty state.
        Host other = showList(1, "8999");
        waitFor(() -> other.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertTrue(other.findViewById(R.id.recycler_list).getVisibility() == View.GONE);
    }

    private ReportsActivity openReport(String caseType, String reportNo, String reportName, String reportDate) {
        return reportScreen(caseType, reportNo, reportName, reportDate).get();
    }

    private ActivityController<ReportsActivity> reportScreen(String caseType, String reportNo, String reportName, String reportDate) {
        ReportResDto report = new ReportResDto();
        report.setReportNo(reportNo);
        report.setReportName(reportName);
        report.setReportDate(reportDate);
        // Started from the report page's activity, as the list does off the By platform.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ReportsActivity.Companion.startReportsActivity(host, caseType, report, "JZK80010001", "C8001");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ReportsActivity.class, intent).setup();
    }

    @Test
    public void inspectionReportShowsPatientAbnormalAndAllItems() {
        ReportsActivity activity = openReport("1", "JY20261201001", "血常规", "2026-12-01 09:30:00");
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("王芳 女 46岁"));
        List<String> t = texts(root);
        assertTrue(t.contains("检验报告") && t.contains("2026-12-01 09:30") && t.contains("检验信息") && t.contains("其他信息"));
        // The abnormal section comes first and holds only the flagged item; all items follow.
        int abnormal = t.indexOf("异常项目"), all = t.indexOf("全部检验项目");
        assertTrue(abnormal >= 0 && all > abnormal);
        assertTrue(t.subList(abnormal, all).contains("11.210^9/L ↑") && !t.subList(abnormal, all).contains("红细胞计数"));
        assertTrue(t.subList(all, t.size()).containsAll(java.util.Arrays.asList("白细胞计数", "红细胞计数", "血红蛋白")));
    }

    @Test
    public void cultureReportShowsTheAntibioticTableAndCheckReportItsFindings() {
        ReportsActivity culture = openReport("1", "JY20261105002", "尿培养", "2026-11-05 15:10:00");
        View root = culture.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("左氧氟沙星"));
        List<String> t = texts(root);
        assertTrue(t.contains("抗生素") && t.contains("检验结果：阳性") && t.contains("耐药") && !t.contains("异常项目"));

        ReportsActivity check = openReport("2", "JC20261128001", "胸部CT平扫", "2026-11-28 10:00:00");
        View checkRoot = check.getWindow().getDecorView();
        waitFor(() -> texts(checkRoot).contains("胸部CT平扫未见明显异常。"));
        assertTrue(texts(checkRoot).containsAll(java.util.Arrays.asList("检查报告", "检查信息", "胸部", "王芳 女 46 岁")));

        // A report number the server does not know: the fragment keeps its header hidden and a toast tells why.
        ReportsActivity missing = openReport("2", "JC0000", "未知", "2026-11-28 10:00:00");
        waitFor(() -> String.valueOf(latestToastText()).contains("未查询到报告"));
        assertTrue(missing.findViewById(R.id.vProjectUnitLl).getVisibility() == View.GONE);
    }

    @Test
    public void reportTabsComeBackWhenTheScreenIsRecreated() {
        ActivityController<ReportsActivity> inspection = reportScreen("1", "JY20261201001", "血常规", "2026-12-01 09:30:00");
        waitFor(() -> texts(inspection.get().getWindow().getDecorView()).contains("全部检验项目"));
        inspection.recreate();
        View root = inspection.get().getWindow().getDecorView();
        waitFor(() -> texts(root).containsAll(java.util.Arrays.asList("王芳 女 46岁", "异常项目", "全部检验项目", "血红蛋白")));

        ActivityController<ReportsActivity> check = reportScreen("2", "JC20261128001", "胸部CT平扫", "2026-11-28 10:00:00");
        waitFor(() -> texts(check.get().getWindow().getDecorView()).contains("胸部CT平扫未见明显异常。"));
        check.recreate();
        View checkRoot = check.get().getWindow().getDecorView();
        waitFor(() -> texts(checkRoot).containsAll(java.util.Arrays.asList("检查信息", "胸部", "胸部CT平扫未见明显异常。")));
    }
}
