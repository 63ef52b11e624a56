/*
 * start wires the submit button and checks the input locally. login then builds the body, calls
 * VerloginApi.passwordLogin through a new BaseModel and handles the answer after
 * SchedulesSwitch.applySchedulers.
 */
package com.eltavel.module.verlogin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.verlogin.R;
import com.eltavel.module.verlogin.api.VerloginApi;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.tormeria.doctor.ca.CaLoginInitInit2;

import java.util.HashMap;
import java.util.Map;

/**
 * Account and password login at /VerloginRouter/verification/LoginActivity: the login answer is
 * stored with VertifyDataUtil and MainActivity opens.
 */
public class LoginActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.verlogin_activity_login;
    }

    @Override
    public void start() {
        EditText account = findViewById(R.id.loginAccount);
        EditText password = findViewById(R.id.loginPassword);
        findViewById(R.id.loginSubmit).setOnClickListener(v -> {
            // Only the account is trimmed; the password is sent exactly as typed, spaces included.
            String acc = account.getText().toString().trim();
            String pwd = password.getText().toString();
            // An empty account stops here with a toast, before the password is checked.
            if (TextUtils.isEmpty(acc)) {
                ToastUtils.showShort(R.string.verlogin_input_account);
                return;
            }
            // When authPwd returns false, the login stops and this method shows nothing more.
            if (!VertifyDataUtil.getInstance().authPwd(pwd)) return;
            login(acc, pwd);
        });
    }

    private void login(String account, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("account", account);
        body.put("password", password);
        new BaseModel().createFitApi(VerloginApi.class).passwordLogin(body)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(res -> {
                    // Success needs both code 200 and data; a 200 without data goes to the toast
                    // branch. On success the login data is stored first, then CaLoginInitInit2
                    // runs, then MainActivity opens. Finishing this screen keeps Back from
                    // returning to it.
                    if (res.getCode() == 200 && res.getData() != null) {
                        VertifyDataUtil.getInstance().setLoginData(res.getData());
                        // the CA set-up at login: the certificate left on the phone is cleared
                        CaLoginInitInit2.INSTANCE.run();
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        ToastUtils.showShort(res.getMsg());
                    }
                }, e -> ToastUtils.showShort(e.getMessage()));
    }
}
