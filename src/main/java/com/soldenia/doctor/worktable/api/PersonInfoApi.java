/*
 * Retrofit interface for the profile editors. The two modify calls each post a one-key map and
 * expect an untyped reply. The read call fetches a typed list by doctorId. Each call returns an
 * RxJava Observable of ResponseBody.
 */
package com.soldenia.doctor.worktable.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.doctor.worktable.entity.PracticeExperienceEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The personal-information editors' calls: post, card-building unit, practice experience. */
public interface PersonInfoApi {
    /** Body {"post": ...}: the doctor's post (职务). */
    @POST("/cloud/doctoruser/userinfo/modifyPost")
    Observable<ResponseBody<Object>> modifyPost(@Body Map<String, String> body);

    /** Body {"creditCard": ...}: the unit where the doctor's card was made (建卡单位). */
    @POST("/cloud/doctoruser/userinfo/modifyCreditCard")
    Observable<ResponseBody<Object>> modifyCreditCard(@Body Map<String, String> body);

    /**
     * Unlike the modify calls, this one is a GET keyed only by the doctorId query, and it returns
     * a typed list of PracticeExperienceEntity.
     */
    @GET("/cloud/doctoruser/doctordetailinfo/getpractice_message")
    Observable<ResponseBody<List<PracticeExperienceEntity>>> getPracticeExperience(@Query("doctorId") String doctorId);
}
