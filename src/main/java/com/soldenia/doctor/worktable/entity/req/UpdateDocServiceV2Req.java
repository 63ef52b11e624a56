package com.soldenia.doctor.worktable.entity.req;

/**
 * A change to one of the doctor's services (second form).
 */
public class UpdateDocServiceV2Req {
}
