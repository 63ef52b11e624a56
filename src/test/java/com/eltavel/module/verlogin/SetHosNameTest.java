/*
 * Drives SetHosNameActivity from the personal information page's hospital and department rows.
 * Each test checks the request the stub server recorded and the row text after the screen
 * finishes. A hospital needs a region: save is refused with a toast until the region picker
 * confirms one. The picker's three NumberPicker wheels are found by walking the dialog's views and
 * turned through reflection, to check the province, city and district cascade. Each new entry is
 * read at the size SERVER.hospitals.created had before the click, so earlier entries don't matter.
 */
package com.eltavel.module.verlogin;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.eltavel.module.verlogin.activity.SetHosNameActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.worktable.PersonalInformationTest;
import com.soldenia.doctor.worktable.activity.PersonalInformationActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a hospital with its region, and adding a department, from the hospital and
 * department rows of the personal information, which show the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class SetHosNameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void logIn() {
        // commit() writes synchronously, so the flag is stored before LoginActivity is created.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("doctor123");
        login.findViewById(R.id.loginSubmit).performClick();
        // Login counts as done once VertifyDataUtil holds login data.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
    }

    /** The personal information's row of the value view id, tapped: the SetHosNameActivity it starts. */
    private static SetHosNameActivity tapRow(PersonalInformationActivity page, int valueId) {
        ((android.view.View) page.findViewById(valueId).getParent()).performClick();
        // The value view's parent is the row that takes the click; the intent that click records
        // is used to build SetHosNameActivity.
        return Robolectric.buildActivity(SetHosNameActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    @Test
    public void createAHospitalInTheChosenDistrict() {
        PersonalInformationActivity page = PersonalInformationTest.open("13800000001", "doctor123");
        SetHosNameActivity host = tapRow(page, R.id.hospital_name_value_tv);
        ((EditText) host.findViewById(R.id.edt_hosname)).setText("Xin Kang Clinic");
        host.findViewById(R.id.btn_save).performClick();
        // With a name but no region, save only shows 省市区选择有误 and sends nothing.
        assertEquals("省市区选择有误", latestToastText());

        TextView address = host.findViewById(R.id.txt_hosname);
        Dialog[] picker = new Dialog[1];
        // The address is clicked again on each poll until a dialog is both created and showing,
        // since one click may come before the picker can open.
        waitFor(() -> {
            address.performClick();
            picker[0] = ShadowDialog.getLatestDialog();
            return picker[0] != null && picker[0].isShowing();
        });
        // The confirm control is the third child of the bar two levels under the dialog's content;
        // with the wheels untouched it confirms the first province, city and district, 北京市北京市东城区.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) picker[0].findViewById(android.R.id.content)).getChildAt(0);
        titleBar = (ViewGroup) titleBar.getChildAt(0);
        titleBar.getChildAt(2).performClick();
        assertEquals("北京市北京市东城区", address.getText().toString());

        int before = SERVER.hospitals.created.size();
        host.findViewById(R.id.btn_save).performClick();
        waitFor(host::isFinishing);
        JsonObject hospital = SERVER.hospitals.created.get(before);
        // The name is sent lower-cased, "Xin Kang Clinic" becoming "xin kang clinic", and the page
        // row shows that same text.
        assertEquals("xin kang clinic", hospital.get("name").getAsString());
        assertEquals("110101", hospital.get("regionId").getAsString());
        assertEquals("xin kang clinic", ((TextView) page.findViewById(R.id.hospital_name_value_tv)).getText().toString());
    }

    @Test
    public void addADepartmentToAHospital() {
        PersonalInformationActivity page = PersonalInformationTest.open("13800000001", "doctor123");
        SetHosNameActivity host = tapRow(page, R.id.department_name_value_tv);
        // The 科室名称 title shows the screen opened in department mode from the department row.
        assertEquals("科室名称", ((TextView) host.findViewById(R.id.hos_title)).getText().toString());
        ((EditText) host.findViewById(R.id.edt_hosname)).setText("心衰门诊");
        int before = SERVER.hospitals.created.size();
        host.findViewById(R.id.btn_save).performClick();
        waitFor(host::isFinishing);
        JsonObject dept = SERVER.hospitals.created.get(before);
        assertEquals("心衰门诊", dept.get("name").getAsString());
        // Neither hospitalId 70085 nor stdFirstDepId 12 is typed on this screen; the request
        // carries them along with the entered name.
        assertEquals(70085L, dept.get("hospitalId").getAsLong());
        assertEquals(12, dept.get("stdFirstDepId").getAsInt());
        assertEquals("心衰门诊", ((TextView) page.findViewById(R.id.department_name_value_tv)).getText().toString());
    }

    /** Turns a wheel as a swipe would, telling its listener. */
    private static void turn(android.widget.NumberPicker wheel, int value) {
        // NumberPicker.setValue doesn't tell the value-change listener, so the internal method is
        // called with notify true, as a swipe would do, letting the next wheel refill.
        com.blankj.utilcode.util.ReflectUtils.reflect(wheel).method("setValueInternal", value, true);
    }

    private static java.util.List<android.widget.NumberPicker> wheels(android.view.View v, java.util.List<android.widget.NumberPicker> out) {
        // Depth-first in child order, so the wheels come out as province, city, district.
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void theRegionPickerFollowsProvinceCityAndDistrict() {
        logIn();
        // Built without an intent after a plain login, so the screen runs in its default hospital
        // mode.
        SetHosNameActivity host = Robolectric.buildActivity(SetHosNameActivity.class).setup().get();
        ((EditText) host.findViewById(R.id.edt_hosname)).setText("Tongchuan Clinic");
        TextView address = host.findViewById(R.id.txt_hosname);
        Dialog[] picker = new Dialog[1];
        waitFor(() -> {
            address.performClick();
            picker[0] = ShadowDialog.getLatestDialog();
            return picker[0] != null && picker[0].isShowing();
        });
        java.util.List<android.widget.NumberPicker> w = wheels(picker[0].getWindow().getDecorView(), new java.util.ArrayList<>());
        assertEquals(3, w.size());
        // Province index 2 refills the city wheel, whose first two entries are then 西安市 and 铜川市.
        turn(w.get(0), 2);
        assertEquals(java.util.Arrays.asList("西安市", "铜川市"), java.util.Arrays.asList(w.get(1).getDisplayedValues()).subList(0, 2));
        // City index 1, 铜川市, refills the districts starting at 王益区; district index 1 then confirms
        // as 印台区.
        turn(w.get(1), 1);
        assertEquals("王益区", w.get(2).getDisplayedValues()[0]);
        turn(w.get(2), 1);
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker[0].findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        titleBar.getChildAt(2).performClick();
        assertEquals("陕西省铜川市印台区", address.getText().toString());

        int before = SERVER.hospitals.created.size();
        host.findViewById(R.id.btn_save).performClick();
        waitFor(host::isFinishing);
        // The region id of the confirmed district, 610203, is what the save sends.
        assertEquals("610203", SERVER.hospitals.created.get(before).get("regionId").getAsString());
    }
}
