/*
 * Starts the app through SplashActivity under different stored states and checks where it lands,
 * then covers the login screen, the update prompt and the no-network message, all against the
 * replacement server. Splash tests set the "init" preference, may log in through the real screen,
 * and then wait for the next started activity. The stored login and doctor detail are read back
 * through VertifyDataUtil. Dialogs and toasts are found through Robolectric's shadows after
 * waitFor has run the main looper until the background answers arrive.
 */
package com.soldenia.doctor;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.GuidePagesActivity;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from SplashActivity, the login screen, the requests' network check, the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores isFirst as false so that the splash treats the start as a repeat. commit writes
     * synchronously, so the value is in place before the splash reads it.
     */
    private void notFirstRun() {
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
    }

    private Intent nextStarted() {
        // Activities started through the application context are queued on the application's
        // shadow, not on the activity's.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent startSplashAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The splash may start its next screen from itself or through the application, so both
        // queues are polled. getNextStartedActivity removes what it returns, so the assignment
        // keeps the intent it found.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null || (next[0] = nextStarted()) != null);
        return next[0];
    }

    private LoginActivity loginWith(String account, String password) {
        // Submits without waiting; callers either wait for what they expect or check that nothing
        // was sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginSubmit).performClick();
        return login;
    }

    @Test
    public void firstRunShowsGuidePagesAndLeavingThemOpensMain() {
        // With no stored preference, the start counts as a first run and the splash opens the
        // guide pages.
        Intent next = startSplashAndWait();
        assertEquals(GuidePagesActivity.class.getName(), next.getComponent().getClassName());

        GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.guideViewPager);
        pager.setCurrentItem(2);
        guide.findViewById(R.id.guideEnter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // getBoolean defaults to true, so this passes only if leaving the guide stored false.
        assertTrue(!app.getSharedPreferences("init", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void withoutLoginOpensMain() {
        notFirstRun();
        Intent next = startSplashAndWait();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(VertifyDataUtil.getInstance().getDocDetailInfo());
    }

    @Test
    public void loggedInRefreshesDoctorDetailThenOpensMain() {
        notFirstRun();
        LoginActivity login = loginWith("13800000001", "doctor123");
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // 3001 and the hospital values below come from the server's seed for this account.
        assertEquals("3001", VertifyDataUtil.getInstance().getDoctorId());

        // The second start finds the stored login, so the splash fetches the doctor detail before
        // opening Main.
        Intent next = startSplashAndWait();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(VertifyDataUtil.getInstance().getDocDetailInfo());
        assertEquals(70085L, VertifyDataUtil.getInstance().getHospitalId());
        assertEquals("示范医院", VertifyDataUtil.getInstance().getHosName());
    }

    @Test
    public void failingRefreshOpensLoginScreen() {
        notFirstRun();
        LoginSuccess stale = new LoginSuccess();
        stale.setToken("expired-token");
        // A stored login whose token the server does not accept makes the splash's refresh fail,
        // so the splash opens the login screen instead of Main.
        VertifyDataUtil.getInstance().setLoginData(stale);
        Intent next = startSplashAndWait();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(VertifyDataUtil.getInstance().getDocDetailInfo());
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyFieldsAreNotSent() {
        int before = SERVER.calls.size();
        LoginActivity login = loginWith("", "doctor123");
        // An empty account is stopped on the device: the server's call count does not change.
        assertEquals(before, SERVER.calls.size());
        login = loginWith("13800000001", "wrong-password");
        // The refusal comes back as a toast containing 密码错误; no login data is stored and no screen
        // is started.
        waitFor(() -> latestToastText() != null && latestToastText().contains("密码错误"));
        assertNull(VertifyDataUtil.getInstance().getLoginData());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mainOffersTheServersNewerVersion() {
        notFirstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity is enough to raise the update prompt; the seed offers version
        // 2.0.0.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] download = new Intent[1];
        // The positive button starts an activity whose data is the download address from the seed.
        waitFor(() -> (download[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("http://127.0.0.1/apk/doctor-2.0.0.apk", download[0].getDataString());
    }

    /** An optional update can be put off (以后再说, cancelable); once the server marks it forced (isForceUpdate 1) it can't. */
    @Test
    public void onlyAnOptionalUpdateCanBePutOff() throws Exception {
        notFirstRun();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("以后再说", optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(optional).isCancelable());

        JsonObject data = StubServer.loadData("stubs/server/data.json");
        JsonObject versions = data.getAsJsonObject("appVersions");
        // Every version in a fresh copy of the seed is marked forced, and that copy replaces the
        // server's current data.
        for (String key : versions.keySet()) versions.getAsJsonObject(key).addProperty("isForceUpdate", 1);
        SERVER.reset(data);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The new prompt is told apart from the first by identity.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void aRequestWithoutNetworkTellsSo() {
        notFirstRun();
        // With a null active network, the request made by MainActivity shows the network message
        // instead of going out.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // toastShown matches any toast shown so far, not only the last one.
        waitFor(() -> AppTestSupport.toastShown("网络不可用，请检查您的网络"));
    }
}
