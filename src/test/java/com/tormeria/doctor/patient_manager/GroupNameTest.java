/*
 * Checks the group-name dialog on the group manager: a doctor logs in through the login screen,
 * opens the group list, and adds a group through the first list action. listShows lays out the
 * list and looks for a row with the given text. shownNameDialog polls the shown dialogs for the
 * open name dialog. A name that is too short keeps the dialog open with a toast, while a valid
 * name closes it and the group is then listed.
 */
package com.tormeria.doctor.patient_manager;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.tormeria.doctor.patient_manager.activity.GroupManagerActivity;
import com.tormeria.doctor.patient_manager.dialog.EditAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The group-name dialog on the group manager, logged in as doctor 3002. */
@RunWith(RobolectricTestRunner.class)
public class GroupNameTest {
    /**
     * The Robolectric application, used to write the init preference before logging in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean listShows(RecyclerView list, String text) {
        // Rows are created only when the list is laid out, so it is measured and laid out on every
        // check.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // An exact match on each laid-out row's item_text; rows outside the 4000-pixel height
            // are not seen.
            if (((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString().equals(text)) return true;
        }
        return false;
    }

    private static EditAlertDialog shownNameDialog() {
        EditAlertDialog[] dialog = new EditAlertDialog[1];
        // Polls until a name dialog is showing, and keeps the first one found in dialog[0] for the
        // return.
        waitFor(() -> (dialog[0] = (EditAlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof EditAlertDialog && d.isShowing()).findFirst().orElse(null)) != null);
        return dialog[0];
    }

    @Test
    public void newGroupNameIsCheckedThenSavedAndListed() {
        // commit() writes synchronously, so the flag is stored before the login screen is built.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000002");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor456");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);

        GroupManagerActivity groups = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.list_content);
        // The default group appearing shows that the group list has loaded.
        waitFor(() -> listShows(list, "默认分组"));

        android.view.ViewGroup actions = groups.findViewById(R.id.list_actions);
        // The first action of list_actions opens the name dialog.
        actions.getChildAt(0).performClick();
        EditAlertDialog dialog = shownNameDialog();
        ((EditText) dialog.findViewById(R.id.mEdtView)).setText(" 糖 ");
        dialog.findViewById(R.id.mOkBtnView).performClick();
        // " 糖 " is 3 characters as typed but is still refused, and the saved name later appears
        // without spaces, so the name is trimmed before the 2-12 check and " 糖 " counts as 1
        // character.
        assertEquals("请输入2-12个字符", latestToastText());
        // A refused name keeps the dialog open, so the same field can be typed again.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.mEdtView)).setText(" 糖尿病组 ");
        dialog.findViewById(R.id.mOkBtnView).performClick();
        // A valid name closes the dialog at once; the new group shows in the list once it has
        // reloaded.
        assertTrue(!dialog.isShowing());
        waitFor(() -> listShows(list, "糖尿病组"));
    }
}
