/*
 * Immutable education record used in both directions. It is read from a list reply through its
 * getters, and it is built through the constructor as the body of an update.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * One education record of the doctor: the school, the degree and the years; with its id it is
 * also the body of a change.
 */
public class EduSubInfoBody {
    /**
     * The record's own id, which a change needs in order to pick the row; EducationInfoBody, the
     * new-record form, has no id.
     */
    private String id;
    private String doctorId;
    private String schoolName;
    private String education;
    private String startYear;
    private String endYear;

    /**
     * All six fields are set together and none can change afterwards; doctorId has no getter, so
     * it is only ever written out.
     */
    public EduSubInfoBody(String id, String doctorId, String schoolName, String education, String startYear, String endYear) {
        this.id = id;
        this.doctorId = doctorId;
        this.schoolName = schoolName;
        this.education = education;
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public String getId() {
        return id;
    }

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
