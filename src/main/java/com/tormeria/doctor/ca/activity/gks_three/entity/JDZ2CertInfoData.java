/*
 * Holds a cloud-signing certificate status read from a response. It has getters only, so values
 * can come only from deserialising the response.
 */
package com.tormeria.doctor.ca.activity.gks_three.entity;

/**
 * 云签署证书信息：certStatus 0 无证书、1 有证书；userStatus 0 未启用、1 已启用；
 * certEndTime 为 "yyyy-MM-dd HH:mm:ss" 的授权到期时间
 */
public class JDZ2CertInfoData {
    private int certStatus;
    private int userStatus;
    private String certEndTime;

    public int getCertStatus() {
        return certStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getCertEndTime() {
        return certEndTime;
    }
}
