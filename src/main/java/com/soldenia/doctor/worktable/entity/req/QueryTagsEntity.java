package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the doctor's skill tags.
 */
public class QueryTagsEntity {
}
