/*
 * Read-only expert entry, filled by deserialisation, that carries a nested report. Both classes
 * are Serializable, so an entry and its report can pass through Java serialisation together.
 */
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
    /**
     * Null when the reply omits it, so callers check it before reading the plan or the photos.
     */
    private ReportInfoDto reportInfoDto;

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

    /**
     * The status is text, so compare it with "201" as a string, not as a number.
     */
    public String getStatus() {
        return status;
    }

    public ReportInfoDto getReportInfoDto() {
        return reportInfoDto;
    }

    /**
     * The expert's report: the treatment plan as text, or the photos of a written report as URLs
     * joined by ",".
     */
    public static class ReportInfoDto implements Serializable {
        private String treatPlan;
        /**
         * One string holds every photo; splitting it on "," gives the URLs, so "a.jpg,b.jpg"
         * yields two.
         */
        private String photoReport;

        public String getTreatPlan() {
            return treatPlan;
        }

        public String getPhotoReport() {
            return photoReport;
        }
    }
}
