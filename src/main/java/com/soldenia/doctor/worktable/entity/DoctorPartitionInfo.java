/*
 * Read-only reply with two text fields and no setters, so its values come only from
 * deserialisation, and either is null if absent.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * The doctor's details in the interaction area: the name and the disease area.
 */
public class DoctorPartitionInfo {
    private String doctorName;
    private String diseaseName;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDiseaseName() {
        return diseaseName;
    }
}
