package com.soldenia.doctor.worktable.entity;

/**
 * One schedule of the doctor (new form).
 */
public class NewScheduleData {
}
