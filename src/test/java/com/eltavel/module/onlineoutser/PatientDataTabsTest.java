package com.eltavel.module.onlineoutser;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltavel.module.onlineoutser.data.ContentBean;
import com.eltavel.module.onlineoutser.ui.activity.NewPatientDataInfoActivity;
import com.google.android.material.tabs.TabLayout;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** O12: the patient data screen, opened by its route, shows its tabs and the history prescriptions from the server. */
@RunWith(RobolectricTestRunner.class)
public class PatientDataTabsTest {
    @Test
    public void historyPrescriptionTabListsTheDoctorsPrescriptionsNewestFirst() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        ARouter.getInstance().build(OnlineConsultationRouter.NEW_PATIENT_DATA_INFO_ACTIVITY)
                .withString("PATIENT_ID_KEY", "P9101").navigation(RuntimeEnvironment.getApplication());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<NewPatientDataInfoActivity> controller = Robolectric.buildActivity(NewPatientDataInfoActivity.class, started).setup();
        NewPatientDataInfoActivity screen = controller.get();

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("就诊病历", "历史处方", "检查", "检验"), titles);

        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            list[0] = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_records);
            return list[0].getAdapter().getItemCount() == 3;
        });
        ContentBean first = ((BaseQuickAdapter<ContentBean, ?>) list[0].getAdapter()).getData().get(0);
        assertEquals("陈刚", first.getPatientName());
        assertEquals("二甲双胍片", first.getDrugDesc().split(" ")[0]);
        controller.pause().stop().destroy();
    }
}
