/*
 * Plain body whose fields are set one by one. status is a primitive int, so it reads 0 if it is
 * never set. reason is a separate field, so setting status to 2 does not fill it; set both
 * together.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of the doctor's rejection of a two-channel application (status 2) with its reason.
 */
public class CommitParam {
    private String id;
    private int status;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
