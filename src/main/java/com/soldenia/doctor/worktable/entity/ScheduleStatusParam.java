package com.soldenia.doctor.worktable.entity;

/**
 * Switches the doctor's schedule on or off.
 */
public class ScheduleStatusParam {
}
