package com.tormeria.doctor.medicloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.ca.activity.SignActivity;
import com.tormeria.doctor.ca.activity.by.ByCaSettingActivity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity;
import com.tormeria.doctor.medicloud.adapter.CommonPrescriptionReviewListAdapter;
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewChildListEntity;
import com.tormeria.doctor.medicloud.external.SyncPresProvide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pharmacist's review detail: a waiting prescription is approved, or refused with a
 * reason, each signed in SignActivity; the list tab it sits in follows, and a reviewed one offers
 * no review any more.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewDetailTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        GlobeLoadingHelper.dissmiss();
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private void logIn() {
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = build(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("doctor123");
        login.findViewById(R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        build(SplashActivity.class, null);
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
    }

    /** The rows of a tab of a review screen opened now: patient to prescription id. */
    private List<PrescriptionReviewChildListEntity> tab(int position) {
        CommonPrescriptionReviewActivity screen = build(CommonPrescriptionReviewActivity.class, null);
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.commonViewPager)).setCurrentItem(position);
        List<PrescriptionReviewChildListEntity> out = new ArrayList<>();
        waitFor(() -> {
            View page = screen.getAdapter().getItem(position).getView();
            if (page == null) return false;
            RecyclerView rv = page.findViewById(R.id.mRv);
            out.clear();
            for (Object row : ((CommonPrescriptionReviewListAdapter) rv.getAdapter()).getData()) out.add((PrescriptionReviewChildListEntity) row);
            return !out.isEmpty();
        });
        return out;
    }

    private static List<String> rowsOf(CommonPrescriptionReviewActivity screen) {
        List<String> out = new ArrayList<>();
        View page = screen.getAdapter().getItem(0).getView();
        if (page == null) return out;
        RecyclerView rv = page.findViewById(R.id.mRv);
        for (Object row : ((CommonPrescriptionReviewListAdapter) rv.getAdapter()).getData()) out.add(((PrescriptionReviewChildListEntity) row).getPatientName());
        return out;
    }

    private static String idOf(List<PrescriptionReviewChildListEntity> rows, String patient) {
        for (PrescriptionReviewChildListEntity r : rows) if (r.getPatientName().equals(patient)) return r.getXid();
        return null;
    }

    private PrescriptionReviewDetailActivity openDetail(String id) {
        Intent intent = new Intent(app, PrescriptionReviewDetailActivity.class).putExtra(PrescriptionReviewDetailActivity.ID, id);
        PrescriptionReviewDetailActivity detail = build(PrescriptionReviewDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(R.id.mProgressBar) != null && detail.findViewById(R.id.mProgressBar).getVisibility() == View.GONE);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of a hint dialog, or null for another dialog. */
    private static String message(Dialog d) {
        TextView t = d.findViewById(R.id.vHintMessage);
        return t == null ? null : t.getText().toString();
    }

    /** The first hint dialog shown after the first `from` dialogs, once it shows. */
    private static Dialog newHint(int from) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = from; i < shown.size(); i++) {
                if (shown.get(i).isShowing() && message(shown.get(i)) != null) return (found[0] = shown.get(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    /** Closes a screen the app is done with, so it leaves the (static) EventBus. */
    private static void close(ActivityController<?> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException alreadyGone) {
            // destroyed by the app itself
        }
    }

    /**
     * Signs in the SignActivity the review opened: first the certificate if this phone has none,
     * then the confirmation.
     */
    private void sign(Runnable startSigning, String confirmMessage) {
        int before = ShadowDialog.getShownDialogs().size();
        startSigning.run();
        ActivityController<SignActivity> signing = Robolectric.buildActivity(SignActivity.class, nextIntent(SignActivity.class)).setup();
        Dialog first = newHint(before);
        if (!confirmMessage.equals(message(first))) {
            assertEquals("使用CA签名需要先下载证书，是否前往设置？", message(first));
            first.findViewById(R.id.vHintRight).performClick();
            close(signing);
            ActivityController<ByCaSettingActivity> settings = Robolectric.buildActivity(ByCaSettingActivity.class, nextIntent(ByCaSettingActivity.class)).setup();
            ByCaSettingActivity setting = settings.get();
            // The card takes its click once the certificate state has come.
            waitFor(() -> setting.findViewById(R.id.vNoticeCard).hasOnClickListeners());
            if (text(setting, R.id.vNoticeCard).equals("点击下载证书")) setting.findViewById(R.id.vNoticeCard).performClick();
            waitFor(() -> text(setting, R.id.vNoticeCard).equals("点击查看证书"));
            close(settings);
            // The review takes a second tap only after 1.2 s.
            try {
                Thread.sleep(1300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            before = ShadowDialog.getShownDialogs().size();
            startSigning.run();
            signing = Robolectric.buildActivity(SignActivity.class, nextIntent(SignActivity.class)).setup();
            first = newHint(before);
        }
        assertEquals(confirmMessage, message(first));
        first.findViewById(R.id.vHintRight).performClick();
        ActivityController<SignActivity> done = signing;
        waitFor(() -> done.get().isFinishing());
        close(done);
    }

    private Intent nextIntent(Class<?> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    @Test
    public void waitingPrescriptionIsApprovedOrRefusedWithAReasonAndMovesTab() {
        logIn();
        // Two visits of the hospital come in to be reviewed.
        build(CommonPrescriptionReviewActivity.class, null);
        new SyncPresProvide().sync("MZ20261203");
        waitFor(() -> "处方同步成功".equals(latestToastText()));
        ShadowToast.reset();
        new SyncPresProvide().sync("MZ20261204");
        waitFor(() -> "处方同步成功".equals(latestToastText()));
        List<PrescriptionReviewChildListEntity> pending = tab(0);
        assertTrue(idOf(pending, "孙梅") != null && idOf(pending, "吴斌") != null);

        // The row of the pending tab opens the detail through its route.
        CommonPrescriptionReviewActivity list = build(CommonPrescriptionReviewActivity.class, null);
        waitFor(() -> rowsOf(list).contains("孙梅"));
        RecyclerView rv = list.getAdapter().getItem(0).getView().findViewById(R.id.mRv);
        CommonPrescriptionReviewListAdapter rows = (CommonPrescriptionReviewListAdapter) rv.getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, null, rowsOf(list).indexOf("孙梅"));
        PrescriptionReviewDetailActivity detail = build(PrescriptionReviewDetailActivity.class, nextIntent(PrescriptionReviewDetailActivity.class));
        waitFor(() -> detail.findViewById(R.id.mProgressBar) != null && detail.findViewById(R.id.mProgressBar).getVisibility() == View.GONE);
        assertEquals("待审核", text(detail, R.id.vTitle));
        assertTrue(text(detail, R.id.mediccloud_name).startsWith("孙梅"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mediccloud_bottom_view).getVisibility());
        sign(() -> detail.findViewById(R.id.accept).performClick(), "签名通过审核");
        waitFor(() -> text(detail, R.id.vTitle).equals("合理"));
        assertEquals(View.GONE, detail.findViewById(R.id.mediccloud_bottom_view).getVisibility());
        // The reloaded details show the submission time once.
        LinearLayout times = detail.findViewById(R.id.mediccloud_getdrug_layout);
        assertEquals(1, times.getChildCount());
        assertEquals("提交时间：", ((TextView) times.getChildAt(0).findViewById(R.id.key)).getText().toString());

        PrescriptionReviewDetailActivity refused = openDetail(idOf(pending, "吴斌"));
        refused.findViewById(R.id.refuse).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.mOkBtnView).performClick();
        assertEquals("请输入不合理原因", latestToastText());
        ((EditText) reason.findViewById(R.id.mEdtView)).setText("用法用量与诊断不符");
        sign(() -> reason.findViewById(R.id.mOkBtnView).performClick(), "签名退回处方");
        waitFor(() -> text(refused, R.id.vTitle).equals("不合理"));
        assertEquals("用法用量与诊断不符", text(refused, R.id.statusDesc));

        // Each now sits in its tab, and no longer among the waiting ones.
        assertTrue(idOf(tab(1), "孙梅") != null && idOf(tab(2), "吴斌") != null);
        List<PrescriptionReviewChildListEntity> waiting = tab(0);
        assertTrue(idOf(waiting, "孙梅") == null && idOf(waiting, "吴斌") == null);
    }

    @Test
    public void aReviewedPrescriptionOffersNoReview() {
        logIn();
        PrescriptionReviewDetailActivity detail = openDetail("9104");
        assertEquals("合理", text(detail, R.id.vTitle));
        assertEquals(View.GONE, detail.findViewById(R.id.mediccloud_bottom_view).getVisibility());
        PrescriptionReviewDetailActivity refused = openDetail("9105");
        assertEquals("不合理", text(refused, R.id.vTitle));
        assertEquals("用药剂量偏大", text(refused, R.id.statusDesc));
        assertEquals(View.GONE, refused.findViewById(R.id.mediccloud_bottom_view).getVisibility());
        // Approved and waiting for payment: the 72 hours from its creation count down; past them,
        // the approval text stays.
        PrescriptionReviewDetailActivity unpaid = openDetail("9109");
        assertTrue(text(unpaid, R.id.statusDesc), text(unpaid, R.id.statusDesc).matches("请在2天2\\d小时.*内完成支付"));
        PrescriptionReviewDetailActivity late = openDetail("9110");
        assertEquals("处方审核已通过，该处方已发送患者", text(late, R.id.statusDesc));
    }

    @Test
    public void anHtDoctorsPrescriptionDetailShowsItsTotalAndComesBackWhenRecreated() {
        WorktableSteps.logIn("13800000044", "doctor044");
        Intent intent = new Intent(app, PrescriptionReviewDetailActivity.class).putExtra(PrescriptionReviewDetailActivity.ID, "9044");
        ActivityController<PrescriptionReviewDetailActivity> detail = Robolectric.buildActivity(PrescriptionReviewDetailActivity.class, intent).setup();
        started.add(detail);
        waitFor(() -> detail.get().findViewById(R.id.mediccloud_name) != null);
        assertEquals("周航", text(detail.get(), R.id.mediccloud_name));
        assertEquals("冠心病", text(detail.get(), R.id.mediccloud_diagnose));
        assertEquals("36.", ((TextView) detail.get().findViewById(R.id.drugAmount).findViewById(R.id.tvDrugPrice)).getText().toString());

        // Re-created, as after a rotation, the detail shows again with the same prescription.
        detail.recreate();
        assertEquals("周航", text(detail.get(), R.id.mediccloud_name));
        assertEquals("冠心病", text(detail.get(), R.id.mediccloud_diagnose));
    }
}
