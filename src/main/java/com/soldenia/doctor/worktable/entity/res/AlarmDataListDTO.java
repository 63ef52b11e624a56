/*
 * Read-only alarm row filled by deserialisation; name, flag and value are all text, so the value
 * is shown as sent and never parsed here.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One alarm of a patient's health data: the measure's name, its flag and its value.
 */
public class AlarmDataListDTO {
    private String quotaName;
    private String quotaFlag;
    private String quotaValue;

    public String getQuotaName() {
        return quotaName;
    }

    public String getQuotaFlag() {
        return quotaFlag;
    }

    public String getQuotaValue() {
        return quotaValue;
    }
}
