package com.tormeria.doctor.medicloud;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tormeria.doctor.medicloud.activity.EleRecipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's e-prescription list and a prescription's detail, from the worktable's 电子处方 entry. */
@RunWith(RobolectricTestRunner.class)
public class EleRecipeTest {
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The worktable grid's row whose title is text, or null. */
    private static View gridItem(View root, String text) {
        layout(root);
        List<View> stack = new ArrayList<>(Arrays.asList(root));
        while (!stack.isEmpty()) {
            View v = stack.remove(0);
            if (v instanceof RecyclerView && v.getId() == com.soldenia.doctor.worktable.R.id.vRecyclerView) {
                RecyclerView grid = (RecyclerView) v;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (texts(grid.getChildAt(i)).contains(text)) return grid.getChildAt(i);
                }
            }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stack.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    /** The worktable's 电子处方 entry, opened as the app opens it, once its list shows the three prescriptions. */
    private static ActivityController<EleRecipeActivity> openList() {
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn("13800000001", "doctor123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(() -> gridItem(root, "电子处方") != null);
        gridItem(root, "电子处方").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EleRecipeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<EleRecipeActivity> screen = Robolectric.buildActivity(EleRecipeActivity.class, started).setup();
        RecyclerView list = screen.get().findViewById(R.id.mRv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void worktableEntryListsTheDoctorsPrescriptionsNewestFirstAndOpensTheDetail() {
        EleRecipeActivity screen = openList().get();
        RecyclerView list = screen.findViewById(R.id.mRv);
        layout(list);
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
        ViewGroup times = screen.findViewById(R.id.mediccloud_getdrug_layout);
        assertEquals(1, times.getChildCount());
        assertEquals("提交时间：", ((TextView) times.getChildAt(0).findViewById(R.id.key)).getText().toString());
    }

    @Test
    public void prescriptionListComesBackWhenTheScreenIsRecreated() {
        ActivityController<EleRecipeActivity> screen = openList();
        screen.recreate();
        RecyclerView list = screen.get().findViewById(R.id.mRv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }
}
