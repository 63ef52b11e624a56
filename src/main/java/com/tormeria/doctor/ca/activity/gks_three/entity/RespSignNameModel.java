/*
 * Read-only holder of a user name and signature image, filled from a response since it has no
 * setters.
 */
package com.tormeria.doctor.ca.activity.gks_three.entity;

/**
 * 医网签医生信息：signatureImg 为 Base64 签章图片，空为未设置签章
 */
public class RespSignNameModel {
    private String userName;
    private String signatureImg;

    public String getUserName() {
        return userName;
    }

    public String getSignatureImg() {
        return signatureImg;
    }
}
