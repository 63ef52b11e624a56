package com.eltavel.module.onlineoutser;

import com.eltavel.module.onlineoutser.data.EleRecipeDetailsResEntity;
import com.eltavel.module.onlineoutser.model.HistoryPrescriptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A history prescription's detail in the patient's data, asked under the app's code outside the Ht and YAS builds. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPrescriptionTest {

    @Test
    public void detailComesThroughTheAppScopedCall() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        HistoryPrescriptionViewModel model = new HistoryPrescriptionViewModel();
        HashMap<String, String> query = new HashMap<>();
        query.put("mainId", "9002");
        model.getPrescriptionDetail(query);
        waitFor(() -> model.getDetailData().getValue() != null);
        EleRecipeDetailsResEntity detail = model.getDetailData().getValue();
        assertEquals("陈刚", detail.getPatientName());
        assertEquals("2型糖尿病", detail.getDiagnostic());
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/prescription/BYH/api/prescription/v1/presDetail")));
    }
}
