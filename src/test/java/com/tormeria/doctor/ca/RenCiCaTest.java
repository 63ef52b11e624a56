package com.tormeria.doctor.ca;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.global.router.WorkTableRouter;
import com.tormeria.doctor.ca.activity.bjca.BJCASetSignImageActivity;
import com.tormeria.doctor.ca.activity.bjca.BJCAStatusActivity;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.renci.RenCiCAHelperImp;
import com.tormeria.doctor.ca.activity.renci.XzzMineSignActivity;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * BJCA unify COSS for XZRC (C7): from the CA status screen (route XZ_CA_STATS) the doctor sets the
 * signing PIN (activation code from the platform, certificate from the COSS server) and the
 * handwritten seal; the seal shows on "my signature" (XZ_CA_SIGN) and on a form's sign view; a
 * sign job is signed with the PIN, and a wrong PIN is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RenCiCaTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final List<EventModel> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventModel event) {
        events.add(event);
    }

    @After
    public void closeScreens() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        CaTestSupport.closeAll();
    }

    /** Runs the SDK screen that the last call started, as the system would. */
    private static SignetCossApiActivity runSdkScreen() {
        return CaTestSupport.startNext(SignetCossApiActivity.class).get();
    }

    /** Types the PIN into the SDK's PIN dialog and confirms it. */
    private static void enterPin(String pin) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
        findEdit(dialog[0].getWindow().getDecorView()).setText(pin);
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void doctorSetsPinAndSealThenSignsWithThePin() {
        CaTestSupport.logIn("13800000043", "doctor043");
        ARouter.getInstance().build(WorkTableRouter.XZ_CA_STATS).navigation();
        BJCAStatusActivity status = CaTestSupport.startNext(BJCAStatusActivity.class).get();
        status.findViewById(R.id.toCheck).performClick();
        BJCASetSignImageActivity setting = CaTestSupport.startNext(BJCASetSignImageActivity.class).get();

        // the PIN: an activation code from the platform, the certificate from the COSS server
        setting.findViewById(R.id.tv_to_draw).performClick();
        runSdkScreen();
        enterPin("258025");
        runSdkScreen();
        waitFor(() -> SERVER.calls.stream().anyMatch(c -> c.path.equals("/mobile/v1/userlogin") || c.path.equals("/mobile/v1/askForCert")));

        // the handwritten seal, drawn on the SDK's seal page
        setting.findViewById(R.id.tv_to_code).performClick();
        runSdkScreen();
        SignetSealApiActivity seal = CaTestSupport.startNext(SignetSealApiActivity.class).get();
        seal.transmit("signet", "updatepersonalseal", "data:image/png;base64," + PNG);
        waitFor(() -> "已设置签章".equals(((TextView) setting.findViewById(R.id.tv_to_code)).getText().toString()));

        // my signature shows it
        ARouter.getInstance().build(WorkTableRouter.XZ_CA_SIGN).navigation();
        XzzMineSignActivity mine = CaTestSupport.startNext(XzzMineSignActivity.class).get();
        runSdkScreen();
        waitFor(() -> ((ImageView) mine.findViewById(R.id.xz_signImageUrl)).getDrawable() != null);

        // a form's sign view gets the seal
        EventBus.getDefault().register(this);
        RenCiCAHelperImp ca = new RenCiCAHelperImp(mine);
        YCCaSignView view = ca.createSingView(new FrameLayout(mine), mine);
        view.findViewById(R.id.vYcSignText).performClick();
        runSdkScreen();
        waitFor(() -> !events.isEmpty());
        assertEquals(721, events.get(0).getWhat());
        assertEquals(PNG, events.get(0).getMsg());

        // the form's data becomes a sign job; a wrong PIN is refused, the right one signs it
        ca.caStatusView(0, "门诊病历");
        ca.verifySign(mine, "{\"record\":\"M1\"}");
        // the job id is kept once the loading shown over the request is gone
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/cloud/ca/rc/addSignJob")));
        ca.obtainMineCAStatus(mine);
        runSdkScreen();
        enterPin("111111");
        waitFor(() -> events.size() == 2);
        assertEquals(722, events.get(1).getWhat());
        assertEquals("", events.get(1).getMsg());

        ca.obtainMineCAStatus(mine);
        runSdkScreen();
        enterPin("258025");
        waitFor(() -> events.size() == 3);
        assertEquals(722, events.get(2).getWhat());
        assertFalse(events.get(2).getMsg().isEmpty());
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/mobile/v1/signfinish")));
    }
}
