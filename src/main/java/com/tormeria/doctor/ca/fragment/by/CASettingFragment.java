/*
 * Runs a CA settings screen whose state arrives over EventBus in a chain. goStart asks
 * CABusinessDispatch.hasCaAble. hasCAable then resets the status views and shows them according to
 * the returned UserStatus code. For code 0, or when no status banner is to be shown, it requests
 * hasCaCert. The hasCACert handler stores the answer in hasCaCert and rebinds the links through
 * switchInfo; that flag also decides what the PIN-exempt switch does. A successful doctor sync, or
 * a finished certificate download, re-runs hasCaAble and so restarts the whole chain.
 */
package com.tormeria.doctor.ca.fragment.by;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.blankj.utilcode.util.StringUtils;
import com.tormeria.doctor.ca.DataHelper;
import com.tormeria.doctor.ca.Event;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.DoctorCAParam;
import com.tormeria.doctor.ca.entity.DoctorStatusEntity;
import com.tormeria.doctor.ca.entity.DoctoryEntity;
import com.tormeria.doctor.ca.entity.SyncDoctorInfoResEneity;
import com.tormeria.doctor.ca.entity.by.UserStatus;
import com.tormeria.doctor.ca.model.by.impl.ByModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.dialog.CenterHintDialog;
import com.luck.picture.lib.tools.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CASettingFragment extends BaseFragment {
    public TextView vStampNotice;
    public TextView vNoticeCard;
    public Switch vNoKey;
    /**
     * Stays false until a HasCACert event arrives, so before then both the switch and the stamp
     * link lead to the download prompt.
     */
    boolean hasCaCert;

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_by_framgnt_ca_setting;
    }

    @Override
    protected void goStart() {

        // Starts the status query; its answer comes back as an Event.HasCAAble to hasCAable rather
        // than as a return value.
        CABusinessDispatch.INSTANCE.hasCaAble();
        vNoKey = (Switch) findViewById(rootView, R.id.vNoKey);
        vStampNotice = (TextView) findViewById(rootView, R.id.vStampNotice);
        vNoticeCard = (TextView) findViewById(rootView, R.id.vNoticeCard);
        // The switch starts from whatever the SDK reports about PIN exemption for this context.
        vNoKey.setChecked(BJCASDK.getInstance().isPinExempt(getContext()));
        // A Switch toggles itself before the click listener runs, so isChecked here is the state
        // the user just asked for.
        vNoKey.setOnClickListener(view -> {
            if (vNoKey.isChecked()) {
                // stays off until the pin page reports success
                vNoKey.setChecked(false);
                // Without a certificate the user is sent to download one first; otherwise the PIN
                // page opens with request code 1 and its outcome comes back in onFragmentResult.
                if (!hasCaCert) {
                    hintDownCert();
                } else
                    startForResult(new CAKeepPinFragment(), 1);
            } else {
                // Switching off clears the stored PIN at once, with no confirmation step.
                BJCASDK.getInstance().clearPin(mContext);
            }
        });
        findViewById(R.id.toSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitCertify();
            }
        });
    }

    /**
     * The right-hand button starts the download; its completion arrives as Event.DownCertData,
     * which re-runs the status query.
     */
    private void hintDownCert() {
        CenterHintDialog.with(getContext())
                .setTitle(StringsUtils.getString(R.string.ca_xiazaizhengshu))
                .setMesssage(StringUtils.getString(R.string.ca_ninxuyaoxianxiazaizhengshucainengjinxingcaozuo))
                .setLeftText(StringUtils.getString(R.string.ca_fou))
                .setRightText(StringUtils.getString(R.string.ca_quxiazai))
                .bindOkClick(v -> {
                            CABusinessDispatch.INSTANCE.downCert();
                        }
                )
                .show();
    }

    /**
     * Both links are rebound from the current hasCaCert value and replace any earlier listeners,
     * so repeated HasCACert events leave only the latest behaviour attached.
     */
    private void switchInfo() {
        if (hasCaCert) {
            vNoticeCard.setText(StringsUtils.getString(R.string.ca_dianjichakanzhengshu));
            vNoticeCard.setOnClickListener(v -> CABusinessDispatch.INSTANCE.showCertActivity());
        } else {
            vNoticeCard.setText(StringsUtils.getString(R.string.ca_xml_dianjixiazaizhengshu));
            vNoticeCard.setOnClickListener(v -> CABusinessDispatch.INSTANCE.downCert());
        }
        vStampNotice.setText(StringsUtils.getString(R.string.ca_chakanqianzhang));
        vStampNotice.setOnClickListener(v -> {
            if (!hasCaCert) {
                hintDownCert();
            } else {
                start(CAStampFragment.newInstance());
            }
        });
    }


    /**
     * Priority 1 puts this subscriber ahead of default-priority ones, and cancelling delivery
     * hides the event from them; EventBus accepts cancelEventDelivery only in POSTING mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void hasCAable(Event.HasCAAble event) {
        EventBus.getDefault().cancelEventDelivery(event);
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // Every status section is hidden first, so views shown for an earlier status do not linger
        // after a refresh.
        initView();
        UserStatus userStatus = event.getUserStatus();
        // Code 0 shows ca_able and asks for the certificate. Code -2 shows noCardHint, ca_wean and
        // the submit button. Code 4 shows the same three, with the button relabelled. Any other
        // non-zero code shows only noCardHint and ca_wean.
        if (userStatus.isShow()) {
            findViewById(R.id.ca_toolbar).setVisibility(View.VISIBLE);
            findViewById(R.id.ca_toolbar).setBackgroundColor(Color.parseColor(userStatus.getColorStr()));
            // text uses the toolbar colour without its "3f" part
            ((TextView) findViewById(R.id.ca_statustext)).setText(userStatus.getCodeDesc());
            ((TextView) findViewById(R.id.ca_statustext)).setTextColor(Color.parseColor(userStatus.getColorStr().replace("3f", "")));
            ((TextView) findViewById(R.id.ca_hint)).setText(userStatus.getCodeDescDetail());
            ((TextView) findViewById(R.id.ca_hint)).setTextColor(Color.parseColor(userStatus.getColorStr().replace("3f", "")));
            if (userStatus.getCode() != 0) {
                findViewById(R.id.noCardHint).setVisibility(View.VISIBLE);
                findViewById(R.id.ca_wean).setVisibility(View.VISIBLE);
            }
            if (userStatus.getCode() == -2) {
                findViewById(R.id.toSubmit).setVisibility(View.VISIBLE);
            }
            if (userStatus.getCode() == 4) {
                findViewById(R.id.toSubmit).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.toSubmit)).setText(R.string.ca_chongxinrenzhen);
            }
            if (userStatus.getCode() == 0) {
                findViewById(R.id.ca_able).setVisibility(View.VISIBLE);
                CABusinessDispatch.INSTANCE.hasCaCert();
            }
        } else {
            // With the banner hidden, the code is ignored and the screen continues as it would for
            // status 0.
            findViewById(R.id.ca_able).setVisibility(View.VISIBLE);
            CABusinessDispatch.INSTANCE.hasCaCert();
        }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void hasCACert(Event.HasCACert event) {
        EventBus.getDefault().cancelEventDelivery(event);
        // The flag must be set before switchInfo, which reads it to choose the link texts and
        // targets.
        hasCaCert = event.getBool();
        switchInfo();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void downCert(Event.DownCertData event) {
        EventBus.getDefault().cancelEventDelivery(event);
        // A finished download can change both the user status and the certificate state, so the
        // whole chain is rerun, not only the certificate check.
        CABusinessDispatch.INSTANCE.hasCaAble();
    }

    private void initView() {
        findViewById(R.id.ca_toolbar).setVisibility(View.GONE);
        findViewById(R.id.noCardHint).setVisibility(View.GONE);
        findViewById(R.id.ca_wean).setVisibility(View.GONE);
        findViewById(R.id.toSubmit).setVisibility(View.GONE);
        findViewById(R.id.ca_able).setVisibility(View.GONE);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Each call sends a fresh sync, so the status is re-queried every time this fragment is
        // reported visible.
        syncCa();
    }


    private void syncCa() {
        // The sync is sent only under the Constants.isJXSXKYY() configuration; in other
        // configurations becoming visible sends nothing.
        if (Constants.isJXSXKYY()) {


            ByModel byModel = new ByModel();
            // The request carries the user's credential number, contact mobile, doctor id and
            // hospital id (as a string). AutoDispose ends the subscription with this fragment's
            // lifecycle.
            byModel.synDoctorCa(new DoctorCAParam(VertifyDataUtil.getInstance().getUserInfo().getCredNo(), VertifyDataUtil.getInstance().getUserInfo().getContactMobile(), VertifyDataUtil.getInstance().getDoctorId(), VertifyDataUtil.getInstance().getHospitalId() + "")).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressDialogObserver<ResponseBody<DoctorStatusEntity>>() {
                @Override
                public void onNext(ResponseBody<DoctorStatusEntity> entity) {
                    // Only code 200 counts as success and re-runs the status query; any other code
                    // just shows a toast and leaves the screen unchanged.
                    if (entity.getCode() == 200) {

                        CABusinessDispatch.INSTANCE.hasCaAble();
                    } else {
                        ToastUtils.s(mContext, "请去CA厂商进行注册");
                    }
                }

                @Override
                protected Context attachContext() {
                    return mContext;
                }
            });
        }

    }

    /**
     * Under isJXSXKYY this sends the same request as syncCa. In other configurations it syncs
     * doctor info built from DataHelper instead.
     */
    public void onSubmitCertify() {
        if (Constants.isJXSXKYY()) {
            ByModel byModel = new ByModel();
            byModel.synDoctorCa(new DoctorCAParam(VertifyDataUtil.getInstance().getUserInfo().getCredNo(), VertifyDataUtil.getInstance().getUserInfo().getContactMobile(), VertifyDataUtil.getInstance().getDoctorId(), VertifyDataUtil.getInstance().getHospitalId() + "")).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressDialogObserver<ResponseBody<DoctorStatusEntity>>() {
                @Override
                public void onNext(ResponseBody<DoctorStatusEntity> entity) {
                    if (entity.getCode() == 200) {
                        CABusinessDispatch.INSTANCE.hasCaAble();
                    } else {
                        ToastUtils.s(mContext, "请去CA厂商进行注册");
                    }
                }

                @Override
                protected Context attachContext() {
                    return mContext;
                }
            });
        } else {
            ByModel byModel = ByModel.Companion.get();
            DoctoryEntity doctoryEntity = new DoctoryEntity();

            // Long.parseLong throws NumberFormatException before any request is sent if either id
            // from DataHelper is null or not numeric.
            doctoryEntity.setDoctorId(Long.parseLong(DataHelper.INSTANCE.getDoctorId()));
            doctoryEntity.setAppCode(DataHelper.INSTANCE.getAppCode());
            doctoryEntity.setHospitalId(Long.parseLong(DataHelper.INSTANCE.getHospitalId()));
            byModel.syncDoctorInfo(doctoryEntity).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserverOV<ResponseBody<SyncDoctorInfoResEneity>>() {
                @Override
                protected Context attachContext() {
                    return mContext;
                }

                @Override
                protected void next(ResponseBody<SyncDoctorInfoResEneity> body) {
                    // Unlike the other branch, the body's code is not checked: any delivered
                    // response refreshes the status.
                    CABusinessDispatch.INSTANCE.hasCaAble();
                }

                @Override
                protected void reqErr(int code, String errorMsg) {

                }


            });
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {

        if (data == null) {
            vNoKey.setChecked(false);
        } else {
            if (data.getInt("result") == 0) {
                vNoKey.setChecked(true);
            } else
                vNoKey.setChecked(false);
        }
    }

    @Override
    protected void clickLeftBack() {
        // Besides the base back handling, the hosting activity is finished if the fragment is
        // still attached.
        super.clickLeftBack();
        if (getActivity() != null)
            getActivity().finish();
    }

    private void hintSetStamp() {
        CenterHintDialog.with(getContext())
                .setTitle(StringsUtils.getString(R.string.ca_wenxintishi))
                .setMesssage(StringsUtils.getString(R.string.ca_ninxuyaoxianshezhiqianzhangcainengjinxingcaozuo))
                .setRightText(StringsUtils.getString(R.string.ca_qushezhi))
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })

                .show();
    }

    private void hintNextSetStamp() {
        CenterHintDialog.with(getContext())
                .setTitle(StringsUtils.getString(R.string.ca_wenxintishi))
                .setShowCancel(false)
                .setMesssage(StringsUtils.getString(R.string.ca_jihuochenggong_qingjixuwanchengshouxiecaozuo))
                .setRightText(StringsUtils.getString(R.string.ca_qushezhi))
                .bindOkClick((v -> {

                }))
                .show();
    }

}
