/*
 * The screen side of the referral form. TransferApplyPresenter calls postSucceed and
 * savePatientSucceed only after a 200 response that carries data.
 */
package com.tormeria.module_bothreferral.view;

import com.soldenia.common.byh.entity.PatientEntity;

/**
 * The referral form, as its presenter answers it.
 */
public interface TransferApplyView {
    /** The application was created with this id. */
    void postSucceed(Integer data);

    /** The platform's record of the patient typed on the add page. */
    void savePatientSucceed(PatientEntity data);

    /**
     * Receives the signature as a base64 string.
     */
    void doctorSign(String base64);
}
