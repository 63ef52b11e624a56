/*
 * Filled by YCCAHelperImp.verifySign from the current doctor id, the password stored after a
 * successful certLogin, and the signData it was given.
 */
package com.tormeria.doctor.ca.activity.yc.bean;

/**
 * 签名请求：医生、签名口令与待签原文
 */
public class VerifySignReqBean {
    private String doctorId;
    private String password;
    private String data;

    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
