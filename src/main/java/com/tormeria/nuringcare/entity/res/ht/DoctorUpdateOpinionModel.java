/*
 * Request body for NurseApi.doctorUpdateOpinion: a caller fills it through the setters, and with
 * no getters its fields are read only when the body is serialized.
 */
package com.tormeria.nuringcare.entity.res.ht;

/** The doctor's answer to a nursing appointment: 1 accepts it, 2 refuses it with a reason. */
public class DoctorUpdateOpinionModel {
    private String appointmentViewId;
    /**
     * Stays 0 if never set, which is neither 1 nor 2.
     */
    private int doctorOpinion;
    private String refuseReason;

    public void setAppointmentViewId(String appointmentViewId) {
        this.appointmentViewId = appointmentViewId;
    }

    public void setDoctorOpinion(int doctorOpinion) {
        this.doctorOpinion = doctorOpinion;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
