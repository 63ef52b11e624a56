/*
 * Read-only record entry that a multi-type list adapter can place by its kind.
 */
package com.soldenia.doctor.worktable.entity.req;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of a dynamic medical record: its key type (which also picks its row kind), its label
 * and its content.
 */
public class DynamicMedicalRecordsListBean implements MultiItemEntity {
    private int keyType;
    private String keyName;
    private String content;

    public int getKeyType() {
        return keyType;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns keyType itself, so each distinct key type needs its own registered row layout; for
     * example, keyType 2 is drawn with whatever layout is registered for type 2.
     */
    @Override
    public int getItemType() {
        return keyType;
    }
}
