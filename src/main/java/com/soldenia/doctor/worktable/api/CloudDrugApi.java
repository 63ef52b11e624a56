package com.soldenia.doctor.worktable.api;

import com.soldenia.doctor.worktable.entity.BaseResponse;
import com.soldenia.doctor.worktable.entity.req.CloudDrugReq;
import com.soldenia.doctor.worktable.entity.res.SearchDiagnoRes;
import com.soldenia.doctor.worktable.entity.res.SearchNewDiagnoRes;
import com.soldenia.doctor.worktable.entity.v2.HeartRateUnReadNum;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The worktable's badge counts and the diagnosis search.
 */
public interface CloudDrugApi {
    /** Family-doctor service requests that wait for the doctor's check. */
    @GET("/{appCode}/health/api/v1/familyDoctor/getUnCheckCount")
    Observable<BaseResponse<Integer>> getFamilyDoctorServerCheckSize(@Path("appCode") String appCode, @Query("doctorId") String doctorId);

    /** Patient reports that the doctor has not handled yet. */
    @GET("/cloud/doctorbasedata/doc_patient_report_log/get_untreated_log_count_by_doctorId")
    Observable<BaseResponse<Integer>> getPatientsUnCheckSize(@Query("doctorId") String doctorId);

    /** Unread heart-rate reports of the doctor, of one patient when patientId is not empty. */
    @GET("/cloud/doctorbasedata/heartRateReport/getUnReadNum")
    Observable<BaseResponse<HeartRateUnReadNum>> getHeartRateReportUnReadNum(@Query("doctorId") String doctorId, @Query("patientId") String patientId);

    /** A page of diagnoses whose name or mnemonic holds the keyword. */
    @POST("/cloud/medicalcloud/api/icd/v1/search/name")
    Observable<BaseResponse<SearchDiagnoRes>> searchDiagnoResultList(@Body CloudDrugReq req);

    /** The diagnoses of a hospital's own ICD list whose name or mnemonic holds the keyword. */
    @GET("/cloud/medicalcloud/api/icd/v1/search/hospital")
    Observable<BaseResponse<List<SearchNewDiagnoRes>>> searchDiagnoResultListNew(@Query("keyword") String keyword, @Query("hospitalId") String hospitalId);
}
