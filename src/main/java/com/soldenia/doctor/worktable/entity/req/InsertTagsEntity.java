package com.soldenia.doctor.worktable.entity.req;

/**
 * The skill tags to add.
 */
public class InsertTagsEntity {
}
