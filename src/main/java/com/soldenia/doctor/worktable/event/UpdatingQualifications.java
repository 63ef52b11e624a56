package com.soldenia.doctor.worktable.event;

/**
 * Posted when the doctor's qualifications were updated.
 */
public class UpdatingQualifications {
}
