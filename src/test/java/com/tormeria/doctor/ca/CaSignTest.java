package com.tormeria.doctor.ca;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.eventbus.SignData;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.tormeria.doctor.ca.activity.SignActivity;
import com.tormeria.doctor.ca.activity.by.ByCaSettingActivity;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.entity.RecipeInfoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BY CA: the doctor downloads the certificate from the CA settings, then signs a
 * prescription review in SignActivity and gets the stamp back, or signs a form on the
 * signature panel, with the CA or by hand; the CA checked each signature.
 */
@RunWith(RobolectricTestRunner.class)
public class CaSignTest {

    @org.junit.After
    public void closeScreens() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        CaTestSupport.closeAll();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<SignData> signed = new ArrayList<>();
    private final List<ObtainPresEntity> forms = new ArrayList<>();

    @Subscribe
    public void onSigned(SignData data) {
        signed.add(data);
    }

    @Subscribe
    public void onForm(Event.ToSignEntityResult result) {
        forms.add(result.getResult());
    }

    private TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The hint dialog on top with this message, once it shows. */
    private static Dialog hint(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.vHintMessage) != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vHintMessage)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** In the CA settings that the app opened: download the certificate, then go back. */
    private void downloadCertificate() {
        int certs = SERVER.ca.certs.size();
        ActivityController<ByCaSettingActivity> controller = CaTestSupport.startNext(ByCaSettingActivity.class);
        ByCaSettingActivity setting = controller.get();
        waitFor(() -> text(setting, R.id.ca_statustext).getText().toString().equals("已认证"));
        assertEquals("点击下载证书", text(setting, R.id.vNoticeCard).getText().toString());
        text(setting, R.id.vNoticeCard).performClick();
        waitFor(() -> text(setting, R.id.vNoticeCard).getText().toString().equals("点击查看证书"));
        assertEquals(certs + 1, SERVER.ca.certs.size());
        // back to the form
        controller.pause().stop().destroy();
    }

    private ActivityController<SignActivity> startSignActivity(Activity host, JsonObject review) {
        SignActivity.Companion.startSelf(host, "审核处方", review, DataHelper.Type.CHECK_SUC, "签名通过审核");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return CaTestSupport.build(SignActivity.class, intent);
    }

    @Test
    public void certificateThenSignedReviewGivesTheStamp() {
        CaTestSupport.logIn("13800000001", "doctor123");
        EventBus.getDefault().register(this);

        JsonObject review = new JsonObject();
        review.addProperty("patientId", "p1");
        review.addProperty("patientName", "王五");
        review.addProperty("patientAge", "45");
        review.addProperty("patientGender", "1");
        review.addProperty("diagnostic", "高血压");
        JsonArray drugs = new JsonArray();
        JsonObject drug = new JsonObject();
        drug.addProperty("drugName", "硝苯地平缓释片");
        drug.addProperty("drugSpec", "10mg*30片");
        drug.addProperty("dosage", "10mg");
        drug.addProperty("duration", 30);
        drug.addProperty("amount", 1.0);
        drugs.add(drug);
        review.add("drugDetailData", drugs);
        Activity host = CaTestSupport.build(Activity.class, null).get();
        // no certificate on this phone yet: the screen offers the CA settings
        ActivityController<SignActivity> first = startSignActivity(host, review);
        hint("使用CA签名需要先下载证书，是否前往设置？").findViewById(R.id.vHintRight).performClick();
        // the finished screen is destroyed, as Android does, so it no longer answers the signing's events
        first.pause().stop().destroy();
        downloadCertificate();

        ActivityController<SignActivity> second = startSignActivity(host, review);
        Dialog confirm = hint("签名通过审核");
        JsonObject task = SERVER.ca.tasks.get(DataHelper.INSTANCE.getTaskId());
        assertEquals(1, task.get("signStatus").getAsInt());
        assertTrue(task.get("data").getAsString().contains("硝苯地平缓释片"));

        confirm.findViewById(R.id.vHintRight).performClick();
        waitFor(() -> !signed.isEmpty());
        String stamp = SERVER.ca.records.get("3001").get("stamp").getAsString();
        assertTrue(stamp.equals(signed.get(0).signUrl));
        assertFalse(stamp.isEmpty());

        // a review of the new prescription form, which this CA cannot sign: the review above is not signed again
        second.pause().stop().destroy();
        int tasks = SERVER.ca.tasks.size();
        SignActivity.Companion.startSelf_1(host, "审核处方", "{\"patientName\":\"赵六\"}", DataHelper.Type.CHECK_SUC, "签名通过审核");
        SignActivity third = CaTestSupport.build(SignActivity.class, shadowOf(host).getNextStartedActivity()).get();
        waitFor(() -> third.isFinishing() || SERVER.ca.tasks.size() > tasks);
        assertEquals(tasks, SERVER.ca.tasks.size());
        assertEquals(1, signed.size());
    }

    @Test
    public void signPanelGivesTheCaStampThenTheHandwrittenOne() {
        CaTestSupport.logIn("13800000001", "doctor123");
        EventBus.getDefault().register(this);
        Activity form = CaTestSupport.build(Activity.class, null).get();
        CaSignView panel = new CaSignView(form);
        form.setContentView(panel);
        panel.bindActivity(form);
        panel.setSelfTitle("医生签名");
        RecipeEntity recipe = new RecipeEntity();
        recipe.setPatientName("王五");
        recipe.setDiagnose("高血压");
        RecipeInfoData drug = new RecipeInfoData();
        drug.setName("硝苯地平缓释片");
        drug.setDays(30);
        List<RecipeInfoData> drugs = new ArrayList<>();
        drugs.add(drug);
        recipe.setRecipeInfo(drugs);
        panel.signEntity(recipe);
        // the CA is usable, so the panel offers the CA signature (it asks a moment after binding)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(() -> form.findViewById(R.id.sign_ca).getVisibility() == android.view.View.VISIBLE);

        // no certificate on this phone yet: the panel offers the CA settings
        form.findViewById(R.id.vCASign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mOkBtnView) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mOkBtnView).performClick();
        downloadCertificate();
        ShadowDialog.getLatestDialog().dismiss();

        form.findViewById(R.id.vCASign).performClick();
        waitFor(() -> !forms.isEmpty());
        String stamp = SERVER.ca.records.get("3001").get("stamp").getAsString();
        assertTrue(stamp.equals(forms.get(0).getDoctorSign()));
        assertTrue(stamp.equals(panel.getStamp()));
        assertEquals("硝苯地平缓释片", forms.get(0).getDrugRegimenInfoDtoList().get(0).getDrugName());
        assertEquals(1, SERVER.ca.tasks.get(forms.get(0).getUniqueId()).get("signStatus").getAsInt());

        // switching to the handwritten signature clears the CA stamp once confirmed
        form.findViewById(R.id.update_ca).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vHintRight).performClick();
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.sign_self).getVisibility());
        form.findViewById(R.id.vSelfSign).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity hand = CaTestSupport.build(com.tormeria.doctor.ca.activity.CAActivity.class, intent).get();
        android.view.View pad = hand.findViewById(R.id.vSignPad);
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        hand.findViewById(R.id.vHandSignSave).performClick();
        assertTrue(hand.isFinishing());
        assertEquals(2, forms.size());
        assertTrue(forms.get(1).getDoctorSign().startsWith("data:image/png;base64,"));
        assertTrue(forms.get(1).getDoctorSign().equals(panel.getStamp()));

        // back to the CA for a form signed as text (a referral): the stamp comes back
        form.findViewById(R.id.update_self).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vHintRight).performClick();
        panel.signString("{\"patientName\":\"王五\"}", DataHelper.Type.REFRESH);
        List<String> stamps = new ArrayList<>();
        panel.regStampCallBack(stamps::add);
        form.findViewById(R.id.vCASign).performClick();
        waitFor(() -> !stamps.isEmpty());
        assertTrue(stamp.equals(stamps.get(0)));
        assertTrue(stamp.equals(panel.getStamp()));
    }
}
