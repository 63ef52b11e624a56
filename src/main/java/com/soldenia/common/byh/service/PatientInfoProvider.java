/*
 * Answers a String rather than a model, so callers parse the JSON themselves.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Hands out the patient of the consultation that is open, as JSON.
 */
public interface PatientInfoProvider extends IProvider {
    String getPatientInfo();
}
