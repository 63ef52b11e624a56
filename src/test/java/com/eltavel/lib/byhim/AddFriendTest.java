/*
 * Walks the add-friend flow through real screens: a login form, the splash screen that loads the
 * user details, the message page's add-friend entry, and the search in AddFriendActivity. The test
 * server in AppTestSupport records friend requests in SERVER.friends.requests. The test reads that
 * list to check the sent request and to show that adding oneself sends nothing. Each step waits on
 * VertifyDataUtil or the UI, so every step depends on the one before it having finished.
 */
package com.eltavel.lib.byhim;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.lib.byhim.activity.AddFriendActivity;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a doctor as friend from the message page, logged in as doctor 3001 with the doctor details loaded. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Types the key, fires the IME search action, then polls until the list shows exactly one row
     * whose doctor name contains the key.
     */
    private static RecyclerView search(AddFriendActivity host, String key) {
        EditText bar = host.findViewById(R.id.search_bar);
        bar.setText(key);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = host.findViewById(R.id.recycler_list);
        waitFor(() -> {
            // Measure and layout are forced on each poll at 1080x2000, so the RecyclerView binds
            // its rows and getChildCount reflects the search result.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);
            return list.getChildCount() == 1
                    && ((TextView) list.getChildAt(0).findViewById(R.id.doc_name)).getText().toString().contains(key);
        });
        return list;
    }

    @Test
    public void searchADoctorAndSendARequestButNotToOneself() {
        // commit() writes synchronously, so the flag is stored before LoginActivity is built.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        // The login result reaches VertifyDataUtil asynchronously. The splash screen is started
        // only after it, and its loading of the user info is awaited next.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> VertifyDataUtil.getInstance().getUserInfo() != null);

        // The message page's 添加好友 entry opens the friend search.
        FrameContrActivity messages = Robolectric.buildActivity(FrameContrActivity.class,
                new Intent(app, FrameContrActivity.class).putExtra("MSG_JUMP_TYPE", FrameContrActivity.MSG_NOTICE)).setup().get();
        // The message page, opened with MSG_NOTICE as MSG_JUMP_TYPE, must start AddFriendActivity.
        // The class name is checked before that activity is built from the same intent.
        messages.findViewById(R.id.frameAddFriend).performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), opened.getComponent().getClassName());
        AddFriendActivity host = Robolectric.buildActivity(AddFriendActivity.class, opened).setup().get();
        RecyclerView list = search(host, "李华");
        TextView add = list.getChildAt(0).findViewById(R.id.add_friend);
        // A doctor who is not yet a friend shows the add label, plus hospital and department in
        // one text.
        assertEquals("加为好友", add.getText().toString());
        assertEquals("第二医院 心血管内科", ((TextView) list.getChildAt(0).findViewById(R.id.yykeshi_name)).getText().toString());
        add.performClick();
        waitFor(() -> "发送请求成功，待对方验证".equals(latestToastText()));
        // The newest server request is the one just sent. User 3001 applies to 3002, and the
        // applicant info must carry the logged-in doctor's name.
        JsonObject request = SERVER.friends.requests.get(SERVER.friends.requests.size() - 1);
        assertEquals("3001", request.get("applyUserId").getAsString());
        assertEquals("3002", request.get("receiveUserId").getAsString());
        assertTrue(request.get("applyUserInfo").getAsString().contains("张明"));

        // The count is taken before the self search, so the last assertion shows that no request
        // left the app.
        int sent = SERVER.friends.requests.size();
        list = search(host, "张明");
        list.getChildAt(0).findViewById(R.id.add_friend).performClick();
        // The refusal toast is read right after the click with no wait, so the self check must run
        // synchronously, before any network call.
        assertEquals("不能添加自己为好友", latestToastText());
        assertEquals(sent, SERVER.friends.requests.size());
    }
}
