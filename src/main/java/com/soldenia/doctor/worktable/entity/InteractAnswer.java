package com.soldenia.doctor.worktable.entity;

/**
 * The doctor's answer to a patient message.
 */
public class InteractAnswer {
}
