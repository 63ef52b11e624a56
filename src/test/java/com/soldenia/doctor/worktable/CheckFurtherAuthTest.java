/*
 * Calls the permission checks of ICheckFurtherAuthProvider, looked up through ARouter after a
 * login, and records each answer. An answer is the check's name plus either ok or the code passed
 * to onNoAuth. Each check is awaited before the next starts, so the final joined list shows which
 * check gave which answer in call order. VertifyDataUtil's stored flag is read between checks
 * because the checks write it.
 */
package com.soldenia.doctor.worktable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider;
import com.soldenia.common.byh.util.VertifyDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service-permission checks, answered from the doctor's services on the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckFurtherAuthTest {
    /**
     * Each callback appends to this list. The checks answer asynchronously, so the tests wait on
     * its size.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Builds a callback that tags its answer with name. For example, onNoAuth(0) for "hlzh" adds
     * "hlzh:0".
     */
    private ICheckFurtherAuthProvider.OnFurtherAuth record(String name) {
        return new ICheckFurtherAuthProvider.OnFurtherAuth() {
            @Override
            public void onAuthOk() {
                answers.add(name + ":ok");
            }

            @Override
            public void onNoAuth(int code) {
                answers.add(name + ":" + code);
            }
        };
    }

    @Test
    public void servicesDecideEachCheck() {
        WorktableSteps.logIn("13800000001", "doctor123");
        ICheckFurtherAuthProvider auth = ARouter.getInstance().navigation(ICheckFurtherAuthProvider.class);
        auth.checkHasFurtherAuth(record("zxmz"));
        waitFor(() -> answers.size() == 1);
        // A granted zxmz check sets the stored flag.
        assertTrue(VertifyDataUtil.getInstance().hasFutherAuth());
        // Nursing (hlzh) is granted but switched off: code 0, and the stored flag is cleared.
        auth.checkHasHLZHAuth(record("hlzh"));
        waitFor(() -> answers.size() == 2);
        assertTrue(!VertifyDataUtil.getInstance().hasFutherAuth());
        auth.checkHasNewApplyAuditAuth(record("consultation"));
        waitFor(() -> answers.size() == 3);
        assertEquals("[zxmz:ok, hlzh:0, consultation:ok]", answers.toString());
    }

    @Test
    public void speedBuyConfigComesFromTheSpeedBuyService() {
        WorktableSteps.logIn("13800000002", "doctor456");
        // The one-element array lets the anonymous callback hand its data out. It stays null until
        // the callback answers.
        String[] config = new String[1];
        ARouter.getInstance().navigation(ICheckFurtherAuthProvider.class).checkHasSpeedBuyConfig(new ICheckFurtherAuthProvider.OnFurtherAuthPro() {
            @Override
            public void onAuthOkMap(String data) {
                config[0] = data;
            }

            @Override
            public void onNoAuthMap(int code) {
            }
        });
        waitFor(() -> config[0] != null);
        // The config arrives as the raw JSON string from the service.
        assertEquals("{\"isSchedule\":0}", config[0]);
    }
}
