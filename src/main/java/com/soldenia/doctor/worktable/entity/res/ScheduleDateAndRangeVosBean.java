/*
 * Read-only date entry holding its nested ranges.
 */
package com.soldenia.doctor.worktable.entity.res;

import java.util.List;

/**
 * One date of a schedule (as a timestamp) with its time ranges.
 */
public class ScheduleDateAndRangeVosBean {
    /**
     * A primitive long, so a missing date reads as 0 rather than null, and callers should not show
     * that value as a date.
     */
    private long scheduleDateTemp;
    private List<ScheduleRangeAndCountListBean> scheduleRangeAndCountList;

    public long getScheduleDateTemp() {
        return scheduleDateTemp;
    }

    public List<ScheduleRangeAndCountListBean> getScheduleRangeAndCountList() {
        return scheduleRangeAndCountList;
    }
}
