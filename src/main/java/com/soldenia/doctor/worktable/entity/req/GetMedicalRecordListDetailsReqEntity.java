package com.soldenia.doctor.worktable.entity.req;

/**
 * The request of one medical record's detail (SerPkgApi.getMedicalRecordDetail).
 */
public class GetMedicalRecordListDetailsReqEntity {
}
