package com.soldenia.doctor.worktable.entity.req;

/**
 * A change to one of the doctor's services, for the doctor's organisation.
 */
public class UpdateDocServiceReq {
    private String organId;

    public void setOrganId(String organId) {
        this.organId = organId;
    }
}
