package com.soldenia.doctor.worktable.api;

import com.soldenia.doctor.worktable.entity.BaseResponse;
import com.soldenia.doctor.worktable.entity.res.ConsulationReportEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The consultation reports of the doctor. */
public interface ConsulationReportApi {
    /** The doctor's reports of one status (210 written, 215 refused, 200 to write) matching keyWord. */
    @GET("/consultation/api/report/getDoctorReportList")
    Observable<BaseResponse<List<ConsulationReportEntity>>> getDoctorReportList(@Query("doctorId") String doctorId, @Query("status") String status, @Query("keyWord") String keyWord);
}
