/*
 * A callback that passes the search box's current keyword to its listeners.
 */
package com.soldenia.doctor.worktable.inter;

/**
 * Told the keyword of the consultation-report search box; the report pages list only the
 * reports that match it.
 */
public interface IReportSearchObservable {
    void onChange(String keyWord);
}
