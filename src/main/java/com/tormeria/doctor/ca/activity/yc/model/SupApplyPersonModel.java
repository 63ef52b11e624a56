/*
 * Reply to supApplyPerson. caUserId is the key getSign takes, and status is kept as a string that
 * nothing here interprets.
 */
package com.tormeria.doctor.ca.activity.yc.model;

/**
 * 证书申请结果：平台的用户号与证书状态
 */
public class SupApplyPersonModel {
    private String caUserId;
    private String status;

    public String getCaUserId() { return caUserId; }
    public void setCaUserId(String caUserId) { this.caUserId = caUserId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
