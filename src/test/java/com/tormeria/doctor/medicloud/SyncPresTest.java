/*
 * Brings a visit's hospital prescription into the review list through SyncPresProvider, which is
 * fetched by its ARouter route after a login. Each sync call reports its outcome in a toast, and
 * the test reads that toast. pendingPatients builds a new review screen on each call and collects
 * the patient names from the adapter of its first page. The order of calls matters: the first sync
 * of a visit succeeds, and a repeat of the same visit is refused.
 */
package com.tormeria.doctor.medicloud;

import android.content.Context;

import com.soldenia.common.byh.provider.SyncPresProvider;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity;
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewChildListEntity;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * The sync-prescription provider: a visit's hospital prescription comes into the platform
 * once, waiting for the pharmacist; an unknown visit is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPresTest {
    /** No loading dialog of this test's screens outlives it. */
    @After
    public void dismissLoading() {
        // Dismisses the shared loading dialog, so none of this test's screens leaves one showing
        // for the next test.
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
    }


    /** The patients of the pending tab of a review screen opened now. */
    private static List<String> pendingPatients() {
        // A new screen on every call makes the list load after the latest sync, instead of reusing
        // a list loaded before it.
        CommonPrescriptionReviewActivity screen = Robolectric.buildActivity(CommonPrescriptionReviewActivity.class).setup().get();
        List<String> out = new ArrayList<>();
        waitFor(() -> {
            // Emptied on every poll, so names from an earlier, partial read are not counted twice.
            out.clear();
            android.view.View page = screen.getAdapter().getItem(0).getView();
            // The page's view is null until its fragment has created it, so the poll simply tries
            // again.
            if (page == null) return false;
            androidx.recyclerview.widget.RecyclerView rv = page.findViewById(R.id.mRv);
            for (Object row : ((com.tormeria.doctor.medicloud.adapter.CommonPrescriptionReviewListAdapter) rv.getAdapter()).getData()) {
                out.add(((PrescriptionReviewChildListEntity) row).getPatientName());
            }
            // Stops only when at least one name has been read; an empty pending tab keeps the poll
            // going.
            return !out.isEmpty();
        });
        return out;
    }

    @Test
    public void syncBringsTheVisitsPrescriptionInOnce() {
        // commit() writes synchronously, so the flag is stored before the login below runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn("13800000002", "doctor456");
        // The checks that follow assume this app code, so a login that leaves a different one
        // fails here instead of further on.
        assertTrue(VertifyDataUtil.getInstance().getAppCode().equals("NCZK"));
        Robolectric.buildActivity(CommonPrescriptionReviewActivity.class).setup();
        // A provider route's navigation() returns the provider object itself; the cast fails if
        // the route gives anything else.
        SyncPresProvider provider = (SyncPresProvider) ARouter.getInstance().build("/MedicCloudRouter/elereceipe/sync").navigation();
        provider.sync("MZ20261201");
        waitFor(() -> "处方同步成功".equals(latestToastText()));
        assertTrue(pendingPatients().contains("钱英"));
        // The same visit again, and a visit the hospital has no prescription of, are refused.
        ShadowToast.reset();
        provider.sync("MZ20261201");
        waitFor(() -> "该处方已同步".equals(latestToastText()));
        // A visit number with no hospital prescription gets its own refusal text, different from
        // the repeated-visit one.
        provider.sync("MZ29990101");
        waitFor(() -> "未查询到该就诊的处方".equals(latestToastText()));
    }
}
