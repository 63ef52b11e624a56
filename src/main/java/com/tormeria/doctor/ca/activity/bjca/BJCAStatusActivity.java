/*
 * Shows the doctor's CA certification status. start binds the views and fetches the status once,
 * asking the server by the user's ID card number and hospital whether a CA user ID is configured.
 * If one is, the CA user ID stored on this device is checked against the signing SDK through
 * BJCaUtil. If not, the screen switches to a pending-certification look with guidance text and
 * hides the button that leads to BJCASetSignImageActivity. The BJCAStatusCallBack methods are
 * empty, so SDK state results do not change this screen.
 */
package com.tormeria.doctor.ca.activity.bjca;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.entity.ht.FaceCheckRes;
import com.tormeria.doctor.ca.model.bj.BJCAModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.util.TextUtils;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * CA检测界面
 */
public class BJCAStatusActivity extends NewBaseActivity implements BJCaUtil.BJCAStatusCallBack  {

    private TextView toCheck;
    private TextView ca_statustext1;
    private TextView ca_hint1;
    private TextView tip_1;
    private TextView tip_2;
    private View iv_bg;
    private ImageView iv_status;

    @Override
    public void start() {
        // vLeftImage acts as the back control and simply closes the screen.
        findViewById(R.id.vLeftImage).setOnClickListener(v -> finish());
        toCheck = (TextView) findViewById(R.id.toCheck);
        ca_statustext1 = (TextView) findViewById(R.id.ca_statustext1);
        ca_hint1 = (TextView) findViewById(R.id.ca_hint1);
        tip_1 = (TextView) findViewById(R.id.tip_1);
        tip_2 = (TextView) findViewById(R.id.tip_2);
        iv_bg = findViewById(R.id.iv_bg);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        getStatus();
        // This button is the only way from here to the signing setup, and the
        // pending-certification branch hides it.
        findViewById(R.id.toCheck).setOnClickListener(v -> {
            startActivity(new Intent(this, BJCASetSignImageActivity.class));
        });
    }

    private void getStatus() {
        // AutoDispose binds the request to this activity's lifecycle, so the subscription is
        // disposed at the matching end of that lifecycle. ProgressDialogObserver shows its dialog
        // against the context returned by attachContext.
        new BJCAModel().checkUserCa(VertifyDataUtil.getInstance().getUserInfo().getCredNo(),VertifyDataUtil.getInstance().getUserInfo().getHospitalId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ProgressDialogObserver<ResponseBody<FaceCheckRes>>() {
                    @Override
                    protected Context attachContext() {
                        return BJCAStatusActivity.this;
                    }

                    @Override
                    public void onNext(ResponseBody<FaceCheckRes> bodyResponseBody) {
                        // Success needs a non-null body, non-null data and a non-empty userId.
                        // That server userId is only logged. The state query uses the ID stored on
                        // this device by an earlier certificate request, so a configured doctor
                        // with no local ID sees no change at all.
                        if (bodyResponseBody!=null && bodyResponseBody.getData() != null && !com.soldenia.common.byh.util.TextUtils.isEmpty(bodyResponseBody.getData().getUserId())) {
                            Log.v("cert==userId---", bodyResponseBody.getData().getUserId());
                            String str_userId = SPUtils.getInstance().getString(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID", "");
                            if (!com.soldenia.common.byh.util.TextUtils.isEmpty(str_userId)){
                                BJCaUtil.getInstance().getUserState(BJCAStatusActivity.this,BJCAStatusActivity.this,str_userId);
                            }
                        }else {
                            // Every other response, including a null body or a blank userId, is
                            // treated as not configured. Texts, colours, background and icon
                            // switch to the pending look, and the toast asks the user to contact
                            // the administrator.
                            ca_statustext1.setText("待认证");
                            ca_statustext1.setTextColor(Color.parseColor("#F69235"));
                            ca_hint1.setText("您尚未经过电子签章证书认证，暂时无法使用CA电子签章");
                            ca_hint1.setTextColor(Color.parseColor("#FF9300"));
                            tip_1.setText("1、认证前，请确认个人信息已填写完整：姓名、身份证号、手机号");
                            tip_2.setText("2、如需使用CA签章请联系医院管理员将您上报配置至CA后台，然后进入本页面完成认证");
                            iv_bg.setBackgroundResource(R.drawable.ca_gradent_bg);
                            iv_status.setImageResource(R.drawable.ic_ca_tag);
                            // Hiding toCheck keeps an unconfigured doctor from opening the
                            // signature setup screen.
                            toCheck.setVisibility(View.GONE);
                            ToastUtils.showShort("请联系管理员在管理后台添加CA信息");
                        }
                    }
                });
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bj_ca_status;
    }


    @Override
    public boolean initYm() {
        return false;
    }

    @Override
    public void userUnRegister() {

    }

    @Override
    public void userInfoErr() {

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
