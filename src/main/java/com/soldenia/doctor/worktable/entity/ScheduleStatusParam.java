/*
 * Immutable request body; the switch is an int rather than a boolean, so callers pass 1 or 0
 * explicitly.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * Switches the doctor's schedule of a service on (isSchedule 1) or off (0).
 */
public class ScheduleStatusParam {
    private String serviceCode;
    private int isSchedule;

    public ScheduleStatusParam(String serviceCode, int isSchedule) {
        this.serviceCode = serviceCode;
        this.isSchedule = isSchedule;
    }
}
