package com.tormeria.doctor.medicloud;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.tormeria.doctor.medicloud.activity.EleRecipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The doctor's e-prescription list and a prescription's detail (P1). */
@RunWith(RobolectricTestRunner.class)
public class EleRecipeTest {

    @Test
    public void listShowsTheDoctorsPrescriptionsNewestFirstAndOpensTheDetail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);

        EleRecipeActivity screen = Robolectric.buildActivity(EleRecipeActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) first.findViewById(R.id.patientInfo)).getText().toString().contains("陈刚"));
        assertEquals("待审核", ((TextView) first.findViewById(R.id.status)).getText().toString());

        first.findViewById(R.id.parent).performClick();
        waitFor(() -> {
            TextView name = screen.findViewById(R.id.mediccloud_name);
            return name != null && name.getText().toString().startsWith("陈刚");
        });
        assertEquals("待审核", ((TextView) screen.findViewById(R.id.statusTitle)).getText().toString());
        assertEquals("2型糖尿病", ((TextView) screen.findViewById(R.id.mediccloud_diagnose)).getText().toString());
    }
}
