/*
 * Opens the speed-buy chat, waits for its case to load, and uses the patient-data menu item to
 * reach NewPatientDataInfoActivity for patient P1001. The test checks the five tab titles and the
 * text of the first fragment. It then pages to the prescription-history tab, taps its single
 * record and reads the herb list shown in the resulting AlertDialog. measured gives a list a fixed
 * size so its rows exist as children before they are read.
 */
package com.eltavel.module.onlineoutser;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.NewPatientDataInfoActivity;
import com.eltavel.module.onlineoutser.ui.adapter.PresZhongYaoAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The patient data screen from the speed-buy chat's 患者数据: basic information, and the patient's prescriptions with their detail. */
@RunWith(RobolectricTestRunner.class)
public class PatientDataTabsTest {

    /**
     * Gives the list an exact 1080 by 2000 box and lays it out so the adapter binds rows. Before
     * this, getChildAt(0) has nothing to return.
     */
    private static RecyclerView measured(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void thePatientsDataShowsInfoAndPrescriptionsWithTheirDrugs() {
        SpeedBuyOnlineChattingActivity chat = SpeedBuyChatTest.openChat();
        // The menu item is used only after the case has loaded. The started intent then carries
        // patient id P1001.
        waitFor(() -> chat.getCaseRes() != null);
        Shadows.shadowOf(chat).clickMenuItem(SpeedBuyOnlineChattingActivity.MENU_PATIENT_DATA);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("P1001", started.getStringExtra("PATIENT_ID_KEY"));
        NewPatientDataInfoActivity screen = Robolectric.buildActivity(NewPatientDataInfoActivity.class, started).setup().get();

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("基本信息", "就诊病历", "历史处方", "检查", "检验"), titles);
        // 基本信息: the patient as the doctor has him.
        waitFor(() -> String.valueOf(((TextView) screen.getSupportFragmentManager().getFragments().get(0).getView()).getText())
                .startsWith("姓名：刘洋\n性别：男\n年龄：45岁"));

        // 历史处方: this patient's only, a tap shows its drugs.
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Holds the list found inside the lambda. The third fragment's view is null until the
        // pager creates it, so every poll looks it up again.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            View page = screen.getSupportFragmentManager().getFragments().get(2).getView();
            list[0] = page == null ? null : page.findViewById(R.id.rv_records);
            // Only this patient's prescriptions are listed, so exactly one record is expected.
            return list[0] != null && list[0].getAdapter().getItemCount() == 1;
        });
        measured(list[0]).getChildAt(0).performClick();
        // The tap shows the prescription detail as an AlertDialog. It is polled because it may
        // appear only after a load.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view is the drug RecyclerView itself, and its adapter holds the herbs.
        RecyclerView drugs = (RecyclerView) Shadows.shadowOf(dialog).getView();
        PresZhongYaoAdapter herbs = (PresZhongYaoAdapter) drugs.getAdapter();
        assertEquals("天麻", herbs.getData().get(0).getDrugName());
        // The dose is read from the first bound row, so the drug list is measured and laid out
        // first.
        assertEquals("12g", ((TextView) measured(drugs).getChildAt(0).findViewById(R.id.g)).getText().toString());
    }
}
