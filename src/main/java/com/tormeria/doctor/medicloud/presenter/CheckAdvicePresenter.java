/*
 * Issues drug-order and prescription requests through m and reports each outcome to v. Every
 * method builds one request from its argument, subscribes a ProgressObserver constructed with v,
 * and maps a successful response onto a single v callback. Each onError override just delegates to
 * the superclass. Most success paths first test isAttachView(), so no callback reaches a detached
 * view; checkPrescription, ycCheckPrescription and ycObtainPres instead pass getData() straight
 * on. getDrugDetaisList and getPreList both end in v.getDrugDetailsList, so the view receives the
 * list the same way from either request.
 */
package com.tormeria.doctor.medicloud.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.req.ZYJS;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.PreListEntity;
import com.tormeria.doctor.medicloud.entity.res.RefundDrug;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.v.CheckAdviceView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.rx.ProgressObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public class CheckAdvicePresenter extends BasePresenter<CheckAdviceView, MainModel> {
    /**
     * 诊疗医嘱列表查询
     */
    public void getDrugDetaisList(GetAdviceList model, AppCompatActivity activity) {
        // Binding the subscription with AutoDispose to the activity's lifecycle disposes it at the
        // matching end event, so onReqNext will not fire after the activity is torn down. This is
        // the only method here that takes a lifecycle source.
        m.getDurgDetailsList(model)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(new ProgressObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<List<CheckAdviceDetailsResEntity>> response) {

                        // isAttachView() guards the callback because the response may arrive after
                        // v has been detached; when it returns false, the list is dropped without
                        // any callback.
                        if (isAttachView()){
                            v.getDrugDetailsList(response.getResult());
                        }
                    }

                    // super is called, so ProgressObserver's own error handling runs.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 删除医嘱
     */
    public void deleteDrugInfo(DeleteDrugInfo deleteDrugInfo){
        // Unlike getDrugDetaisList, this request is not bound to a lifecycle, so the
        // isAttachView() check below is what keeps the result from a detached view.
        m.deleteDrugInfo(deleteDrugInfo)
                .subscribe(new ProgressObserver<ResponseBody<String>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<String> response) {
                        if (isAttachView()){
                            v.deleteDrug(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 更新医嘱
     */
    public void updateDrugInfo(CheckAdviceUpdateEntity entity) {
        // On success the server's result string goes to v.updateDrug; failures go to
        // ProgressObserver through super.onError.
        m.updateDrugInfo(entity)
                .subscribe(new ProgressObserver<ResponseBody<String>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<String> response) {
                        if (isAttachView()){
                            v.updateDrug(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Sends the ZYJS entity and passes the boxed Integer result unchanged to v.getJSNum.
     */
    public void getJSDrugNum(ZYJS entity){
        m.getDrugJSNum(entity)
                .subscribe(new ProgressObserver<ResponseBody<Integer>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<Integer> response) {
                        if (isAttachView()){
                            v.getJSNum(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void checkPrescription(ObtainPresEntity entity) {
        m.checkPrescription(entity).subscribe(new ProgressObserver<ResponseBody<RationalDrugEntity>>(v) {

            @Override
            public void onReqNext(ResponseBody<RationalDrugEntity> response) {
                // The rational-drug check result is read with getData(), whereas the list, delete
                // and update calls use getResult().
                v.rationalDrugsSystems(response.getData());


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * Sends the same ObtainPresEntity type as checkPrescription but to m.ycCheckPrescription, and
     * expects a YCHLYYModel back instead of a RationalDrugEntity.
     */
    public void ycCheckPrescription(ObtainPresEntity entity) {
        m.ycCheckPrescription(entity).subscribe(new ProgressObserver<ResponseBody<YCHLYYModel>>(v) {
            @Override
            public void onReqNext(ResponseBody<YCHLYYModel> response) {
                v.ycReationalDrugsSystems(response.getData());
            }

            // onNext, onReqErr and onError are overridden only to call super, so behaviour stays
            // that of the base ProgressObserver.
            @Override
            public void onNext(ResponseBody<YCHLYYModel> ychlyyModelResponseBody) {
                super.onNext(ychlyyModelResponseBody);
            }

            @Override
            public void onReqErr(int reqCode, String errMsg, String errData) {
                super.onReqErr(reqCode, errMsg, errData);
            }

            @Override
            public void onError(Throwable e) {
               super.onError(e);
            }
        });
    }

    /**
     * Takes a YCHLYYEntity, and the untyped Object from getData() is handed to v.ycObtainPres as
     * is.
     */
    public void ycObtainPres(YCHLYYEntity entity){
        m.ycObtainPres(entity).subscribe(new ProgressObserver<ResponseBody<Object>>(v) {

            @Override
            public void onReqNext(ResponseBody<Object> response) {
                v.ycObtainPres(response.getData());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Feeds the same v.getDrugDetailsList callback as getDrugDetaisList, but from a PreListEntity
     * query and without a lifecycle binding.
     */
    public void getPreList(PreListEntity entity) {
        m.getPreList(entity).subscribe(new ProgressObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>(v) {
            @Override
            public void onReqNext(ResponseBody<List<CheckAdviceDetailsResEntity>> response) {
                if (isAttachView()){
                    v.getDrugDetailsList(response.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The anonymous observer captures refundDrug, so its status is read when the response arrives,
     * not when the request is sent.
     */
    public void refundDrug(RefundDrug refundDrug) {
        m.refundDrug(refundDrug).subscribe(new ProgressObserver<ResponseBody<Object>>(v) {

            @Override
            public void onReqNext(ResponseBody<Object> response) {
                // The view is notified only when the request's own status equals the string "2";
                // any other status ends the call with no callback. getStatus() must be non-null,
                // since equals is called on it.
                if (isAttachView() && refundDrug.getStatus().equals("2")) {
                    v.refundDrug();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
