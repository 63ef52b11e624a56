package com.soldenia.doctor.worktable.entity.res;

/**
 * One of the doctor's work departments.
 */
public class DeptIdRes {
}
