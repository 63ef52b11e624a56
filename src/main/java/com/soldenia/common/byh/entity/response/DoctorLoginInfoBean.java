/*
 * Holds five strings with a getter and setter each; all start null, and the setters store whatever
 * they are given.
 */
package com.soldenia.common.byh.entity.response;

/**
 * The doctor and organ that a login belongs to.
 */
public class DoctorLoginInfoBean {
    private String doctorId;
    /**
     * organId, organCode and workOrganCode are set independently; the bean never checks that they
     * name the same organ.
     */
    private String organId;
    private String organCode;
    private String workOrganCode;
    /**
     * A display name only; nothing ties it to organCode.
     */
    private String organName;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganCode() {
        return organCode;
    }

    public void setOrganCode(String organCode) {
        this.organCode = organCode;
    }

    public String getWorkOrganCode() {
        return workOrganCode;
    }

    public void setWorkOrganCode(String workOrganCode) {
        this.workOrganCode = workOrganCode;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
