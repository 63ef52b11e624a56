/*
 * An update body whose five fields are set once by the constructor, in the order admId, xid,
 * mainSuit, primaryDiagno, medicalUserFills. All are String and there are no getters, so arguments
 * passed in the wrong order compile and are sent swapped.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Body of the update of a saved medical record (by its xid).
 */
public class MedicalRecordUpdateValue {
    private String admId;
    private String xid;
    private String mainSuit;
    private String primaryDiagno;
    private String medicalUserFills;

    public MedicalRecordUpdateValue(String admId, String xid, String mainSuit, String primaryDiagno, String medicalUserFills) {
        this.admId = admId;
        this.xid = xid;
        this.mainSuit = mainSuit;
        this.primaryDiagno = primaryDiagno;
        this.medicalUserFills = medicalUserFills;
    }
}
