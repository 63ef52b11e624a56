package com.soldenia.doctor.worktable.entity;

/**
 * A patient message of the doctor's interaction list.
 */
public class AllDoctorInteractItem {
}
