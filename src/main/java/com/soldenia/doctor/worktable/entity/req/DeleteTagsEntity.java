package com.soldenia.doctor.worktable.entity.req;

/**
 * The skill tags to delete.
 */
public class DeleteTagsEntity {
}
