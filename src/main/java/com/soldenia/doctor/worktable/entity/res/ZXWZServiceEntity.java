/*
 * Holds one flag behind getIsSchedule. As a primitive, an absent isSchedule reads 0, so only an
 * explicit 1 marks scheduling.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * The service config (JSON in PratisDataRes.serviceConfig) of a consultation or follow-up
 * service: isSchedule 1 when the service is booked by schedule.
 */
public class ZXWZServiceEntity {
    private int isSchedule;

    public int getIsSchedule() {
        return isSchedule;
    }
}
