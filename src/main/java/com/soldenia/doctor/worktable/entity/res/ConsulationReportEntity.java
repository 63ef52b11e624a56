/*
 * Read-only report row filled by deserialisation; orderId is the only identifier it carries.
 */
package com.soldenia.doctor.worktable.entity.res;

/** One consultation report of the doctor's list. */
public class ConsulationReportEntity {
    private String orderId;
    private String patientName;
    private String diagnosis;
    private String applyHosName;
    /**
     * The time stays as the text that was sent.
     */
    private String createTime;
    /**
     * The status is text, so compare it as a string; its codes are not defined here.
     */
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getApplyHosName() {
        return applyHosName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
