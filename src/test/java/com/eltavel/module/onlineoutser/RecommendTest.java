package com.eltavel.module.onlineoutser;

import androidx.lifecycle.MutableLiveData;

import com.eltavel.module.onlineoutser.data.req.RecommendArticleSearch;
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorsData;
import com.eltavel.module.onlineoutser.data.req.RecommendServiceData;
import com.eltavel.module.onlineoutser.data.res.ArticleListItem;
import com.eltavel.module.onlineoutser.data.res.DoctorHistoryRecommendListItem;
import com.eltavel.module.onlineoutser.data.res.PatientRecommendDoctorParam;
import com.eltavel.module.onlineoutser.data.res.PatientSearchDoctor;
import com.eltavel.module.onlineoutser.model.IMRecommendDoctorsServicesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recommending the doctor's other services, other doctors and articles to an order's patient (O20). */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private final IMRecommendDoctorsServicesViewModel model = new IMRecommendDoctorsServicesViewModel();

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
    }

    private static <T> T value(MutableLiveData<T> data) {
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    private List<RecommendServiceData> services(String admId) {
        model.getServicesList().setValue(null);
        model.getRecommendServicesList(admId);
        return value(model.getServicesList());
    }

    @Test
    public void serviceOfferedInAnOrderShowsAsRecommended() {
        List<RecommendServiceData> list = services("ADM7002");
        assertEquals(3, list.size());
        assertEquals(0, list.get(1).getRecommended());
        assertTrue(value(model.getRecommendService(list.get(1))));
        assertEquals(1, services("ADM7002").get(1).getRecommended());
        assertEquals(0, services("ADM7001").get(1).getRecommended());
        // A service the doctor has not opened can't be offered.
        assertEquals(Boolean.FALSE, value(model.getRecommendService(list.get(2))));
    }

    @Test
    public void doctorFoundByDepartmentIsRecommended() {
        List<RecommendDoctorsData> found = value(model.getRecommendSearchDoctorsList("心内", "1", "ADM7002"));
        // The doctor asking is not among them.
        assertEquals(1, found.size());
        RecommendDoctorsData doctor = found.get(0);
        assertEquals("周伟", doctor.getDoctorName());
        doctor.setAdmId("ADM7002");
        assertTrue(value(model.getRecommendDoctor(doctor)));
        assertTrue(SERVER.consultOrders.pushed.stream().anyMatch(p -> p.get("kind").getAsString().equals("doctor")
                && p.get("id").getAsString().equals("3011") && p.get("admId").getAsString().equals("ADM7002")));
        // Another doctor's order is refused.
        doctor.setAdmId("ADM7005");
        assertEquals(Boolean.FALSE, value(model.getRecommendDoctor(doctor)));
    }

    @Test
    public void patientSideDoctorsAndArticlesOfALabel() {
        List<DoctorHistoryRecommendListItem> seen = value(model.getHistoryDoctorRecommend(new PatientRecommendDoctorParam("P9002")));
        assertEquals("张明", seen.get(0).getDoctorName());
        List<DoctorHistoryRecommendListItem> found = value(model.searchPatientDoctor(new PatientSearchDoctor("内分泌")));
        assertEquals("吴敏", found.get(0).getDoctorName());

        assertEquals(2, value(model.getPatientArticleType()).size());
        List<ArticleListItem> articles = value(model.getPatientArticleList(new RecommendArticleSearch("L1", 1, 20)));
        assertEquals(2, articles.size());
        assertEquals("高血压患者的日常饮食", articles.get(0).getTitle());
    }
}
