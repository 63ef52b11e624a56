package com.tormeria.doctor.ca;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.global.router.WorkTableRouter;
import com.tormeria.doctor.ca.activity.gks_three.JdzCAStatusActivity;
import com.tormeria.doctor.ca.activity.gks_three.ca.JDZCAHelperImp;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * JDZ3 / JDEY server-side CA (C8): the CA status screen opened by its route, the sign view's
 * certificate check (an expired authorisation is refused) and signing with the doctor's PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class JdzCaTest {
    private final List<EventModel> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventModel event) {
        events.add(event);
    }

    @After
    public void closeScreens() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        CaTestSupport.closeAll();
        SERVER.ca.jdzUsers.get("3041").addProperty("certEndTime", "2099-12-31 23:59:59");
    }

    private static JdzCAStatusActivity openStatus() {
        ARouter.getInstance().build(WorkTableRouter.JThREE_CA_STATS).navigation();
        return CaTestSupport.startNext(JdzCAStatusActivity.class).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void hint(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.vHintMessage) != null
                    && message.equals(((TextView) d.findViewById(R.id.vHintMessage)).getText().toString());
        });
    }

    @Test
    public void jdeyDoctorSeesCertifiedStatus() {
        CaTestSupport.logIn("13800000041", "doctor041");
        JdzCAStatusActivity status = openStatus();
        waitFor(() -> "认证通过".equals(text(status, R.id.ca_statustext1)));
        assertEquals("资质审核已通过", text(status, R.id.ca_hint1));
        assertEquals("2、如您需要修改签章或二次授权认证，请前往微信“云签署”小程序完成", text(status, R.id.rzTwo));
    }

    @Test
    public void expiredJdeyAuthorisationIsRefused() {
        CaTestSupport.logIn("13800000041", "doctor041");
        SERVER.ca.jdzUsers.get("3041").addProperty("certEndTime", "2020-01-01 00:00:00");
        JdzCAStatusActivity status = openStatus();
        EventBus.getDefault().register(this);

        // the form's sign view asks for the seal: the expired authorisation is shown, no seal comes
        JDZCAHelperImp ca = new JDZCAHelperImp();
        YCCaSignView view = ca.createSingView(new FrameLayout(status), status);
        view.findViewById(R.id.vYcSignText).performClick();
        hint("您的授权已过期,请前往微信“云签署”小程序再次授权");
        assertEquals("未认证", text(status, R.id.ca_statustext1));
        assertTrue(events.isEmpty());
        assertFalse(view.sign());

        // nor does the service sign with it
        int signed = SERVER.ca.jdzSigned.size();
        ca.verifyHBSign(status, "{\"recipe\":1}", "123456");
        hint("您的授权已过期,请前往微信“云签署”小程序再次授权");
        assertEquals(signed, SERVER.ca.jdzSigned.size());
    }

    @Test
    public void jdz3DoctorSignsWithPinAndWrongPinIsRefused() {
        CaTestSupport.logIn("13800000042", "doctor042");
        JdzCAStatusActivity status = openStatus();
        waitFor(() -> "认证通过".equals(text(status, R.id.ca_statustext1)));
        assertEquals("1、CA认证已通过，您可以在开具处方，审核处方时输入口令使用CA签章", text(status, R.id.rzOne));

        EventBus.getDefault().register(this);
        JDZCAHelperImp ca = new JDZCAHelperImp();
        assertTrue(ca.is_HB());
        YCCaSignView view = ca.createSingView(new FrameLayout(status), status);
        view.findViewById(R.id.vYcSignText).performClick();
        waitFor(() -> !events.isEmpty());
        assertEquals(612, events.get(0).getWhat());
        assertEquals(SERVER.ca.jdzUsers.get("3042").get("signatureImg").getAsString(), events.get(0).getMsg());

        int signed = SERVER.ca.jdzSigned.size();
        ca.verifyHBSign(status, "{\"recipe\":2}", "000000");
        hint("签名口令错误");
        assertEquals(signed, SERVER.ca.jdzSigned.size());
        assertEquals(1, events.size());

        ca.verifyHBSign(status, "{\"recipe\":2}", "654321");
        waitFor(() -> events.size() == 2);
        assertEquals(504, events.get(1).getWhat());
        assertEquals("", ca.authCode);
        JsonObject last = SERVER.ca.jdzSigned.get(SERVER.ca.jdzSigned.size() - 1);
        assertEquals("3042", last.get("doctorId").getAsString());
        assertEquals("{\"recipe\":2}", last.get("data").getAsString());
    }
}
