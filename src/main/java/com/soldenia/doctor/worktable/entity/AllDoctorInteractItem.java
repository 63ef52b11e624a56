/*
 * Read-only model of one interaction message, filled by deserialisation because it has no setters
 * or constructor.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * A patient message of the doctor's interaction list: its id, the patient, the question and the
 * doctor's answer ("" while unanswered).
 */
public class AllDoctorInteractItem {
    private String id;
    private String patientName;
    private String content;
    private String answer;

    public String getId() {
        return id;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Callers deciding whether a message still needs a reply should test for emptiness, not only
     * for null.
     */
    public String getAnswer() {
        return answer;
    }
}
