/*
 * Carries the main fields of one referral request: the sending hospital, department, doctor and
 * signature, the receiving side, the patient, and the referral's kind, item, fee class, time and
 * notes. It exposes only setters, so a caller fills it field by field and then hands it to
 * SubmitTransferApplyBean.setReferralOrderReqVo before submitting.
 */
package com.tormeria.module_bothreferral.bean.req;

/**
 * 转诊申请单本身：发起方（医院、科室、医生、签名）、接收方、患者和转诊信息。
 * HospitalMark 1 为接收方医院，2 为发起方医院
 */
public class ReferralOrderReqVoBean {
    private String treatmentDes;
    private String appCode;
    private String lauchUserId;
    /**
     * Boxed, so it stays null until setFeeType runs, whereas the int fields such as patientAge
     * default to 0, and a 0 there reads the same as a value that was set.
     */
    private Integer feeType;
    private String illnessDes;
    /**
     * Department, doctor and hospital ids here are Strings, while ReferralDoctorBean and
     * ReferralHospitalBean give long ids. Copying a picked doctor in therefore needs a conversion
     * such as String.valueOf(getDoctorId()), which turns 1024 into "1024".
     */
    private String launchDepartmentId;
    private String launchDepartmentName;
    private String launchHospitalName;
    private String receiveAppCode;
    private String launchDoctorId;
    private String launchDoctorName;
    /**
     * Stored as the text given; no encoding, length or emptiness check happens here.
     */
    private String launchDoctorSignature;
    private String launchHospitalId;
    /**
     * Both hospital marks are plain ints. A mark never set stays 0, which is neither of the two
     * values the class comment gives.
     */
    private int launchHospitalMark;
    /**
     * An age never set stays 0 rather than null.
     */
    private int patientAge;
    private String patientCardNo;
    /**
     * An int, so a gender never picked stays 0.
     */
    private int patientGender;
    private String patientId;
    private String patientIdCard;
    private String patientName;
    private String patientPhone;
    private String receiveDepartmentId;
    private String receiveDepartmentName;
    private String receiveDoctorId;
    private String receiveDoctorName;
    private String receiveHospitalId;
    private int receiveHospitalMark;
    private String receiveHospitalName;
    /**
     * Boxed like feeType, so null means no project was chosen.
     */
    private Integer referralProject;
    private String referralSuggestion;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String referralTime;
    /**
     * Boxed like feeType; null until setReferralType runs.
     */
    private Integer referralType;

    public void setTreatmentDes(String treatmentDes) {
        this.treatmentDes = treatmentDes;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setLauchUserId(String lauchUserId) {
        this.lauchUserId = lauchUserId;
    }

    public void setFeeType(Integer feeType) {
        this.feeType = feeType;
    }

    public void setIllnessDes(String illnessDes) {
        this.illnessDes = illnessDes;
    }

    public void setLaunchDepartmentId(String launchDepartmentId) {
        this.launchDepartmentId = launchDepartmentId;
    }

    public void setLaunchDepartmentName(String launchDepartmentName) {
        this.launchDepartmentName = launchDepartmentName;
    }

    public void setLaunchHospitalName(String launchHospitalName) {
        this.launchHospitalName = launchHospitalName;
    }

    public void setReceiveAppCode(String receiveAppCode) {
        this.receiveAppCode = receiveAppCode;
    }

    public void setLaunchDoctorId(String launchDoctorId) {
        this.launchDoctorId = launchDoctorId;
    }

    public void setLaunchDoctorName(String launchDoctorName) {
        this.launchDoctorName = launchDoctorName;
    }

    public void setLaunchDoctorSignature(String launchDoctorSignature) {
        this.launchDoctorSignature = launchDoctorSignature;
    }

    public void setLaunchHospitalId(String launchHospitalId) {
        this.launchHospitalId = launchHospitalId;
    }

    public void setLaunchHospitalMark(int launchHospitalMark) {
        this.launchHospitalMark = launchHospitalMark;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientCardNo(String patientCardNo) {
        this.patientCardNo = patientCardNo;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientIdCard(String patientIdCard) {
        this.patientIdCard = patientIdCard;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public void setReceiveDepartmentId(String receiveDepartmentId) {
        this.receiveDepartmentId = receiveDepartmentId;
    }

    public void setReceiveDepartmentName(String receiveDepartmentName) {
        this.receiveDepartmentName = receiveDepartmentName;
    }

    public void setReceiveDoctorId(String receiveDoctorId) {
        this.receiveDoctorId = receiveDoctorId;
    }

    public void setReceiveDoctorName(String receiveDoctorName) {
        this.receiveDoctorName = receiveDoctorName;
    }

    public void setReceiveHospitalId(String receiveHospitalId) {
        this.receiveHospitalId = receiveHospitalId;
    }

    public void setReceiveHospitalMark(int receiveHospitalMark) {
        this.receiveHospitalMark = receiveHospitalMark;
    }

    public void setReceiveHospitalName(String receiveHospitalName) {
        this.receiveHospitalName = receiveHospitalName;
    }

    /**
     * Passing null clears a project chosen earlier.
     */
    public void setReferralProject(Integer referralProject) {
        this.referralProject = referralProject;
    }

    public void setReferralSuggestion(String referralSuggestion) {
        this.referralSuggestion = referralSuggestion;
    }

    public void setReferralTime(String referralTime) {
        this.referralTime = referralTime;
    }

    public void setReferralType(Integer referralType) {
        this.referralType = referralType;
    }
}
