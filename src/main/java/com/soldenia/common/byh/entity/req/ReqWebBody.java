/*
 * Gathers ten request fields in one mutable bean with a getter and setter for each; a caller sets
 * only the fields its call uses and leaves the others at their defaults.
 */
package com.soldenia.common.byh.entity.req;

/**
 * Request body of the account and schedule calls: who asks (account, doctor, hospital,
 * department, channel), the service type, and the profile fields to change.
 */
public class ReqWebBody {
    /**
     * Like every string field here, it starts null and stays null until its setter runs.
     */
    private String accountNo;
    private String channelCode;
    private String doctorId;
    private String hospitalId;
    private String depId;
    /**
     * The only primitive field: left unset it reads as 0 rather than null, so an absent service
     * type cannot be told apart from type 0.
     */
    private int servType;
    private String displayName;
    /**
     * Kept as text; the setter stores any value, empty or null, without checking its format.
     */
    private String idCardNo;
    private String profile;
    private String speciality;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public int getServType() {
        return servType;
    }

    public void setServType(int servType) {
        this.servType = servType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }
}
