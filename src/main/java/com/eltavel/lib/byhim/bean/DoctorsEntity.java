/*
 * Offers getters only. A field missing from the parsed data keeps its default: 0 for doctorId and
 * isFriend, null for the text fields.
 */
package com.eltavel.lib.byhim.bean;

/**
 * A doctor found by the add-friend search; isFriend is 1 when already a friend, else 0.
 */
public class DoctorsEntity {
    private long doctorId;
    private String name;
    private String headPortrait;
    private String regHospitalName;
    private String hospitalDeptName;
    private int isFriend;

    public long getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getRegHospitalName() {
        return regHospitalName;
    }

    public String getHospitalDeptName() {
        return hospitalDeptName;
    }

    /**
     * isFriend is an int flag, so compare it with 1 rather than treat it as a boolean.
     */
    public int getIsFriend() {
        return isFriend;
    }
}
