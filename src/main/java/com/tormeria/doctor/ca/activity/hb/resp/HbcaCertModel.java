/*
 * Response body of the certificate query in HBCAModel, carrying only the doctor's sign image URL.
 */
package com.tormeria.doctor.ca.activity.hb.resp;

/**
 * 口令签名 CA 的证书信息：医生签章图片地址
 */
public class HbcaCertModel {
    private String signUrl;

    public String getSignUrl() { return signUrl; }
    public void setSignUrl(String signUrl) { this.signUrl = signUrl; }
}
