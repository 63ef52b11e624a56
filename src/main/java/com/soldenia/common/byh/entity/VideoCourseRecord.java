/*
 * Pairs a course id with a doctor id as two mutable strings; both start null, and the setters
 * store null or empty values unchecked.
 */
package com.soldenia.common.byh.entity;

/**
 * A doctor's viewing of a video course, sent to be recorded: the course and the doctor.
 */
public class VideoCourseRecord {
    private String courseId;
    private String doctorId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
