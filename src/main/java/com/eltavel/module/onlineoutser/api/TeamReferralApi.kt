/*
 * Declares Retrofit endpoints for doctor-team referrals, team and member lookups, group video
 * status and IM group dissolution, each returning an RxJava Observable of ResponseBody. The
 * netinquiry and health routes take the appCode path argument, while the two cloud/doctorbasedata
 * lookups do not. Every path starts with "/", so it resolves from the host root.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.DeleteIMGroupParam
import com.eltavel.module.onlineoutser.data.GroupGetVideo
import com.eltavel.module.onlineoutser.data.GroupGetVideoParam
import com.eltavel.module.onlineoutser.data.GroupVideoParam
import com.eltavel.module.onlineoutser.data.req.TeamReferralInsertReq
import com.eltavel.module.onlineoutser.data.res.TeamReferralDetailRes
import com.eltavel.module.onlineoutser.data.res.TeamReferralInsertRes
import com.eltavel.module.onlineoutser.data.res.TeamSelectDoctorRes
import com.eltavel.module.onlineoutser.data.res.TeamSelectTeamRes
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TeamReferralApi {
    @GET("/{appCode}/netinquiry/doctorTeam/selectReferralDetails")
    fun getTeamReferralDetail(
        @Path("appCode") appCode: String,
        @Query("id") id: String
    ): Observable<ResponseBody<TeamReferralDetailRes>>

    /**
     * Keyed only by doctorId, and the teams come back as an ArrayList of TeamSelectTeamRes.
     */
    @GET("/cloud/doctorbasedata/doctor_team/person_team_new")
    fun getTeam(@Query("doctorId") doctorId: String): Observable<ResponseBody<ArrayList<TeamSelectTeamRes>>>

    @GET("/cloud/doctorbasedata/doctor_team/newdetail")
    fun getTeamDoctor(
        @Query("teamId") teamId: String,
        @Query("serviceCode") serviceCode: String
    ): Observable<ResponseBody<TeamSelectDoctorRes>>

    @POST("/{appCode}/netinquiry/doctorTeam/insertDoctorTeam")
    fun insertTeamReferral(@Path("appCode") appCode: String,@Body body: TeamReferralInsertReq): Observable<ResponseBody<TeamReferralInsertRes>>

    /**
     * Reading the status is a POST with a GroupGetVideoParam body, while updateGroupVideoStatus
     * posts a GroupVideoParam to the sibling update route.
     */
    @POST("/{appCode}/netinquiry/inform/queryImVideoStatus")
    fun getGroupVideoStatus(
        @Path("appCode") appCode: String,
        @Body body: GroupGetVideoParam
    ): Observable<ResponseBody<GroupGetVideo>>

    /**
     * Both deleteIMGroup overloads target the same dissolveGroup path. This one posts a
     * DeleteIMGroupParam body, and the other sends a DELETE with query parameters.
     */
    @POST("/{appCode}/health/api/v1/patientIm/dissolveGroup")
    fun deleteIMGroup(@Path("appCode") appCode: String, @Body param: DeleteIMGroupParam): Observable<ResponseBody<String>>

    /**
     * appCode fills the path, and appCode1 goes out separately as the appCode query parameter.
     * Passing "a" for both yields /a/health/... with ?appCode=a, alongside doctorId and sessionId.
     */
    @DELETE("/{appCode}/health/api/v1/patientIm/dissolveGroup")
    fun deleteIMGroup(
        @Path("appCode") appCode: String,
        @Query("doctorId") dId: String,
        @Query("sessionId") sId: String,
        @Query("appCode") appCode1: String
    ): Observable<ResponseBody<String>>

    @POST("/{appCode}/netinquiry/inform/updateImVideoStatus")
    fun updateGroupVideoStatus(@Path("appCode") appCode: String, @Body body: GroupVideoParam): Observable<ResponseBody<String>>

}
