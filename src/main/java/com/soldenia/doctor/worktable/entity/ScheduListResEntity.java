package com.soldenia.doctor.worktable.entity;

/**
 * One schedule of the doctor's schedule list.
 */
public class ScheduListResEntity {
}
