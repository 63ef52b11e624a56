package com.soldenia.doctor.worktable.entity.req;

/**
 * The request of the medical record list (SerPkgApi.getMedicalRecordList).
 */
public class GetMedicalRecordListReqEntity {
}
