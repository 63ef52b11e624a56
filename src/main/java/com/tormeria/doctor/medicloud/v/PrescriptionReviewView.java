/*
 * Defines the callbacks of a review tab: onNetSuccess carries the page, and onNetError carries no
 * detail of the failure.
 */
package com.tormeria.doctor.medicloud.v;

import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewListEntity;
import com.soldenia.common.base.mvp.IBaseProgressView;

/**
 * A review list tab: gets one page of prescriptions, or hears that the request failed.
 */
public interface PrescriptionReviewView extends IBaseProgressView {
    void onNetSuccess(PrescriptionReviewListEntity beans);

    void onNetError();
}
