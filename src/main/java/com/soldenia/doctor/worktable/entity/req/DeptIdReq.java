/*
 * Immutable request body. doctorId and userDoctorId can differ when one doctor looks at another's
 * departments, and all three fields are fixed by the constructor.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for a doctor's work departments: the doctor asked about, the logged-in doctor and the
 * organisation.
 */
public class DeptIdReq {
    private String doctorId;
    private String userDoctorId;
    private String organId;

    public DeptIdReq(String doctorId, String userDoctorId, String organId) {
        this.doctorId = doctorId;
        this.userDoctorId = userDoctorId;
        this.organId = organId;
    }
}
