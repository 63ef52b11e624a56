/*
 * Lets the worktable header receive all its counters at once as one WorkbenchInfoRes, which the
 * implementing screen then displays.
 */
package com.soldenia.doctor.worktable.view;

import com.soldenia.doctor.worktable.entity.res.WorkbenchInfoRes;

/**
 * Shows the counters of the worktable header.
 */
public interface IConsulationInfoView {
    void bindConsulationCountInfo(WorkbenchInfoRes res);
}
