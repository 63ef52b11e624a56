/*
 * Both public methods hand their model request to load, so the two lists share one answer path.
 * load subscribes with a ProgressObserver on the view and, while the view is attached, ends each
 * request in onNetSuccess or onNetError.
 */
package com.tormeria.doctor.medicloud.presenter;

import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewHt;
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq;
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewListEntity;
import com.tormeria.doctor.medicloud.model.PrescriptionReviewModuleImpl;
import com.tormeria.doctor.medicloud.v.PrescriptionReviewView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.rx.ProgressObserver;

import io.reactivex.Observable;

/**
 * Loads a page of the pharmacist's review list, from the common list or (HT) the audit list, and
 * hands it to the view; a failed request or an error answer ends in onNetError.
 */
public class PrescriptionReviewPresenter extends BasePresenter<PrescriptionReviewView, PrescriptionReviewModuleImpl> {

    public void requestList(PrescriptionReviewReq req) {
        load(m.reviewList(req));
    }

    public void htrequestList(PrescriptionReviewHt req) {
        load(m.htreviewList(req));
    }

    private void load(Observable<ResponseBody<PrescriptionReviewListEntity>> request) {
        request.subscribe(new ProgressObserver<ResponseBody<PrescriptionReviewListEntity>>(v) {
            @Override
            public void onReqNext(ResponseBody<PrescriptionReviewListEntity> response) {
                if (isAttachView()) {
                    // A null data field becomes an empty entity, so the view never receives null
                    // from a successful answer.
                    v.onNetSuccess(response.getData() == null ? new PrescriptionReviewListEntity() : response.getData());
                }
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                // super runs first, so ProgressObserver's own handling of an error answer is kept
                // before the view is told.
                super.onReqErr(code, msg, errCode);
                if (isAttachView()) v.onNetError();
            }

            @Override
            public void onError(Throwable e) {
                // The same order holds for failures that never produced an answer.
                super.onError(e);
                if (isAttachView()) v.onNetError();
            }
        });
    }
}
