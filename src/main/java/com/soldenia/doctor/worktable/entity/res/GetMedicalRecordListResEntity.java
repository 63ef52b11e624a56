package com.soldenia.doctor.worktable.entity.res;

/**
 * A medical record of the list (SerPkgApi.getMedicalRecordList).
 */
public class GetMedicalRecordListResEntity {
}
