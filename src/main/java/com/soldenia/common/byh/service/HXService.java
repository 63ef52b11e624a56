/*
 * The count comes through NumberCallback rather than a return value, so an implementation may
 * answer later.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The IM service of a hospital node: counts it keeps for the worktable.
 */
public interface HXService extends IProvider {
    /** Answers the number of unread patient reports through the callback. */
    void getPatientReportNumber(NumberCallback callback);

    interface NumberCallback {
        void callback(int number);
    }
}
