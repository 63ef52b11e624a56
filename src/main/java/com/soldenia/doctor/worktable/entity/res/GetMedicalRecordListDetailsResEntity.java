package com.soldenia.doctor.worktable.entity.res;

/**
 * The detail of a medical record (SerPkgApi.getMedicalRecordDetail).
 */
public class GetMedicalRecordListDetailsResEntity {
}
