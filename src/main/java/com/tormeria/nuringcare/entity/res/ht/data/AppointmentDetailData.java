/*
 * Holds one appointment as NurseApi's list and detail calls return it, one object per list
 * element. It has getters and no setters, so deserializing the response is what fills it. The
 * nested comment and evaluation objects are reference fields like the rest, so any of them reads
 * as null when nothing filled it.
 */
package com.tormeria.nuringcare.entity.res.ht.data;

/** A nursing appointment as the detail screen shows it. */
public class AppointmentDetailData {
    private String appointmentViewId;
    /**
     * Boxed, so it can be null; unboxing a null Integer in Java throws NullPointerException, so
     * check it before comparing with an int such as HLZHBusiness.serve.
     */
    private Integer appointmentStatus;
    private Integer doctorOpinionStatus;
    private String patientName;
    private String patientIdCard;
    private String serviceName;
    private String appointmentTime;
    /**
     * May be null, and getContent and getDoctorId are reachable only through it, so test it before
     * chaining.
     */
    private DoctorCommentDto doctorCommentDto;
    private NursingEvaluationDto nursingEvaluationDto;

    public String getAppointmentViewId() {
        return appointmentViewId;
    }

    public Integer getAppointmentStatus() {
        return appointmentStatus;
    }

    public Integer getDoctorOpinionStatus() {
        return doctorOpinionStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientIdCard() {
        return patientIdCard;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public DoctorCommentDto getDoctorCommentDto() {
        return doctorCommentDto;
    }

    public NursingEvaluationDto getNursingEvaluationDto() {
        return nursingEvaluationDto;
    }

    /** The doctor's comment on a finished appointment. */
    public static class DoctorCommentDto {
        private String doctorId;
        private String content;

        public String getDoctorId() {
            return doctorId;
        }

        public String getContent() {
            return content;
        }
    }

    /** The nurse's assessment before the service and record of it. */
    public static class NursingEvaluationDto {
        private String evaluation;
        /**
         * Boxed like the statuses above, so a flag that was never filled reads as null, not 0.
         */
        private Integer serviceFlag;
        private String processRecord;

        public String getEvaluation() {
            return evaluation;
        }

        public Integer getServiceFlag() {
            return serviceFlag;
        }

        public String getProcessRecord() {
            return processRecord;
        }
    }
}
