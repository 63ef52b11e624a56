/*
 * One holder serves two dictionaries, so an entry fills usageDesc or frequencyDesc; nothing here
 * requires either one or forbids both.
 */
package com.tormeria.doctor.medicloud.entity.res.bg_zy;

/**
 * An entry of the herbal usage or frequency dictionary (getDrugUsageList, getFrequencyList): id,
 * text, and whether it is the one picked (dCheck).
 */
public class DrugUsageList {
    private String xId;
    private String usageDesc;
    private String frequencyDesc;

    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }

    public String getFrequencyDesc() {
        return frequencyDesc;
    }

    public void setFrequencyDesc(String frequencyDesc) {
        this.frequencyDesc = frequencyDesc;
    }

    /**
     * dCheck is a primitive boolean and false by default; nothing here keeps only one entry
     * checked.
     */
    private boolean dCheck;

    public boolean isdCheck() {
        return dCheck;
    }

    public void setdCheck(boolean dCheck) {
        this.dCheck = dCheck;
    }

    /**
     * Both spellings of the id accessors are called.
     */
    public String getxId() {
        return xId;
    }

    /**
     * Writes the same field as setXId, so whichever setter runs last wins.
     */
    public void setxId(String xId) {
        this.xId = xId;
    }
}
