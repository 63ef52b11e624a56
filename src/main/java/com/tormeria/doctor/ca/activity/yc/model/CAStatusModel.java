/*
 * Status reply from getDoctorCert. YCCAHelperImp treats only the exact string "1" as valid and
 * passes certEndTime on unparsed. caUserId is the key that getSign takes.
 */
package com.tormeria.doctor.ca.activity.yc.model;

/**
 * 医生的证书状态：status 1 为有效，certEndTime 为到期时间
 */
public class CAStatusModel {
    private String caUserId;
    private String status;
    private String certEndTime;

    public String getCaUserId() { return caUserId; }
    public void setCaUserId(String caUserId) { this.caUserId = caUserId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCertEndTime() { return certEndTime; }
    public void setCertEndTime(String certEndTime) { this.certEndTime = certEndTime; }
}
