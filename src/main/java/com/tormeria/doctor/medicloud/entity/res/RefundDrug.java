package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of refundDrug; no caller fills it.
 */
public class RefundDrug {
}
