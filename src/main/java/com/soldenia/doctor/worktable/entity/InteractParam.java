package com.soldenia.doctor.worktable.entity;

/**
 * Asks for the doctor's patient messages.
 */
public class InteractParam {
}
