/*
 * Logs in through the real login screen, filling in the account and password and submitting, then
 * waits until the login data has been stored.
 */
package com.soldenia.doctor.worktable;

import android.widget.EditText;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.R;

import org.robolectric.Robolectric;

import static com.soldenia.doctor.AppTestSupport.waitFor;

/** Steps shared by the worktable tests. */
public class WorktableSteps {
    /** Logs in on the login screen with an account of the server's data. */
    public static void logIn(String account, String password) {
        // A fresh login screen is built on every call, so the step can run more than once in a
        // test.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginSubmit).performClick();
        // Returning only once the login data is set lets callers start the splash or other screens
        // right away.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
    }
}
