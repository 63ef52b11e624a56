package com.soldenia.common.byh.entity;

/**
 * Event: the stored pushes changed (saved or read), so the lists and counts that show them
 * reload.
 */
public class UpdateDataEntity {
}
