/*
 * Applicant data for supApplyPerson. In IYCCA it travels beside a separate image path. YCApi's
 * endpoint takes a RequestBody data part and a file part instead, so this bean reaches that
 * endpoint only inside the data part.
 */
package com.tormeria.doctor.ca.activity.yc.bean;

/**
 * 申请个人证书：姓名、身份证号、手机号与短信验证码
 */
public class SupApplyPersonReqBean {
    private String doctorId;
    private String name;
    private String idCard;
    private String phone;
    private String verificationCode;

    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdCard() { return idCard; }
    public void setIdCard(String idCard) { this.idCard = idCard; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getVerificationCode() { return verificationCode; }
    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }
}
