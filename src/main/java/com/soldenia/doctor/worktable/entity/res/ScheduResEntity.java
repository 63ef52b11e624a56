/*
 * Read-only reply that holds only the list of dates; the list is null when the reply omits it.
 */
package com.soldenia.doctor.worktable.entity.res;

import java.util.List;

/**
 * One schedule of the doctor with its dates and their time ranges.
 */
public class ScheduResEntity {
    private List<ScheduleDateAndRangeVosBean> scheduleDateAndRangeVos;

    public List<ScheduleDateAndRangeVosBean> getScheduleDateAndRangeVos() {
        return scheduleDateAndRangeVos;
    }
}
