/*
 * Immutable request body naming one tag by text for one doctor; both fields are set once in the
 * constructor.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * The skill tag to take from the doctor's.
 */
public class DeleteTagsEntity {
    private String doctorId;
    private String tagName;

    public DeleteTagsEntity(String doctorId, String tagName) {
        this.doctorId = doctorId;
        this.tagName = tagName;
    }
}
