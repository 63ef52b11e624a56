package com.soldenia.doctor.worktable.entity.res;

/**
 * The details of an organisation.
 */
public class OrganDetailsRes {
}
