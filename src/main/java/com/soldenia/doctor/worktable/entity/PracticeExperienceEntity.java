/*
 * Read-only work-history row filled by deserialisation; the years are kept as text, so callers
 * format or compare them without any numeric parsing here.
 */
package com.soldenia.doctor.worktable.entity;

/** One place the doctor has worked: the organisation, the post and the years. */
public class PracticeExperienceEntity {
    private String organName;
    private String post;
    private String startYear;
    private String endYear;

    public String getOrganName() {
        return organName;
    }

    public String getPost() {
        return post;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getEndYear() {
        return endYear;
    }
}
