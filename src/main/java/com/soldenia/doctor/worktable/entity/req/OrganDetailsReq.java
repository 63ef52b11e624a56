package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the details of an organisation.
 */
public class OrganDetailsReq {
}
