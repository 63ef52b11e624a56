/*
 * Write-only request body: the constructor sets five fields and there are no getters, so the
 * object is only serialised. Unlike EduSubInfoBody it carries no id.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * A new education record to save: the doctor, the school, the degree and the years.
 */
public class EducationInfoBody {
    private String doctorId;
    private String schoolName;
    private String education;
    private String startYear;
    private String endYear;

    public EducationInfoBody(String doctorId, String schoolName, String education, String startYear, String endYear) {
        this.doctorId = doctorId;
        this.schoolName = schoolName;
        this.education = education;
        this.startYear = startYear;
        this.endYear = endYear;
    }
}
