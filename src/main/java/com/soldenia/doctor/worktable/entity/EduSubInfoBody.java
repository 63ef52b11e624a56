package com.soldenia.doctor.worktable.entity;

/**
 * One education record of the doctor.
 */
public class EduSubInfoBody {
}
