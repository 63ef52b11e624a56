/*
 * passwordLogin posts the body map and returns the LoginSuccess that LoginActivity stores.
 * getDoctorDetail reads one doctor by id.
 */
package com.eltavel.module.verlogin.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.entity.response.LoginSuccess;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account calls of the login module.
 */
public interface VerloginApi {
    /** Body: account and password. */
    @POST("/cloud/doctoruser/login/passwordLogin")
    Observable<ResponseBody<LoginSuccess>> passwordLogin(@Body Map<String, String> body);

    /**
     * The id is sent as the doctorId query parameter; Retrofit leaves a null value out of the URL.
     */
    @GET("/cloud/doctoruser/doctordetailinfo/getDoctorDetail")
    Observable<ResponseBody<ExpertInfoEntity>> getDoctorDetail(@Query("doctorId") String doctorId);
}
