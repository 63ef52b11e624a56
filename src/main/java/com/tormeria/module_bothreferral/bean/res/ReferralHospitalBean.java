/*
 * A hospital result row, read through getters only; a missing hospitalId reads as 0 and a missing
 * name or appCode as null.
 */
package com.tormeria.module_bothreferral.bean.res;

/**
 * A hospital that takes referrals, with the app code its platform answers to.
 */
public class ReferralHospitalBean {
    private long hospitalId;
    private String hospitalName;
    private String appCode;

    public long getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAppCode() {
        return appCode;
    }
}
