/*
 * Plain counter holder with five int fields, each only read through its getter and never changed
 * here. Because the counters are primitives, one missing from the data reads 0, so callers get a
 * number and never have to handle null.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * The counters of the worktable header.
 */
public class WorkbenchInfoRes {
    /** Prescriptions waiting for review. */
    private int prescriptionNumber;
    private int patientNumber;
    private int doctorConsultationNumber;
    private int onlineConsultingNumber;
    /** Treatments so far. */
    private int treatmentCountNumber;

    public int getPrescriptionNumber() {
        return prescriptionNumber;
    }

    public int getPatientNumber() {
        return patientNumber;
    }

    public int getDoctorConsultationNumber() {
        return doctorConsultationNumber;
    }

    public int getOnlineConsultingNumber() {
        return onlineConsultingNumber;
    }

    public int getTreatmentCountNumber() {
        return treatmentCountNumber;
    }
}
