package com.soldenia.doctor.worktable.entity;

/**
 * One education record of the doctor: the school, the degree and the years.
 */
public class EduSubInfoBody {
    private String schoolName;
    private String education;
    private String startYear;
    private String endYear;

    public String getSchoolName() {
        return schoolName;
    }

    public String getEducation() {
        return education;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getEndYear() {
        return endYear;
    }
}
