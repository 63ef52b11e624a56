package com.tormeria.doctor.ca;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormeria.doctor.ca.activity.hb.ca.HBCAHelperImp;
import com.tormeria.doctor.ca.activity.jjzy.JJZYCAStatusActivity;
import com.tormeria.doctor.ca.activity.jjzy.JingJiangCAHelperImp;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.yc.ca.YCCAHelperImp;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hospitals' CA helpers of the prescription forms: a wrong PIN, a missing certificate and an
 * expired one are refused; JingJiang (C9) first gets the phone certificate on its status screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalCaTest {
    private final List<EventModel> events = new ArrayList<>();
    private Dialog lastPinDialog;

    @Subscribe
    public void onEvent(EventModel event) {
        events.add(event);
    }

    @After
    public void closeScreens() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        CaTestSupport.closeAll();
        SERVER.ca.hospitals.certs.get("hbca").get("3052").addProperty("certEndTime", "2099-12-31 23:59:59");
        SERVER.ca.mcmCerts.values().removeIf(c -> "3051".equals(c.get("doctorId").getAsString()));
    }

    private AppCompatActivity form(String account, String password) {
        CaTestSupport.logIn(account, password);
        AppCompatActivity form = CaTestSupport.build(AppCompatActivity.class, null).get();
        EventBus.getDefault().register(this);
        return form;
    }

    /** Waits for a new PIN dialog and enters the PIN. */
    private void enterPin(String pin) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != lastPinDialog && d != null && d.isShowing() && d.findViewById(R.id.ca_pin_input) != null;
        });
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        lastPinDialog = d;
        ((EditText) d.findViewById(R.id.ca_pin_input)).setText(pin);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** JingJiang (C9): without a phone certificate the sign view opens its status screen (JJZY_CA_STATS). */
    @Test
    public void jingJiangDoctorGetsThePhoneCertificateOnItsStatusScreenThenSigns() {
        AppCompatActivity form = form("13800000051", "doctor051");
        JingJiangCAHelperImp ca = new JingJiangCAHelperImp(form);
        YCCaSignView view = ca.createSingView(new FrameLayout(form), form);
        view.findViewById(R.id.vYcSignText).performClick();

        JJZYCAStatusActivity status = CaTestSupport.startNext(JJZYCAStatusActivity.class).get();
        TextView state = status.findViewById(R.id.jjzyCaState);
        waitFor(() -> "未申请证书".equals(state.getText().toString()));
        status.findViewById(R.id.jjzyCaBind).performClick();
        waitFor(() -> "已绑定，请申请证书".equals(state.getText().toString()));
        status.findViewById(R.id.jjzyCaIssue).performClick();
        waitFor(() -> "证书已开通".equals(state.getText().toString()));
        assertTrue(SERVER.ca.mcmCerts.values().stream().anyMatch(c -> "3051".equals(c.get("doctorId").getAsString())));
        status.findViewById(R.id.jjzyCaSign).performClick();
        waitFor(() -> "签名验证通过".equals(state.getText().toString()));
        status.finish();

        view.findViewById(R.id.vYcSignText).performClick();
        enterPin("135790");
        waitFor(() -> !events.isEmpty());
        assertEquals(726, events.get(0).getWhat());
    }

    @Test
    public void wrongPinMissingAndExpiredCertificatesAreRefused() {
        AppCompatActivity form = form("13800000052", "doctor052");
        // no YC certificate for this doctor: no PIN is asked
        new YCCAHelperImp().useCA(form, null);
        waitFor(() -> form.getString(R.string.ca_hospital_no_cert).equals(latestToastText()));

        HBCAHelperImp ca = new HBCAHelperImp();
        YCCaSignView view = ca.createSingView(new FrameLayout(form), form);
        view.findViewById(R.id.vYcSignText).performClick();
        enterPin("111111");
        waitFor(() -> "签名口令错误".equals(latestToastText()));
        view.findViewById(R.id.vYcSignText).performClick();
        enterPin("246810");
        waitFor(() -> !events.isEmpty());
        assertEquals(501, events.get(0).getWhat());
        assertEquals("246810", events.get(0).getMsg());

        int before = SERVER.ca.hospitals.signed.size();
        ca.verifyHBSign(form, "{\"recipe\":\"RX-52\"}", "111111");
        waitFor(() -> "签名口令错误".equals(latestToastText()));
        SERVER.ca.hospitals.certs.get("hbca").get("3052").addProperty("certEndTime", "2020-01-01 00:00:00");
        ca.verifyHBSign(form, "{\"recipe\":\"RX-52\"}", "246810");
        waitFor(() -> "CA证书已过期".equals(latestToastText()));
        ShadowLooper.idleMainLooper();
        assertEquals(before, SERVER.ca.hospitals.signed.size());
        assertEquals(1, events.size());

        SERVER.ca.hospitals.certs.get("hbca").get("3052").addProperty("certEndTime", "2099-12-31 23:59:59");
        ca.verifyHBSign(form, "{\"recipe\":\"RX-52\"}", "246810");
        waitFor(() -> events.size() == 2);
        assertEquals(502, events.get(1).getWhat());
        assertEquals(before + 1, SERVER.ca.hospitals.signed.size());
    }
}
