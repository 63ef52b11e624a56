/*
 * Drives the medical-record screen: each method subscribes to an Observable from
 * MedicalRecordModel and forwards the result to MedicalRecordView callbacks. Save and update are
 * chained with flatMap, so the send-card request starts only after the first request emits, and
 * the view sees only the send response. Six of the eight methods bind their subscription to a
 * LifecycleOwner through AutoDispose; saveMedicalRecord and updateMedicalRecord take no owner and
 * are not tied to any lifecycle. Every method except requestDynamic, which uses RxBaseObserver,
 * subscribes with a ProgressObserver built from the view.
 */
package com.eltavel.module.onlineoutser.news;

import androidx.lifecycle.LifecycleOwner;

import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDise;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDynamicReqEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordUpdateValue;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordValue;
import com.eltavel.module.onlineoutser.news.entity.SaveMedicalRecordReqEntity;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordPresenterImpl extends BasePresenter<MedicalRecordView, MedicalRecordModel> {

    /**
     * Reports null data separately from success, so onRequestSuccess receives only a non-null
     * list.
     */
    public void requestDynamic(LifecycleOwner lifecycleOwner, MedicalRecordDynamicReqEntity mMedicalRecordDynamicReqEntity) {
        m.requestDynamic(mMedicalRecordDynamicReqEntity)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new RxBaseObserver<ResponseBody<ArrayList<PatGetMedTemplateResEntity>>>() {
                    @Override
                    public void onReqNext(ResponseBody<ArrayList<PatGetMedTemplateResEntity>> entity) {
                        // An empty but non-null list still counts as success.
                        if (entity.getData() == null) {
                            v.onRequestBodyNull();
                        } else {
                            v.onRequestSuccess(entity.getData());
                        }
                    }
                });

    }

    /**
     * Two-step save: insert the record, then send the card with medicalRecordSendReqEntity and
     * str, the tag the model uses to choose the endpoint. The insert's own response is discarded;
     * if the insert Observable errors, flatMap never runs and no card is sent.
     */
    public void saveMedicalRecord(SaveMedicalRecordReqEntity saveMedicalRecordReqEntity,MedicalRecordSendReqEntity medicalRecordSendReqEntity, String str) {
        m.saveMedicalRecord(saveMedicalRecordReqEntity)
                .flatMap((Function<ResponseBody<Object>, ObservableSource<ResponseBody<Object>>>) httpResponse -> {
                    return m.sendMedicalRecord(medicalRecordSendReqEntity, str);
                })
                .subscribe(new ProgressObserver<ResponseBody<Object>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<Object> entity) {
                        // Only the send response reaches this point; its data, when its string
                        // form is non-empty, is shown as a toast.
                        try {
                            Object data = entity.getData();
                            // Both null data and an empty string skip the toast, and any exception
                            // from toString or the toast is swallowed so onSaveSuccess still runs.
                            if (data!=null && !data.toString().isEmpty()) {
                                ToastUtils.INSTANCE.show(data.toString());
                            }
                        } catch (Exception e) {
                        }
                        // Passes the send response's errCode, whereas updateMedicalRecord passes
                        // an empty string.
                        v.onSaveSuccess(entity.getErrCode());
                    }
                });

    }

    /**
     * Hands the view the whole ResponseBody rather than just its data, so the view receives the
     * envelope even when the data is null.
     */
    public void getMedicalRecordValue(LifecycleOwner lifecycleOwner, MedicalRecordSendReqEntity medicalRecordSendReqEntity) {
        m.getMedicalRecordValue(medicalRecordSendReqEntity)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new ProgressObserver<ResponseBody<MedicalRecordValue>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<MedicalRecordValue> entity) {
                        try {
                            // Any exception thrown by the view callback is swallowed here.
                            v.onRequestMedicalRecordValues(entity);
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Same update-then-send chain as saveMedicalRecord; the update's response is discarded and
     * only the send response is handled.
     */
    public void updateMedicalRecord(MedicalRecordUpdateValue medicalRecordUpdateValue,MedicalRecordSendReqEntity medicalRecordSendReqEntity,String str) {
        m.updateMedicalRecord(medicalRecordUpdateValue)
                .flatMap((Function<ResponseBody<Object>, ObservableSource<ResponseBody<Object>>>) httpResponse -> {
                    return m.sendMedicalRecord(medicalRecordSendReqEntity, str);
                })
                .subscribe(new ProgressObserver<ResponseBody<Object>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<Object> entity) {
                        try {
                        Object data = entity.getData();
                        if (data!= null && !data.toString().isEmpty()) {
                            ToastUtils.INSTANCE.show(data.toString());
                        }
                        } catch (Exception e) {
                        }
                        // Always reports an empty error code, whatever the send response contains.
                        v.onSaveSuccess("");
                    }
                });

    }

    /**
     * Single-step save for the speedBuy flow: no card is sent, no toast is shown, and only the
     * insert's errCode reaches the view.
     */
    public void speedBuySaveMedicalRecord(LifecycleOwner lifecycleOwner, SaveMedicalRecordReqEntity saveMedicalRecordReqEntity) {
        m.saveMedicalRecord(saveMedicalRecordReqEntity)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new ProgressObserver<ResponseBody<Object>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<Object> entity) {
                        try {
                            Object data = entity.getData();
                            if (data!=null && !data.toString().isEmpty()) {
                            }
                        } catch (Exception e) {
                        }
                        v.onSaveSuccess(entity.getErrCode());
                    }
                });

    }
    /**
     * Uses the netinquiry-jsgy update endpoint and, like updateMedicalRecord, reports an empty
     * error code.
     */
    public void speedBuyUpdateMedicalRecord(LifecycleOwner lifecycleOwner,MedicalRecordUpdateValue medicalRecordUpdateValue) {
        m.updateFastMedicalRecord(medicalRecordUpdateValue)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new ProgressObserver<ResponseBody<Object>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<Object> entity) {
                        try {
                            Object data = entity.getData();
                            if (data!=null && !data.toString().isEmpty()) {
                            }
                        } catch (Exception e) {
                        }
                        v.onSaveSuccess("");
                    }
                });

    }

    /**
     * Same handling as getMedicalRecordValue, but fetched from the netinquiry-jsgy endpoint.
     */
    public void getFastMedicalRecordValue(LifecycleOwner lifecycleOwner, MedicalRecordSendReqEntity medicalRecordSendReqEntity) {
        m.getFastMedicalRecordValue(medicalRecordSendReqEntity)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new ProgressObserver<ResponseBody<MedicalRecordValue>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<MedicalRecordValue> entity) {
                        try {
                            v.onRequestMedicalRecordValues(entity);
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Passes entity.getData() to the view without checking it, so a null list reaches
     * onRequestDisList as null.
     */
    public void getNCZKDise(LifecycleOwner lifecycleOwner, MedicalRecordSendReqEntity mDisValue) {
        m.getNczkOpspDise(mDisValue)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new ProgressObserver<ResponseBody<List<MedicalRecordDise>>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<List<MedicalRecordDise>> entity) {
                        try {
                            v.onRequestDisList(entity.getData());
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
