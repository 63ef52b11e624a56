/*
 * The inspection-report twin of the check-report presenter. It sends the same
 * InspectionReportSubEntity through reqInsReportDetails, and showReportDetails receives the typed
 * result.
 */
package com.eltavel.module.onlineoutser.vp.present;

import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity;
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity;
import com.eltavel.module.onlineoutser.ui.view.IInsReportDetailsView;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.widget.RxBaseObserver;

/**
 * Loads an inspection report's detail and hands it to the view; an answer without data or a
 * failed call shows a toast. Nothing reaches a view that has been detached.
 */
public class InsReportDetailsPresent extends BasePresenter<IInsReportDetailsView, DocpatManagerImplModel> {

    public void reqInsReportDetails(InspectionReportSubEntity entity) {
        // The model is created lazily, so the first request works even when no model was set
        // beforehand.
        if (m == null) {
            m = new DocpatManagerImplModel();
        }
        m.reqInsReportDetails(entity).subscribe(new RxBaseObserver<ResponseBody<InspectionReportSubResEntity>>() {
            @Override
            public void onReqNext(ResponseBody<InspectionReportSubResEntity> res) {
                // Without this check, a late answer would reach a view that is already detached.
                if (!isAttachView()) return;
                // Null data counts as an empty detail and gets a toast, so showReportDetails
                // always receives a value.
                if (res.getData() == null) {
                    ToastUtils.INSTANCE.show("详情数据为空");
                } else {
                    v.showReportDetails(res.getData());
                }
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                // Nothing is shown once the view has gone; otherwise the failure's msg is shown as
                // is.
                if (isAttachView()) ToastUtils.INSTANCE.show(msg);
            }
        });
    }
}
