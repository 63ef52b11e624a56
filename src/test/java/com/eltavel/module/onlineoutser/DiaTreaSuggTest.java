package com.eltavel.module.onlineoutser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.ui.activity.DiaTreaSuggActivity;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The medical opinion screen reached by its route, submitted through the opinion provider (O19). */
@RunWith(RobolectricTestRunner.class)
public class DiaTreaSuggTest {

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
    }

    private static DiaTreaSuggActivity open(String admId) {
        ARouter.getInstance().build(OnlineConsultationRouter.DIATREATSUGG_PAGE).withString("admId", admId).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DiaTreaSuggActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DiaTreaSuggActivity.class, started).setup().get();
    }

    private static void submit(DiaTreaSuggActivity page, String text) {
        ((EditText) page.findViewById(R.id.input_sugg)).setText(text);
        page.findViewById(R.id.submit_sugg).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opinionIsSentForTheOrderAndClosesTheScreen() {
        DiaTreaSuggActivity page = open("ADM5001");
        submit(page, "   ");
        assertEquals("意见不能为空", latestToastText());
        assertFalse(page.isFinishing());

        submit(page, "多饮水，按时服药");
        waitFor(page::isFinishing);
        assertEquals("操作成功", latestToastText());
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/admission/medicalopinion")
                && c.body.get("admId").getAsString().equals("ADM5001")
                && c.body.get("medicalOpinion").getAsString().equals("多饮水，按时服药")));
    }

    @Test
    public void serverRefusalIsToldAndTheScreenStays() {
        DiaTreaSuggActivity page = open("NO-SUCH-ORDER");
        submit(page, "多饮水");
        waitFor(() -> "订单不存在".equals(latestToastText()));
        assertFalse(page.isFinishing());
    }
}
