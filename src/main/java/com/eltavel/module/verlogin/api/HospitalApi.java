/*
 * Retrofit declarations whose paths are absolute from the server root. The region call returns
 * every province. The two add calls take a map body and return the new id as a string.
 */
package com.eltavel.module.verlogin.api;

import com.eltavel.module.verlogin.entity.AllRegionEntity;
import com.soldenia.common.base.ResponseBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Registration: the regions, and creating a hospital or a department that is not listed.
 */
public interface HospitalApi {
    /**
     * Provinces come nested with their cities and districts in one answer, which
     * ProvinceCityAreaPresent flattens into the picker's lists.
     */
    @GET("/cloud/doctorbasedata/region/getAllRegionProvinceCityArea")
    Observable<ResponseBody<List<AllRegionEntity>>> reqRegionProvinceCityArea();

    /** Body: name, userId, regionId. Answers the new hospital's id. */
    @POST("/cloud/doctorbasedata/hospital/addHospital")
    Observable<ResponseBody<String>> addHospitalInfo(@Body Map<String, Object> body);

    /** Body: name, stdFirstDepId, hospitalId, userId. Answers the new department's id. */
    @POST("/cloud/doctorbasedata/hospital/addHospitalDept")
    Observable<ResponseBody<String>> addHosDepartment(@Body Map<String, Object> body);
}
