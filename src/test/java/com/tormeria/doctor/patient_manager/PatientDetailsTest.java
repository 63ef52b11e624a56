package com.tormeria.doctor.patient_manager;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soldenia.doctor.worktable.WScreens;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.patient_manager.activity.MoveGroupActivity;
import com.tormeria.doctor.patient_manager.activity.MyPatientActivity;
import com.tormeria.doctor.patient_manager.activity.PatientDetailsActivity;
import com.tormeria.doctor.patient_manager.activity.QrCodeManageActivity;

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
 * Patient details and the group QR code, from the worktable's 我的患者, logged in as
 * doctor 3001.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** 我的患者 from MainActivity's worktable, as doctor 3001. */
    private MyPatientActivity openMyPatients() {
        android.view.View root = WScreens.startLoggedIn("13800000001").getWindow().getDecorView();
        waitFor(() -> WScreens.gridItem(root, "我的患者") != null);
        WScreens.gridItem(root, "我的患者").performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPatientActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MyPatientActivity.class, started).setup().get();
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
        MyPatientActivity mine = openMyPatients();
        clickRow(mine, R.id.list_content, "    王芳");
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(PatientDetailsActivity.class.getName(), started.getComponent().getClassName());
        PatientDetailsActivity details = Robolectric.buildActivity(PatientDetailsActivity.class, started).setup().get();
        waitFor(() -> text(details, R.id.patient_name).equals("王芳") && text(details, R.id.group_select).equals("高血压随访"));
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

        // the list reloads with the move
        waitFor(() -> {
            java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.list_content)).getAdapter()).getData();
            int moved = rows.indexOf(rows.stream().filter(r -> r instanceof com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
                    && "8001".equals(((com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo) r).getPatientId())).findFirst().get());
            return rows.indexOf("默认分组") < moved && moved < rows.indexOf("高血压随访");
        });
        clickRow(mine, R.id.list_content, "    赵强");
        assertEquals(PatientDetailsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoDetailsScreensEachActOnTheirOwnPatient() {
        MyPatientActivity mine = openMyPatients();
        clickRow(mine, R.id.list_content, "    王芳");
        PatientDetailsActivity first = Robolectric.buildActivity(PatientDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor(() -> text(first, R.id.group_select).equals("高血压随访"));
        clickRow(mine, R.id.list_content, "    赵强");
        PatientDetailsActivity second = Robolectric.buildActivity(PatientDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor(() -> text(second, R.id.patient_name).equals("赵强") && text(second, R.id.group_select).equals("默认分组"));

        // back on the first screen, the chat and the move are for 王芳
        long chats = calls("/imMessage/createSession");
        first.findViewById(R.id.tv_to_chat).performClick();
        waitFor(() -> calls("/imMessage/createSession") == chats + 1);
        assertEquals("8001", lastBody("/imMessage/createSession").get("patientId").getAsString());
        move(first, "默认分组");
        assertEquals("8001", lastBody("/updateRelationGroup").get("patientId").getAsString());

        // moving 赵强 leaves the first screen's group as it is
        move(second, "高血压随访");
        assertEquals("8002", lastBody("/updateRelationGroup").get("patientId").getAsString());
        assertEquals("高血压随访", text(second, R.id.group_select));
        assertEquals("默认分组", text(first, R.id.group_select));
    }

    private void move(PatientDetailsActivity details, String group) {
        ((android.view.View) details.findViewById(R.id.group_select).getParent()).performClick();
        MoveGroupActivity moveGroup = Robolectric.buildActivity(MoveGroupActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        clickRow(moveGroup, R.id.list_content, group);
        waitFor(moveGroup::isFinishing);
    }

    private JsonObject lastBody(String pathEnd) {
        return SERVER.calls.stream().filter(c -> c.path.endsWith(pathEnd)).reduce((a, b) -> b).get().body;
    }

    @Test
    public void groupQrCodeCarriesTheChosenGroupAndIsSaved() throws Exception {
        MyPatientActivity mine = openMyPatients();
        // a long press on a patient opens the follow-up visits
        RecyclerView list = mine.findViewById(R.id.list_content);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 1;
        });
        list.getChildAt(1).performLongClick();
        assertEquals(com.tormeria.doctor.patient_manager.activity.HtPatientDetailVisitListActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        android.view.ViewGroup actions = mine.findViewById(R.id.list_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (((TextView) actions.getChildAt(i)).getText().toString().equals("分组二维码")) actions.getChildAt(i).performClick();
        }
        Intent started = shadowOf(mine).getNextStartedActivity();
        QrCodeManageActivity qr = Robolectric.buildActivity(QrCodeManageActivity.class, started).setup().get();
        qr.findViewById(R.id.savePhone).performClick();
        assertEquals("保存失败", latestToastText());

        // the wheel lists the server's groups; pick the second
        waitFor(() -> !qr.getFenZuList().isEmpty());
        qr.findViewById(R.id.rlMineMHz).performClick();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        android.widget.NumberPicker picker = findPicker(wheel.getWindow().getDecorView());
        assertEquals(java.util.Arrays.asList("默认分组", "高血压随访"), java.util.Arrays.asList(picker.getDisplayedValues()));
        picker.setValue(1);
        TextView ok = com.blankj.utilcode.util.ReflectUtils.reflect(wheel).field("tv_success").get();
        ok.performClick();
        assertEquals("高血压随访", text(qr, R.id.tvMineMHz));

        android.widget.ImageView image = qr.findViewById(R.id.imageQr);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String url = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(url, url.startsWith(com.soldenia.common.byh.util.SwitchUrlUtil.getInitBaseUrl() + "qrcode/"));
        assertTrue(url, url.contains("?doctorId=3001&") && url.endsWith("&groupId=12"));

        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        int saved = pictures.exists() ? pictures.list().length : 0;
        qr.findViewById(R.id.savePhone).performClick();
        assertEquals("保存成功", latestToastText());
        assertEquals(saved + 1, pictures.list().length);
    }

    private static android.widget.NumberPicker findPicker(android.view.View v) {
        if (v instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker p = findPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
