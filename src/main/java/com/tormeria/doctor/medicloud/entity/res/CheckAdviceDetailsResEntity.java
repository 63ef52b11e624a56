package com.tormeria.doctor.medicloud.entity.res;

/**
 * A drug row of the cart (findDrugRecordDetail) or of a prescription being checked.
 */
public class CheckAdviceDetailsResEntity {
    private String xId;

    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    /**
     * Both spellings of the id accessors are called.
     */
    public String getxId() {
        return xId;
    }

    public void setxId(String xId) {
        this.xId = xId;
    }
}
