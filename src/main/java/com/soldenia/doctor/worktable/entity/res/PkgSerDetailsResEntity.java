package com.soldenia.doctor.worktable.entity.res;

/**
 * The detail of a service-package order (SerPkgApi.getServicepkgOrderDetail).
 */
public class PkgSerDetailsResEntity {
}
