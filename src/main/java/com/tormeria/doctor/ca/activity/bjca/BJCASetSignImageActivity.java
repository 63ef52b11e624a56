/*
 * Lets a doctor manage their CA signing setup. On start it checks the device state for any stored
 * CA user ID. It then wires two buttons: one either changes the PIN or runs the full certificate
 * enrolment through BJCaUtil, and the other records a handwritten signature image. The screen
 * passes itself as the BJCAStatusCallBack, but those callbacks leave the UI unchanged. Closing the
 * screen posts a refresh event over EventBus.
 */
package com.tormeria.doctor.ca.activity.bjca;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tormeria.doctor.ca.R;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.util.TextUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;

import org.greenrobot.eventbus.EventBus;

import cn.org.bjca.unifysdk.coss.bean.SignImageResult;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;

/**
 * 设置手写签名
 */
public class BJCASetSignImageActivity extends NewBaseActivity implements IToolView,BJCaUtil.BJCAStatusCallBack  {
    @Override
    public void start() {

        // The CA user ID is stored per doctor under doctorId + "BJ_CA_USERID". An empty value
        // means no certificate has been requested on this device, so no state query runs.
        String str_userId = SPUtils.getInstance().getString(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID", "");
        if (!com.soldenia.common.byh.util.TextUtils.isEmpty(str_userId)){
            BJCaUtil.getInstance().getUserState(this,this,str_userId);
        }

        tvs     = findViewById(R.id.tv_to_draw);
        codet     = findViewById(R.id.tv_to_code);
        findViewById(R.id.tv_to_draw).setOnClickListener(v -> {
            // The label text decides the branch. Only the exact string "已设置密码" leads to the PIN
            // change. Any other text starts enrolment: server check, then auth code, then
            // certificate request, then state query.
            if (tvs.getText().toString().equals("已设置密码")) {
                //已设置密码，去修改密码
                BJCaUtil.getInstance().modifyPin(this);
            }else {
                BJCaUtil.getInstance().checkUserCa(this,this);
            }
        });
        findViewById(R.id.tv_to_code).setOnClickListener(v -> {
            BJCaUtil.getInstance().setSignImage(new SetSignImageCallBack() {
                @Override
                public void onSignImageResult(SignImageResult result) {
                    // BJCaUtil calls this only after it saw a non-empty image source and committed
                    // the per-doctor sign flag, so the label changes only on success.
                    codet    .setText("已设置签章");
                }
            },this);
        });
    }
    private boolean noSign=false;
    @Override
    protected void onResume() {
        super.onResume();
        // This is reread on every resume, so a flag committed by setSignImage while the screen was
        // in the background is picked up.
        noSign = SPUtils.getInstance().getBoolean(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID_SIGN", false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bj_ca_sign_image;
    }
    TextView codet;
    private TextView tvs;
    @Override
    protected void onDestroy() {
        // The event is posted before super.onDestroy. Listeners get "renci_ca_refresh" every time
        // this screen closes, whether or not anything changed.
        EventBus.getDefault().post("renci_ca_refresh");
        super.onDestroy();
    }

    @Override
    public void finishCurrentView() {
        finish();
    }

    @Override
    public View getVToolView() {
        return findViewById(R.id.vToolBar);
    }

    @Override
    public void userUnRegister() {

    }

    @Override
    public void userInfoErr() {

    }

    @Override
    public boolean initYm() {
        return false;
    }

    @Override
    public void stateOk() {

    }

    @Override
    public void noCert() {

    }

    @Override
    public void downloadCert() {

    }
}
