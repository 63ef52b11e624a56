package com.soldenia.doctor.worktable.entity.req;

/**
 * A service package of the doctor's package list (SerPkgApi.getDoctorServicepkgList).
 */
public class SerPkgEntity {
}
