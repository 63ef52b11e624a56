/*
 * Immutable request body that mirrors DeleteTagsEntity field for field, naming one tag by text for
 * one doctor.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * The skill tag to add to the doctor's.
 */
public class InsertTagsEntity {
    private String doctorId;
    private String tagName;

    public InsertTagsEntity(String doctorId, String tagName) {
        this.doctorId = doctorId;
        this.tagName = tagName;
    }
}
