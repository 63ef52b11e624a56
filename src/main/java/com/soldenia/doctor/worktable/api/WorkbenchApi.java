/*
 * Retrofit interface with a single call that fetches the header counters as a WorkbenchInfoRes.
 */
package com.soldenia.doctor.worktable.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.doctor.worktable.entity.res.WorkbenchInfoRes;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The counters of the worktable header.
 */
public interface WorkbenchApi {
    /**
     * Both ids go as query parameters; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/cloud/doctorbasedata/workbench/getWorkbenchInfo")
    Observable<ResponseBody<WorkbenchInfoRes>> getWorkbenchInfo(@Query("doctorId") String doctorId, @Query("organId") String organId);
}
