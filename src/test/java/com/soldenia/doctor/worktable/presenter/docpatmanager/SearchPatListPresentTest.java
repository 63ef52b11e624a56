/*
 * Logs in, wires a SearchPatListPresent to a real DocPatManagerModel and a lambda view, then
 * searches by name and waits for the list handed to the view. The check is that the server found
 * one patient, bound as a SearchPatientRes.
 */
package com.soldenia.doctor.worktable.presenter.docpatmanager;

import com.soldenia.doctor.worktable.WorktableSteps;
import com.soldenia.doctor.worktable.module.impl.DocPatManagerModel;
import com.tormeria.doctor.patient_manager.entity.res.SearchPatientRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The search of the doctor's patients by name binds the patients the server finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchPatListPresentTest {

    @Test
    public void searchBindsTheDoctorsPatientsOfThatName() {
        WorktableSteps.logIn("13800000001", "doctor123");
        // A one-element array lets the lambda store the bound list; it stays null until the view
        // is called.
        List<?>[] bound = new List<?>[1];
        SearchPatListPresent present = new SearchPatListPresent();
        // The model field is set directly and must be in place before attachView and the query.
        present.m = new DocPatManagerModel();
        present.attachView(data -> bound[0] = data);

        present.queryDoctorFocusInfo("赵强");
        waitFor(() -> bound[0] != null);
        assertEquals(1, bound[0].size());
        assertEquals(SearchPatientRes.class, bound[0].get(0).getClass());
    }
}
