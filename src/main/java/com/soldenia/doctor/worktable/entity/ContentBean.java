/*
 * Read-only bill entry filled by deserialisation; the amount stays as text, so callers format or
 * parse it themselves.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * One entry of the doctor's account bill: the service that earned or cost it, when (a UTC time
 * text or a timestamp), whether it is income (billType 1) and the amount.
 */
public class ContentBean {
    private String servCode;
    private String xCreateTime;
    private int billType;
    private String billMoney;

    public String getServCode() {
        return servCode;
    }

    public String getXCreateTime() {
        return xCreateTime;
    }

    /**
     * An int field left unset stays 0, which is not the income value 1.
     */
    public int getBillType() {
        return billType;
    }

    public String getBillMoney() {
        return billMoney;
    }
}
