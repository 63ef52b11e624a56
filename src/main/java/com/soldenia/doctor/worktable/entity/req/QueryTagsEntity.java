/*
 * Request body that holds only the doctor id, fixed by the constructor.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the doctor's skill tags.
 */
public class QueryTagsEntity {
    private String doctorId;

    public QueryTagsEntity(String doctorId) {
        this.doctorId = doctorId;
    }
}
