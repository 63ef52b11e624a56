/*
 * Drives the consultation list's office-status toggle against the stub server under Robolectric. A
 * private helper logs in through the real login screen. The test then opens the list, waits for
 * the status query, toggles the status, and checks the body of the switch request. A second list
 * instance must read the toggled state back and toggle it again, so the test relies on the stub
 * server keeping a doctor's status between calls within one run.
 */
package com.eltavel.module.onlineoutser;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.ui.activity.ConsultListActivity;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The doctor's online/offline office status in the consultation list. */
@RunWith(RobolectricTestRunner.class)
public class ConsultListTest {

    private void login(String account, String password) {
        // commit() writes synchronously, so the first-run flag is stored in the "init" preferences
        // before the login activity below is built and set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        // setup() takes the login screen through create, start and resume, so its views exist
        // before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText(password);
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        // The helper returns only once the shared VertifyDataUtil singleton holds login data, so
        // callers can treat the app as logged in.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
    }

    private static String text(ConsultListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statusIsQueriedAndSwitchedOnTheServer() {
        login("13800000001", "doctor123");
        ConsultListActivity list = Robolectric.buildActivity(ConsultListActivity.class).setup().get();
        // The status label is read only after the status query appears among the stub server's
        // recorded calls, so the checks below follow the server's answer.
        waitFor(() -> SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/serviceconfig/getdoctorofficestatus")));
        // A doctor who hasn't switched yet is expected to show 离线, with the button offering 上线.
        waitFor(() -> "离线".equals(text(list, R.id.tv_line_status)));
        assertEquals("上线", text(list, R.id.tv_change_status));

        // One click flips both labels, to 在线 and 下线, once the switch call has been handled.
        list.findViewById(R.id.tv_change_status).performClick();
        waitFor(() -> "在线".equals(text(list, R.id.tv_line_status)));
        assertEquals("下线", text(list, R.id.tv_change_status));
        // reduce((a, b) -> b) keeps the last recorded switch call, so an earlier switch in the
        // same run cannot satisfy the asserts; get() throws if no switch was sent.
        StubServer.Call sw = SERVER.calls.stream().filter(c -> c.path.equals("/BYH/netinquiry/serviceconfig/officeonlineoroffline")).reduce((a, b) -> b).get();
        assertEquals("3001", sw.body.get("doctorId").getAsString());
        // Going online sends officeStatus 1 for doctorId 3001, the logged-in account's id in the
        // stub data.
        assertEquals(1, sw.body.get("officeStatus").getAsInt());

        // The next screen reads the status the server kept.
        ConsultListActivity again = Robolectric.buildActivity(ConsultListActivity.class).setup().get();
        // A new instance starts online, which shows the status came from the server rather than
        // from the first activity.
        waitFor(() -> "在线".equals(text(again, R.id.tv_line_status)));
        // Switching back from this instance must return the label to 离线.
        again.findViewById(R.id.tv_change_status).performClick();
        waitFor(() -> "离线".equals(text(again, R.id.tv_line_status)));
    }
}
