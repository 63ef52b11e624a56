/*
 * Request body that Gson serializes for the two signdata POST calls in JdzCAApi. It carries a
 * patient name, certificate data, admin, doctor and organ ids, and authKEY.
 */
package com.tormeria.doctor.ca.activity.gks_three.entity;

import com.google.gson.annotations.SerializedName;

public class ResSignNameEntity {
    @SerializedName("patientName")
    private String patientName;
    private String authKEY="000000";
    @SerializedName("certData")
    private String certData;

    @SerializedName("adminId")
    private String adminId;
    @SerializedName("doctorId")
    private String doctorId;
    @SerializedName("organId")
    private String organId;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAuthKEY() {
        return authKEY;
    }

    public void setAuthKEY(String authKEY) {
        this.authKEY = authKEY;
    }

    public String getCertData() {
        return certData;
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }
}
