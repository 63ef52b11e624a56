/*
 * Immutable event carrying only the doctor's id, as a long.
 */
package com.soldenia.doctor.worktable.event;

/** Asks the doctor picker to open the card of the doctor. */
public class StartPage {
    private final long docId;

    public StartPage(long docId) {
        this.docId = docId;
    }

    public long getDocId() {
        return docId;
    }
}
