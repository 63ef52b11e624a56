package com.soldenia.doctor.worktable.entity;

/**
 * A school found by name for the education editor.
 */
public class SchoolEntity {
}
