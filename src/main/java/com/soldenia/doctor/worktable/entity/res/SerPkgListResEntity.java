package com.soldenia.doctor.worktable.entity.res;

/**
 * A service-package order of the doctor's order list (SerPkgApi.getDoctorServicepkgOrdeList).
 */
public class SerPkgListResEntity {
}
