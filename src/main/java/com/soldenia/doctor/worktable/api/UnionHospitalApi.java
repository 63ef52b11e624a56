package com.soldenia.doctor.worktable.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.UnionHospitalEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The hospitals of the app's medical union. */
public interface UnionHospitalApi {
    /** A page (pageNum from 1) of the union's hospitals whose name holds hospitalName. */
    @GET("/cloud/doctorbasedata/organization/getUnionHospitalList")
    Observable<ResponseBody<PageEntity<UnionHospitalEntity>>> getUnionHospitalList(@Query("appCode") String appCode,
            @Query("hospitalName") String hospitalName, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
}
