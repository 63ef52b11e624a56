/*
 * Body of verify; it pairs the randomNumber field that ObtainKLModel also carries with the
 * doctor's signValue. The reply comes back as a VerifyModel, and no field is checked here.
 */
package com.tormeria.doctor.ca.activity.yc.bean;

/**
 * 随机数口令校验：医生、平台给的随机数与医生对它的签名
 */
public class VerifyBean {
    private String doctorId;
    private String randomNumber;
    private String signValue;

    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getRandomNumber() { return randomNumber; }
    public void setRandomNumber(String randomNumber) { this.randomNumber = randomNumber; }
    public String getSignValue() { return signValue; }
    public void setSignValue(String signValue) { this.signValue = signValue; }
}
