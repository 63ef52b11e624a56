/*
 * A result row for a doctor a referral can go to, read through getters only. A long id never
 * filled reads as 0 and a name never filled reads as null. The ids are long, so they need
 * converting to String before they go into ReferralOrderReqVoBean.
 */
package com.tormeria.module_bothreferral.bean.res;

/**
 * A doctor who can receive a referral: the doctor, the department and the hospital.
 */
public class ReferralDoctorBean {
    private long doctorId;
    private String name;
    private long hospitalId;
    private String regHospitalName;
    private long hospitalDeptId;
    private String hospitalDeptName;

    public long getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public String getRegHospitalName() {
        return regHospitalName;
    }

    public long getHospitalDeptId() {
        return hospitalDeptId;
    }

    public String getHospitalDeptName() {
        return hospitalDeptName;
    }
}
