/*
 * Plain two-field body: set id to the application's id and status to 1 before sending. status is a
 * primitive int, so it reads 0 if it is never set.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of the doctor's approval of a two-channel application (status 1).
 */
public class CommitApplyParam {
    private String id;
    private int status;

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
}
