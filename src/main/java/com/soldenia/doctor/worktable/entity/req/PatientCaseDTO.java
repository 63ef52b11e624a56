package com.soldenia.doctor.worktable.entity.req;

/**
 * The patient's case of a consultation detail.
 */
public class PatientCaseDTO {
}
