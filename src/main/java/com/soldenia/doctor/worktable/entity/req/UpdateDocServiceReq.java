/*
 * Request body whose doctor, service and status are fixed at construction.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * A change to one of the doctor's services, for the doctor's organisation: the doctor, the
 * service's code and its new status (1 on, -1 off).
 */
public class UpdateDocServiceReq {
    /**
     * Not set by the constructor; it stays null until setOrganId is called, so set it before the
     * body is sent.
     */
    private String organId;
    private String doctorId;
    private String serviceCode;
    private int status;

    public UpdateDocServiceReq(String doctorId, String serviceCode, int status) {
        this.doctorId = doctorId;
        this.serviceCode = serviceCode;
        this.status = status;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }
}
