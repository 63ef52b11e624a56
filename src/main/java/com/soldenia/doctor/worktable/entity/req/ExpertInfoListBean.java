package com.soldenia.doctor.worktable.entity.req;

import java.io.Serializable;

/**
 * One expert of a consultation: name, title, hospital, department, head picture and the
 * expert's status in the consultation ("201": not yet received).
 */
public class ExpertInfoListBean implements Serializable {
    private String doctorName;
    private String docProfession;
    private String doctorHosName;
    private String doctorDeptName;
    private String doctorHeadUrl;
    private String status;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDocProfession() {
        return docProfession;
    }

    public String getDoctorHosName() {
        return doctorHosName;
    }

    public String getDoctorDeptName() {
        return doctorDeptName;
    }

    public String getDoctorHeadUrl() {
        return doctorHeadUrl;
    }

    public String getStatus() {
        return status;
    }
}
