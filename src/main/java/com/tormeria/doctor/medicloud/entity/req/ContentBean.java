/*
 * Plain filter object; one instance goes into EleRecipeListEntity's content list. Fields left
 * unset stay null, and they are not defaulted here.
 */
package com.tormeria.doctor.medicloud.entity.req;

/**
 * Filters of the prescription list: doctor, keyword, status and type, and an optional time range
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class ContentBean {
    private String appCode;
    private String presDoctorId;
    /**
     * Free text; empty and null are both possible and are not normalised here.
     */
    private String keyword;
    /**
     * The status is held as text, not as a number.
     */
    private String itemStatus;
    /**
     * Boxed, so presType can stay null, and null is distinct from a type of 0.
     */
    private Integer presType;
    /**
     * Both bounds are plain strings; nothing here checks their format or that the start comes
     * before the end.
     */
    private String startTime;
    private String endTime;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getPresDoctorId() {
        return presDoctorId;
    }

    public void setPresDoctorId(String presDoctorId) {
        this.presDoctorId = presDoctorId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public Integer getPresType() {
        return presType;
    }

    public void setPresType(Integer presType) {
        this.presType = presType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
