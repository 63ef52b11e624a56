package com.soldenia.doctor.worktable.api;

import com.soldenia.common.base.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The doctor's teams. */
public interface TeamApi {
    /** Makes the team (one of the doctor's) the one the doctor works in. */
    @POST("/cloud/doctorbasedata/doctor_team/switchTeam")
    Observable<ResponseBody<Object>> switchTeam(@Query("doctorId") String doctorId, @Query("teamId") String teamId);
}
