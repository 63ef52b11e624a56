/*
 * Hosts a bare Requester fragment in a SupportActivity, gets the hospital picker fragment from its
 * ARouter path and starts it for a result with request code 3. The test waits for the four
 * hospitals and types a filter into the search box. It then clicks the second remaining row and
 * reads what the picker sent back through onFragmentResult. Logging in happens first, without
 * starting the app's own screens.
 */
package com.soldenia.doctor.worktable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The union-hospital picker, got from its route and started for a result by a page. */
@RunWith(RobolectricTestRunner.class)
public class UnionHospitalPickerTest {
    /** The page that asks for a hospital; keeps the result it gets back. */
    public static class Requester extends SupportFragment {
        /**
         * Set only by onFragmentResult; the values stay 0 and null if no result ever arrives.
         */
        int requestCode, resultCode;
        Bundle result;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty view is enough, because the fragment only needs to be loaded so it can
            // start the picker.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.result = data;
        }
    }

    @Test
    public void pickerListsSearchesAndReturnsTheHospital() {
        WorktableSteps.logIn("13800000001", "doctor123");
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        Requester requester = new Requester();
        host.loadRootFragment(android.R.id.content, requester);
        // The path must match the picker's registered route; navigation returns the fragment
        // instance without showing it.
        SupportFragment picker = (SupportFragment) ARouter.getInstance().build("/WorkTableRouter/hosservice/SampleHospitalListFragment").navigation();
        // The request code is passed in here and checked against the one that comes back.
        requester.startForResult(picker, 3);
        View screen = host.getWindow().getDecorView();

        // The union of the app BYH: four hospitals.
        waitFor(() -> WScreens.texts(screen).containsAll(Arrays.asList("医院名称", "示范医院", "示范医院东院区", "第二医院", "城南社区卫生服务中心")));
        ((EditText) picker.getView().findViewById(R.id.vSearchView)).setText("示范");
        // Filtering is waited for through a non-matching name disappearing, since the matching
        // names were already on screen.
        waitFor(() -> !WScreens.texts(screen).contains("第二医院"));
        assertTrue(WScreens.texts(screen).containsAll(Arrays.asList("示范医院", "示范医院东院区")));
        assertFalse(WScreens.texts(screen).contains("城南社区卫生服务中心"));

        RecyclerView list = picker.getView().findViewById(R.id.vRecyclerView);
        // After filtering, index 1 is the second of the two matches; the expected name confirms
        // which row was hit.
        list.getChildAt(1).performClick();
        assertEquals(3, requester.requestCode);
        assertEquals(70086, requester.result.getInt("hospitalId"));
        assertEquals("示范医院东院区", requester.result.getString("hospitalName"));
        // Either state passes, since after returning its result the picker may still be being
        // removed or may already be detached.
        assertTrue(picker.isRemoving() || !picker.isAdded());
    }
}
