package com.soldenia.doctor.worktable.entity;

/**
 * A new education record to save.
 */
public class EducationInfoBody {
}
