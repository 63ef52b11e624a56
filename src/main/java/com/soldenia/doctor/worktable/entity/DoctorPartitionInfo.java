package com.soldenia.doctor.worktable.entity;

/**
 * The doctor's details in the interaction area.
 */
public class DoctorPartitionInfo {
}
