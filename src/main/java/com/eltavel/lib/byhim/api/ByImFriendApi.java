/*
 * Retrofit declarations for the doctor-friend calls, each returning an Observable of the server's
 * ResponseBody. The leading slash makes each path absolute from the base URL's host.
 */
package com.eltavel.lib.byhim.api;

import com.eltavel.lib.byhim.bean.DoctorsEntity;
import com.soldenia.common.base.ResponseBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Doctor friends: search doctors to add, send a friend request.
 */
public interface ByImFriendApi {
    /**
     * Both values go in the query string; the caller's own doctor id travels with the keywords.
     */
    @GET("/cloud/doctoruser/doctorFriend/searchDoctors")
    Observable<ResponseBody<List<DoctorsEntity>>> reqDoctorsList(@Query("doctorId") String doctorId, @Query("keyWords") String keyWords);

    /**
     * The map is sent as the request body; SendFriendValPresent fills its keys.
     */
    @POST("/cloud/doctoruser/doctorFriend/sendFriendValidate")
    Observable<ResponseBody<Object>> sendFriendValidate(@Body Map<String, String> body);
}
