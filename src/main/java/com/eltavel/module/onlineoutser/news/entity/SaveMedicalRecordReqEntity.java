/*
 * A request body with sixteen String fields, each set once by one of two constructors and never
 * read in this class. The fifteen-argument constructor delegates to the full one with signUrl
 * null, for callers that have no signUrl. All values are positional and of the same type, so a
 * swapped argument compiles and is sent under the wrong field.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Body of the save of a consultation's medical record: who and where, the filled form (JSON),
 * the diagnosis names, the main complaint and the doctor's signature when the hospital signs.
 */
public class SaveMedicalRecordReqEntity {
    private String admId;
    private String deptId;
    private String appCode;
    private String servType;
    private String deptName;
    private String doctorName;
    private String patientId;
    private String hospitalId;
    private String hospitalName;
    private String medicalUserFills;
    private String remark;
    private String signature;
    private String medicalInfo;
    private String primaryDiagno;
    private String mainSuit;
    /**
     * Only the full constructor sets this; through the shorter one it stays null.
     */
    private String signUrl;

    public SaveMedicalRecordReqEntity(String admId, String deptId, String appCode, String servType, String deptName,
                                      String doctorName, String patientId, String hospitalId, String hospitalName,
                                      String medicalUserFills, String remark, String signature, String medicalInfo,
                                      String primaryDiagno, String mainSuit) {
        // Passes every argument through unchanged and adds null last, so both constructors leave
        // the object the same apart from signUrl.
        this(admId, deptId, appCode, servType, deptName, doctorName, patientId, hospitalId, hospitalName,
                medicalUserFills, remark, signature, medicalInfo, primaryDiagno, mainSuit, null);
    }

    /**
     * Arguments follow the field order exactly, from admId first to signUrl last.
     */
    public SaveMedicalRecordReqEntity(String admId, String deptId, String appCode, String servType, String deptName,
                                      String doctorName, String patientId, String hospitalId, String hospitalName,
                                      String medicalUserFills, String remark, String signature, String medicalInfo,
                                      String primaryDiagno, String mainSuit, String signUrl) {
        this.admId = admId;
        this.deptId = deptId;
        this.appCode = appCode;
        this.servType = servType;
        this.deptName = deptName;
        this.doctorName = doctorName;
        this.patientId = patientId;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.medicalUserFills = medicalUserFills;
        this.remark = remark;
        this.signature = signature;
        this.medicalInfo = medicalInfo;
        this.primaryDiagno = primaryDiagno;
        this.mainSuit = mainSuit;
        this.signUrl = signUrl;
    }
}
