/*
 * Holds one string, patientName, sent exactly as typed; nothing here trims it or rejects an empty
 * value.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of the two-channel patient search: the patient's name, as typed.
 */
public class PatientNameParam {
    private String patientName;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
