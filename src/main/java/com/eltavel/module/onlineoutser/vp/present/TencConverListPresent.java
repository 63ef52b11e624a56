/*
 * Loads one page of conversations for the logged-in doctor through ConsuModel and hands the inner
 * data list to the view. Unlike ConsuPresent, it does not create m, so the model must already be
 * set before getTencConverList is called. Responses are applied only while a view is attached, and
 * errors are dropped.
 */
package com.eltavel.module.onlineoutser.vp.present;

import com.blankj.utilcode.util.Utils;
import com.eltavel.module.onlineoutser.data.res.TencentTMData;
import com.eltavel.module.onlineoutser.ui.view.ITencConverListView;
import com.eltavel.module.onlineoutser.vp.model.ConsuModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.byh.util.TextUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;

public class TencConverListPresent extends BasePresenter<ITencConverListView, ConsuModel> implements ITencConverListPresent {
    @Override
    public void getTencConverList(int page, int pageSize) {
        String doctorId = VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId();
        // Without a doctor id no request is made, and the view gets no callback.
        if (TextUtils.isEmpty(doctorId)) return;

        m.getTencConverList(doctorId, page, pageSize)
                .subscribe(new RxBaseObserver<ResponseBody<TencentTMData>>() {
                    @Override
                    public void onReqNext(@io.reactivex.annotations.NonNull ResponseBody<TencentTMData> body) {
                        // isAttachView() drops responses that arrive after the view has detached.
                        // getData().getData() unwraps the list held inside TencentTMData.
                        if (body.getData() != null && isAttachView()) {
                            v.bindConverList(body.getData().getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Errors are ignored, so a failed page load leaves the current list unchanged.
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });

    }
}
