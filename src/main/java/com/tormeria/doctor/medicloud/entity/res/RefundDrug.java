/*
 * Holds two strings, mainId and status. Because status is text, a value such as "2" must be set as
 * a string, and nothing here checks what the value is.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of refundDrug: the prescription and the status asked for ("2": refunded).
 */
public class RefundDrug {
    private String mainId;
    private String status;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
