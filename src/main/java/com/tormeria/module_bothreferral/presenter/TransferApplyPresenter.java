/*
 * Sends the referral screens' two requests through a ReferralApi built by m.createFitApi, each on
 * the schedulers SchedulesSwitch.applySchedulers sets, and passes a successful result to the
 * attached view. savePatientInfo posts a PatientListAdater.Data and delivers a PatientEntity to
 * savePatientSucceed. postCreatNewApply posts a SubmitTransferApplyBean and delivers the new
 * Integer id to postSucceed.
 */
package com.tormeria.module_bothreferral.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.byh.entity.PatientEntity;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.module_bothreferral.adapter.PatientListAdater;
import com.tormeria.module_bothreferral.api.ReferralApi;
import com.tormeria.module_bothreferral.bean.req.SubmitTransferApplyBean;
import com.tormeria.module_bothreferral.view.TransferApplyView;

/**
 * The referral form's requests: the patient lookup of the add page and the submission. A
 * refused request shows the server's message.
 */
public class TransferApplyPresenter extends BasePresenter<TransferApplyView, BaseModel> {

    public void savePatientInfo(PatientListAdater.Data data) {
        m.createFitApi(ReferralApi.class).savePatientInfo(data)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<PatientEntity>>() {
                    @Override
                    public void onNext(ResponseBody<PatientEntity> body) {
                        // Success needs both code 200 and non-null data. A body with code 500, or
                        // code 200 with null data, stops here and toasts getMsg.
                        if (body.getCode() != 200 || body.getData() == null) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        // The view may have been detached while the request ran; the result is
                        // then dropped with no callback.
                        if (isAttachView()) v.savePatientSucceed(body.getData());
                    }
                });
    }

    public void postCreatNewApply(SubmitTransferApplyBean bean) {
        m.createFitApi(ReferralApi.class).createNewApply(bean)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<Integer>>() {
                    @Override
                    public void onNext(ResponseBody<Integer> body) {
                        // Same rule as savePatientInfo: a 200 with no id never reaches
                        // postSucceed.
                        if (body.getCode() != 200 || body.getData() == null) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        // Checked again here, since the screen can close before the response
                        // arrives.
                        if (isAttachView()) v.postSucceed(body.getData());
                    }
                });
    }
}
