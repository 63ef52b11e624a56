/*
 * Read-only registration row filled by deserialisation.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * One registration on the doctor's schedule: the patient, and the date with its half-day
 * (1 morning, 2 afternoon, 0 appointment).
 */
public class SchedulePageDataBean {
    private String patientName;
    private int gender;
    private int age;
    private String registrationDate;
    private int registrationTimeType;

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    /**
     * The date stays as text and is not parsed here.
     */
    public String getRegistrationDate() {
        return registrationDate;
    }

    /**
     * An unset int stays 0, so a missing field reads as the appointment kind rather than failing.
     */
    public int getRegistrationTimeType() {
        return registrationTimeType;
    }
}
