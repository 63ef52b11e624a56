/*
 * A holder with getters and setters only: three strings that are all null until set.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A reason for a long prescription of the usage dictionary: id, code and text.
 */
public class ReasonListBean {
    private String reasonId;
    private String reasonCode;
    /**
     * Shares its name with DrugDetailDataBean.reasonDesc, but nothing here copies one into the
     * other.
     */
    private String reasonDesc;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }
}
