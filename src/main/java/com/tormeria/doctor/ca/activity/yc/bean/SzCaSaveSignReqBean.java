/*
 * Body shared by saveSign and saveNewSign in both IYCCA and YCApi; signImg travels as a string,
 * not as a file part.
 */
package com.tormeria.doctor.ca.activity.yc.bean;

/**
 * 保存签章：签章图片（Base64）
 */
public class SzCaSaveSignReqBean {
    private String doctorId;
    private String signImg;

    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getSignImg() { return signImg; }
    public void setSignImg(String signImg) { this.signImg = signImg; }
}
