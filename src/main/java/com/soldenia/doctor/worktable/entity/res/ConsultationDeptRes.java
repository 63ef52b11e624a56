/*
 * Read-only department row. The id is an int here, while ConsultationDoctorReq takes departmentId
 * as text, so convert it when filtering.
 */
package com.soldenia.doctor.worktable.entity.res;

/** A department that consultation doctors belong to. */
public class ConsultationDeptRes {
    private int departmentId;
    private String departmentName;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
