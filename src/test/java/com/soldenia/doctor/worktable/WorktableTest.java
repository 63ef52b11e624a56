/*
 * Logs in and runs the splash so the doctor detail is loaded, then builds MainActivity for each
 * test. The tests check the worktable counters, the granted grid entries with their badges, and
 * the mine tab. The text helpers have the same effect as WScreens' helpers. Unlike
 * WScreens.startLoggedIn, setup here does not dismiss an update prompt.
 */
package com.soldenia.doctor.worktable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.R;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/** The worktable home and the mine centre in MainActivity's tabs, logged in. */
@RunWith(RobolectricTestRunner.class)
public class WorktableTest {
    private MainActivity main;

    @Before
    public void logInAndOpenMain() {
        // The "init" flag is written with commit, which is synchronous, before the splash is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn("13800000001", "doctor123");
        // The next start, logged in, refreshes the doctor detail before the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // This wait has to finish before MainActivity is built, so the worktable starts with the
        // doctor detail in place.
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The texts on screen, after a layout pass. */
    private List<String> texts() {
        View root = main.getWindow().getDecorView();
        // The same fixed layout pass as WScreens.texts, so list rows are attached before they are
        // read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Invisible subtrees are skipped and texts come in pre-order, which is the order the badge
        // check below depends on.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void worktableShowsServerCountersGrantedEntriesAndBadges() {
        // Doctor 3001: 3 waiting prescriptions, 4 patients, 5 online and 2 consultation orders, 4 done.
        waitFor(() -> text(R.id.vWaitCount).equals("3") && text(R.id.vCount).equals("4"));
        // The counters load asynchronously; the first two are waited for, and the other three are
        // expected to have arrived with them.
        assertTrue(text(R.id.vOnlineOrderCount).equals("5") && text(R.id.vRemoteOrderCount).equals("2") && text(R.id.vServiceOrderCount).equals("4"));
        // Granted services add 服务包 and 处方审核 to the first tab; 2 untreated patient reports and
        // 3 organ prescriptions waiting show as badges.
        waitFor(() -> {
            // Depth-first order puts a badge's text right after its entry title, so the badge is
            // read at index + 1, for example "2" right after "我的患者".
            List<String> t = texts();
            int patients = t.indexOf("我的患者"), review = t.indexOf("处方审核");
            return t.contains("服务包") && patients >= 0 && review >= 0 && t.get(patients + 1).equals("2") && t.get(review + 1).equals("3");
        });
        // An entry that the doctor is not granted is absent from the screen altogether.
        assertTrue(!texts().contains("护理照护"));
    }

    @Test
    public void mineTabShowsDoctorAndGrantedOrderRows() {
        // Switching to the mine tab loads its page; the doctor's name, the hospital and the
        // granted order rows must all show.
        main.findViewById(R.id.mainTabMine).performClick();
        waitFor(() -> texts().containsAll(java.util.Arrays.asList("张明", "示范医院", "会诊订单", "转诊订单", "服务包订单")));
    }
}
