/*
 * The request is built from an InspectionReportSubEntity and sent through DocpatManagerImplModel.
 * The single answer takes one of three paths: showCheckReportDetails, a fixed toast, or the error
 * toast.
 */
package com.eltavel.module.onlineoutser.vp.present;

import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity;
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity;
import com.eltavel.module.onlineoutser.ui.view.ICheckReportDetailsView;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.widget.RxBaseObserver;

/**
 * Loads a check report's detail and hands it to the view; an answer without data or a failed
 * call shows a toast. Nothing reaches a view that has been detached.
 */
public class CheckReportDetailsPresent extends BasePresenter<ICheckReportDetailsView, DocpatManagerImplModel> {

    public void reqCheckReportDetails(InspectionReportSubEntity entity) {
        // The model is made on the first call and reused by later calls.
        if (m == null) {
            m = new DocpatManagerImplModel();
        }
        m.reqCheckReportDetails(entity).subscribe(new RxBaseObserver<ResponseBody<CheckReportSubResEntity>>() {
            @Override
            public void onReqNext(ResponseBody<CheckReportSubResEntity> res) {
                // The answer can arrive after the screen has gone, so the result is dropped here
                // without any message.
                if (!isAttachView()) return;
                // A successful call with no data gets a toast and never reaches the view as null.
                if (res.getData() == null) {
                    ToastUtils.INSTANCE.show("详情数据为空");
                } else {
                    v.showCheckReportDetails(res.getData());
                }
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                // Only msg is shown; code and errCode are not used.
                if (isAttachView()) ToastUtils.INSTANCE.show(msg);
            }
        });
    }
}
