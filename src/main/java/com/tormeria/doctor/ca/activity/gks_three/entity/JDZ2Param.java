/*
 * A parameter pair set once in the constructor and read through getters; no setter changes it
 * afterwards.
 */
package com.tormeria.doctor.ca.activity.gks_three.entity;

/**
 * 云签署查询参数：机构 id 与医生工号，getCertInfo 与 getSingPic 共用
 */
public class JDZ2Param {
    private String organId;
    private String emplCode;

    public JDZ2Param(String organId, String emplCode) {
        this.organId = organId;
        this.emplCode = emplCode;
    }

    public String getOrganId() {
        return organId;
    }

    public String getEmplCode() {
        return emplCode;
    }
}
