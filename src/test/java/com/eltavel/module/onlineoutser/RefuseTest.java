/*
 * Opens RefuseActivity by jump type, either through ChatSteps.openFromChat or directly with an
 * intent, and checks what each form sends. submitAndConfirm types the text, taps the title bar's
 * right button and confirms the dialog it raises. The 17460 form then also asks for the login
 * password in a further edit dialog, which password fills. Results are read from the latest toast,
 * from whether the screen finishes, and from SERVER.calls.
 */
package com.eltavel.module.onlineoutser;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.ui.activity.RefuseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The opinion / refund / appeal form of a consultation order, opened from the menu of the worktable's chat. */
@RunWith(RobolectricTestRunner.class)
public class RefuseTest {

    /** The form of the jump type, from the menu of the order's chat. */
    private static RefuseActivity open(int jumpType) {
        return ChatSteps.openFromChat(jumpType, RefuseActivity.class);
    }

    private static void submitAndConfirm(RefuseActivity page, String text) {
        ((EditText) page.findViewById(R.id.input)).setText(text);
        // With empty text, the right button shows a toast and no dialog, as the appeal test
        // checks. With text, it raises the confirm dialog.
        page.findViewById(R.id.vRightImage).performClick();
        // The confirm dialog is the latest one shown, and its right button sends the form.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.vHintRight).performClick();
    }

    @Test
    public void appealIsSentAfterConfirmAndClosesTheScreen() {
        // Jump type 17461 gives the form titled 申诉, whose send posts to appeal/add.
        RefuseActivity page = open(17461);
        assertEquals("申诉", ((TextView) page.findViewById(R.id.vTitle)).getText().toString());
        // Nothing typed: the hint is told, no dialog.
        page.findViewById(R.id.vRightImage).performClick();
        assertEquals("请填写管理员申诉申请", latestToastText());

        submitAndConfirm(page, "患者恶意退款");
        // The counter shows the typed length over the limit: six characters give 6/200.
        assertEquals("6/200", ((TextView) page.findViewById(R.id.hint)).getText().toString());
        waitFor(page::isFinishing);
        // The request carries the text, servLogId HYT7001 and servType 2.
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/cloud/doctorbasedata/appeal/add")
                && c.body.get("content").getAsString().equals("患者恶意退款")
                && c.body.get("servLogId").getAsString().equals("HYT7001") && c.body.get("servType").getAsInt() == 2));
    }

    /** An appeal on no order (no dealSeq) or on another doctor's order is refused; the form stays. */
    @Test
    public void appealOfNoOrderOrAnotherDoctorsIsRefused() {
        // Logs in directly, since these forms are built without a chat.
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        for (String dealSeq : new String[]{null, "HYT7005"}) {
            // A null dealSeq and HYT7005 are each put as the extra, and both must end in the same
            // 订单不存在 toast with the form still open.
            RefuseActivity page = Robolectric.buildActivity(RefuseActivity.class, new Intent()
                    .putExtra("JUMP_TYPE", 17461).putExtra("dealSeq", dealSeq).putExtra("servType", 2)).setup().get();
            // Resets the toasts so the wait sees this round's toast and not the previous one.
            ShadowToast.reset();
            submitAndConfirm(page, "患者恶意退款");
            waitFor(() -> "订单不存在".equals(latestToastText()));
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void medicalOpinionIsSentThroughTheDispatcher() {
        RefuseActivity page = open(17459);
        submitAndConfirm(page, "多饮水，按时服药");
        waitFor(page::isFinishing);
        assertEquals("操作成功", latestToastText());
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/admission/medicalopinion")
                && c.body.get("admId").getAsString().equals("ADM7001")));
    }

    private static void password(String pwd) {
        // The password dialog is the latest dialog, raised after the confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commonEditDialogEdit)).setText(pwd);
        dialog.findViewById(R.id.commonEditDialogOk).performClick();
    }

    @Test
    public void refundNeedsTheLoginPassword() {
        RefuseActivity page = open(17460);
        submitAndConfirm(page, "患者要求退款");
        // A wrong password keeps the form open, so the same text can be sent again with the right
        // one.
        password("wrong");
        waitFor(() -> "密码错误".equals(latestToastText()));
        assertFalse(page.isFinishing());

        submitAndConfirm(page, "患者要求退款");
        password("doctor123");
        waitFor(page::isFinishing);
    }
}
