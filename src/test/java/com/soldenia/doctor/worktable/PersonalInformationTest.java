/*
 * Drives the personal information page and its editors for several seeded doctors. The open helper
 * logs in, taps the mine tab header and builds the started page. Each test then changes one part
 * of the profile and waits for the change to show. Team switching uses a bottom dialog and stores
 * the chosen team id. The licence flow needs a face photo fed in as a camera result. The real-name
 * form is checked locally and then by the server. Education records and skill tags are edited
 * inline through a rows container whose helper finds a row by its exact text.
 */
package com.soldenia.doctor.worktable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.verlogin.activity.FragmePerInfoControActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.activity.PersonalInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal information, opened from the mine centre's header, with its speciality
 * editor, real-name verification, education records and skill tags.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {
    /**
     * Casts the found view to TextView, so an id that names some other kind of view fails with a
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs the account in and opens its personal information from the mine centre. */
    public static PersonalInformationActivity open(String account, String password) {
        MainActivity main = WScreens.startLoggedIn(account, password);
        main.findViewById(com.soldenia.doctor.R.id.mainTabMine).performClick();
        waitFor(() -> main.findViewById(R.id.mineHeader) != null);
        main.findViewById(R.id.mineHeader).performClick();
        // The header starts its page through the application, so that is where the intent is read;
        // the class is checked before the page is built from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalInformationActivity.class, started).setup().get();
    }

    @Test
    public void profileShowsSwitchesTeamAndSavesThePost() {
        PersonalInformationActivity page = open("13800000001", "doctor123");
        View screen = page.getWindow().getDecorView();
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("个人信息", "张明", "示范医院", "心内科", "主任医师", "心内科团队", "组长")));

        // Team switch: the bottom list of the doctor's teams, the second picked and confirmed.
        page.findViewById(R.id.doctor_team_title_rl).performClick();
        // The latest dialog is the team list the row tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView teams = dialog.findViewById(R.id.mRv);
        // The return value is dropped; the call is made on the dialog's window before its list
        // children are read.
        WScreens.texts(dialog.getWindow().getDecorView());
        // Child 1 is the second team in the dialog's list; the pick only takes effect when ok is
        // tapped.
        teams.getChildAt(1).performClick();
        dialog.findViewById(R.id.ok).performClick();
        waitFor(() -> "高血压专病团队".equals(text(page, R.id.team_titles_value_tv)));
        assertEquals("成员", text(page, R.id.teamgrade_titles_value_tv));
        // The selected team is stored, not just shown: the second team's id is 2.
        assertEquals(2, VertifyDataUtil.getInstance().getSelectTeamId());

        // The post editor saves on the server; the page reloads the detail with it.
        page.findViewById(R.id.doctor_personal_profiles_zw).performClick();
        // The post editor is added to the page, so it is awaited by its edit field's id; it is
        // removed again after a save.
        waitFor(() -> page.findViewById(R.id.worktabPersonEdit) != null);
        ((EditText) page.findViewById(R.id.worktabPersonEdit)).setText("心内科副主任");
        page.findViewById(R.id.worktabPersonSave).performClick();
        waitFor(() -> page.findViewById(R.id.worktabPersonEdit) == null);
        // Advances the main looper's clock by 300 ms so that tasks posted with a delay of up to
        // that long run before the reload is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> "心内科副主任".equals(text(page, R.id.tv_ZWcontext)));
    }

    @Test
    public void licenceNeedsAFacePhotoTakenWithTheCameraThenRegisters() {
        // This account's profile shows the licence row. The page is built without an intent after
        // login, not opened through the mine tab.
        WScreens.startLoggedIn("13800000043", "doctor043");
        PersonalInformationActivity page = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // XZRC: the licence row shows; this doctor has none yet.
        waitFor(() -> "电子证照未申领".equals(AppTestSupport.latestToastText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.renci_id_card).getVisibility());
        page.findViewById(R.id.doctor_id_card).performClick();
        Dialog face = ShadowDialog.getLatestDialog();
        // Done is refused while no face picture has been chosen.
        face.findViewById(R.id.tv_auth_done).performClick();
        assertEquals("请上传头像", AppTestSupport.latestToastText());

        // The face picture: the dialog's camera choice, answered by the camera with a photo.
        face.findViewById(R.id.iv_face).performClick();
        // The latest dialog is now the picture-source chooser shown over the face dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.upPicCamera).performClick();
        ShadowActivity shadow = shadowOf(page);
        // The camera is started for a result, so the request is taken from the activity's pending
        // results.
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's thumbnail result is a Bitmap in the data extra; an 8 by 8 bitmap stands for
        // it here.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Delivers the result to the page's onActivityResult as if the camera had returned.
        shadow.receiveResult(capture, Activity.RESULT_OK, photo);
        // Runs the work the result handler posted, so the button colour below is already updated.
        shadowOf(Looper.getMainLooper()).idle();
        // The picked photo readies the submit button.
        assertEquals(android.graphics.Color.parseColor("#5C64E1"),
                ((com.flyco.roundview.RoundTextView) face.findViewById(R.id.tv_auth_done)).getDelegate().getBackgroundColor());
        // Choosing a photo only readies the submit button; the dialog stays until the licence is
        // registered.
        assertTrue(face.isShowing());

        // Submitted: the photo is uploaded, the licence registered, the dialog closed.
        face.findViewById(R.id.tv_auth_done).performClick();
        waitFor(() -> "申领成功".equals(AppTestSupport.latestToastText()));
        // The dialog closes only after the server's success, which is shown as the last toast.
        assertFalse(face.isShowing());
    }

    @Test
    public void specialityEditorSavesAndTheRowShowsIt() {
        PersonalInformationActivity page = open("13800000001", "doctor123");
        // Waits until the row shows a loaded speciality, so the editor opens with the current
        // value rather than an empty one.
        waitFor(() -> !text(page, R.id.doctor_adept_at_value_tv).isEmpty());
        page.findViewById(R.id.doctor_adept_at_rl).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The editor is a separate activity, built from the intent the row tap started.
        FragmePerInfoControActivity editor = Robolectric.buildActivity(FragmePerInfoControActivity.class, started).setup().get();
        EditText edit = editor.findViewById(R.id.worktabPersonEdit);
        // The editor starts filled with the speciality held in the stored user info.
        assertEquals(VertifyDataUtil.getInstance().getUserInfo().getSpeciality(), edit.getText().toString());
        edit.setText("心力衰竭");
        editor.findViewById(R.id.worktabPersonSave).performClick();
        // Saving finishes the editor at once; the page row is then awaited until it shows the new
        // value.
        assertTrue(editor.isFinishing());
        waitFor(() -> "心力衰竭".equals(text(page, R.id.doctor_adept_at_value_tv)));
    }

    @Test
    public void unverifiedDoctorVerifiesNameAndIdNumber() {
        // This account starts unverified, so its row reads as not certified.
        PersonalInformationActivity page = open("13800000002", "doctor456");
        waitFor(() -> "未认证".equals(text(page, R.id.next_icon_no_certified_tv)));
        page.findViewById(R.id.next_icon_no_certified_tv).performClick();
        // The verify form is the same activity class, opened by the page with its own intent.
        Intent started = shadowOf(page).getNextStartedActivity();
        PersonalInformationActivity host = Robolectric.buildActivity(PersonalInformationActivity.class, started).setup().get();
        ((EditText) host.findViewById(R.id.real_name_edt)).setText("李华");
        ((EditText) host.findViewById(R.id.idcardnum_edt)).setText("110101198001010012");
        host.findViewById(R.id.btn_commit).performClick();
        // This 18-digit number is refused on the device, before any request, with the format
        // toast.
        assertEquals("身份证号格式不正确", AppTestSupport.latestToastText());
        // A 15-digit number passes here; the server's check refuses it.
        ((EditText) host.findViewById(R.id.idcardnum_edt)).setText("110101800101001");
        host.findViewById(R.id.btn_commit).performClick();
        // The refusal comes from the server, so the test polls whether that toast was ever shown.
        waitFor(() -> AppTestSupport.toastShown("姓名与身份证号不一致"));
        // A server refusal keeps the form open for another try.
        assertFalse(host.isFinishing());

        ((EditText) host.findViewById(R.id.idcardnum_edt)).setText("11010119900307387X");
        host.findViewById(R.id.btn_commit).performClick();
        waitFor(host::isFinishing);
        assertEquals("操作成功", AppTestSupport.latestToastText());
        // On success the new number is written into the stored doctor detail as well.
        assertEquals("11010119900307387X", VertifyDataUtil.getInstance().getDocDetailInfo().getUserInfoVO().getCredNo());
    }

    /** The row of the rows page whose text is text, or null. */
    private static View row(Activity page, String text) {
        LinearLayout rows = page.findViewById(R.id.worktabPersonRows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i).findViewById(R.id.worktabRowText)).getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void educationRecordsAreAddedChangedAndDeleted() {
        PersonalInformationActivity page = open("13800000001", "doctor123");
        page.findViewById(R.id.doctor_graduated_institutions_rl).performClick();
        // The rows load from the server, so both the container and a known record are awaited.
        waitFor(() -> page.findViewById(R.id.worktabPersonRows) != null && row(page, "北京医科大学 硕士 2003-2006") != null);

        // Saving the empty form is refused, and the school is the first field checked.
        page.findViewById(R.id.worktabPersonSave).performClick();
        waitFor(() -> "学校不能为空".equals(AppTestSupport.latestToastText()));
        type(page, R.id.worktabEduSchool, "北京协和医学院");
        type(page, R.id.worktabEduDegree, "博士");
        type(page, R.id.worktabEduStart, "2006");
        type(page, R.id.worktabEduEnd, "2009");
        page.findViewById(R.id.worktabPersonSave).performClick();
        // A row's text is school, degree and start-end years joined by spaces.
        waitFor(() -> row(page, "北京协和医学院 博士 2006-2009") != null);

        // A tapped record is changed in place.
        row(page, "北京医科大学 硕士 2003-2006").findViewById(R.id.worktabRowText).performClick();
        // Tapping a record's text loads it back into the form, so the next save changes that
        // record.
        assertEquals("北京医科大学", ((EditText) page.findViewById(R.id.worktabEduSchool)).getText().toString());
        type(page, R.id.worktabEduDegree, "学士");
        page.findViewById(R.id.worktabPersonSave).performClick();
        waitFor(() -> row(page, "北京医科大学 学士 2003-2006") != null);
        // Still two rows: the edit replaced the tapped record instead of adding a third.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.worktabPersonRows)).getChildCount());

        // Deleting one record must leave the other in place.
        row(page, "北京协和医学院 博士 2006-2009").findViewById(R.id.worktabRowDelete).performClick();
        waitFor(() -> row(page, "北京协和医学院 博士 2006-2009") == null && row(page, "北京医科大学 学士 2003-2006") != null);
    }

    @Test
    public void skillTagsAreAddedAndDeleted() {
        PersonalInformationActivity page = open("13800000001", "doctor123");
        page.findViewById(R.id.doctor_tags_rl).performClick();
        waitFor(() -> page.findViewById(R.id.worktabPersonRows) != null && row(page, "高血压") != null && row(page, "冠心病") != null);
        // A tag equal to an existing one is refused with a toast, and no row is added.
        type(page, R.id.worktabTagEdit, "高血压");
        page.findViewById(R.id.worktabPersonSave).performClick();
        waitFor(() -> "标签已存在".equals(AppTestSupport.latestToastText()));
        type(page, R.id.worktabTagEdit, "心力衰竭");
        page.findViewById(R.id.worktabPersonSave).performClick();
        waitFor(() -> row(page, "心力衰竭") != null);
        // Deleting by the row's own button removes only that tag.
        row(page, "高血压").findViewById(R.id.worktabRowDelete).performClick();
        waitFor(() -> row(page, "高血压") == null && row(page, "冠心病") != null && row(page, "心力衰竭") != null);
    }
}
