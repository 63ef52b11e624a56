/*
 * Two string fields with plain getter and setter pairs. Both stay null until set, and no check is
 * made here.
 */
package com.tormeria.doctor.ca.entity.mzjh;

/**
 * 查询就诊详情（诊断编码等）的请求参数：就诊号与医生
 */
public class PatientInfoCardEntity {
    private String admissionId;
    private String doctorId;

    public String getAdmissionId() { return admissionId; }
    public void setAdmissionId(String admissionId) { this.admissionId = admissionId; }
    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
}
