/*
 * Read-only range whose times are kept as text.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One time range of a schedule date with its free and total places.
 */
public class ScheduleRangeAndCountListBean {
    private String startTime;
    private String endTime;
    /**
     * The booked count is not stored; derive it as totalCount minus availableCount, so 10 total
     * and 3 free gives 7 taken.
     */
    private int availableCount;
    private int totalCount;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
