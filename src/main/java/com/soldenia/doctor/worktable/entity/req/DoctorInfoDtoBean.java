package com.soldenia.doctor.worktable.entity.req;

/**
 * The applying doctor of a consultation detail.
 */
public class DoctorInfoDtoBean {
}
