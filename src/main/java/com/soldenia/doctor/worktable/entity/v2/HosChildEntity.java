package com.soldenia.doctor.worktable.entity.v2;

/**
 * A child entry of a dictionary code (for example a hospital).
 */
public class HosChildEntity {
}
