/*
 * Logs a doctor in through the real login screen and then creates the IM service for the logged-in
 * app code, so consultation tests begin with the module running. The service has to be created
 * after login has finished, because its app code is read from the stored login data.
 */
package com.eltavel.module.onlineoutser;

import android.content.Context;
import android.widget.EditText;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.service.HosNodeFactory;
import com.soldenia.common.byh.util.VertifyDataUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;

/** Steps shared by the consultation tests. */
class OnlineSteps {
    /**
     * Logs in on the login screen, then looks up the node's IM service as the worktable does
     * once logged in, which starts the consultation module.
     */
    static void logInAndStartModule(String account, String password) {
        // Clears the first-start flag in the init preferences. commit writes it at once, so the
        // flag is already in place when the login activity below is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText(password);
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        // Login data is stored only after the submit's answer has been handled. The next line
        // reads the app code from this same singleton.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        HosNodeFactory.createImService(VertifyDataUtil.getInstance().getAppCode());
    }
}
