package com.eltavel.module.onlineoutser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.ui.activity.DiaTreaSuggActivity;
import com.eltavel.module.onlineoutser.ui.activity.EdtSuggModelActivity;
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

/** The medical opinion screen and the opinion template editor, reached by their routes (O19). */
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

    private static EdtSuggModelActivity openTemplate(Long id) {
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(OnlineConsultationRouter.EDTANDNEW_DIASUGG_PAGE);
        if (id != null) card.withLong("id", id);
        card.navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EdtSuggModelActivity.class, started).setup().get();
    }

    private static String input(EdtSuggModelActivity page) {
        return ((EditText) page.findViewById(R.id.input_sugg)).getText().toString();
    }

    @Test
    public void templateIsEditedAndAddedOnTheServer() {
        EdtSuggModelActivity edit = openTemplate(1L);
        waitFor(() -> input(edit).equals("注意休息，清淡饮食，按时服药"));
        ((EditText) edit.findViewById(R.id.input_sugg)).setText("多饮水");
        edit.findViewById(R.id.save_sugg).performClick();
        waitFor(edit::isFinishing);
        EdtSuggModelActivity again = openTemplate(1L);
        waitFor(() -> input(again).equals("多饮水"));

        EdtSuggModelActivity added = openTemplate(null);
        added.findViewById(R.id.save_sugg).performClick();
        assertEquals("意见不能为空", latestToastText());
        ((EditText) added.findViewById(R.id.input_sugg)).setText("复诊请带病历");
        added.findViewById(R.id.save_sugg).performClick();
        waitFor(added::isFinishing);
        EdtSuggModelActivity read = openTemplate(3L);
        waitFor(() -> input(read).equals("复诊请带病历"));

        // Another doctor's template is not given out.
        openTemplate(2L);
        waitFor(() -> "模板不存在".equals(latestToastText()));
    }
}
