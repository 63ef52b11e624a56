/*
 * Declares Retrofit endpoints that sync doctor records and online prescriptions, query
 * prescription and doctor CA status, and fetch a client id. A separate group of Nds CA calls
 * covers SDK parameters, SMS codes, sign status, seal images and user info. Each method returns an
 * RxJava Observable of ResponseBody, and the request is sent on subscription. POST bodies are
 * typed entity classes serialized by Retrofit's converter, while GET methods pass plain query
 * parameters. Most paths start with a slash, so Retrofit resolves them from the host root of the
 * base URL.
 */
package com.tormeria.doctor.ca.api.by

import com.tormeria.doctor.ca.entity.CARecipeRequestBody
import com.tormeria.doctor.ca.entity.CARequestBody
import com.tormeria.doctor.ca.entity.DoctorCAParam
import com.tormeria.doctor.ca.entity.DoctorStatusEntity
import com.tormeria.doctor.ca.entity.DoctoryEntity
import com.tormeria.doctor.ca.entity.NdsCaSignStatus
import com.tormeria.doctor.ca.entity.NdsCaSignView
import com.tormeria.doctor.ca.entity.NdsSdkData
import com.tormeria.doctor.ca.entity.NdsSdkParam
import com.tormeria.doctor.ca.entity.NdsStatusData
import com.tormeria.doctor.ca.entity.NdsStatusParam
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.RecipeStatusEntity
import com.tormeria.doctor.ca.entity.SyncDoctorInfoResEneity
import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * syncRecipe and syncsxkRecipe take the same CARecipeRequestBody<RecipeEntity> and differ only in
 * path. Both return an untyped JsonObject, so callers read its fields themselves. getClientId and
 * getDocClientId both yield a String, but only getClientId is keyed by hospitalId.
 * getDocClientId's path has no leading slash, so Retrofit appends it to the base URL's own path
 * rather than to the host root. getNdsCaSMS and getNdsCaStatus both send NdsStatusParam, and
 * getNdsCaSignStatus and getNdsCaSignView return their result as a raw String.
 */
interface ByApi {

    /**
     * 上传医生信息
     */
    @POST("/cloud/ca/doctor/syncDoctor")
    fun syncDoctorInfo(@Body obj: DoctoryEntity): Observable<ResponseBody<SyncDoctorInfoResEneity>>

    /**
     *请求CA线上处方接口
     */
    @POST("/cloud/ca/api/syncRecipe")
    fun syncRecipe(@Body obj: CARecipeRequestBody<RecipeEntity>): Observable<ResponseBody<JsonObject>>

    /**
     *请求山西线上处方接口
     */
    @POST("/cloud/ca/sxk/syncRecipe")
    fun syncsxkRecipe(@Body obj: CARecipeRequestBody<RecipeEntity>): Observable<ResponseBody<JsonObject>>


    /**
     * 获取处方单签名，接单状态
     */
    @POST("/cloud/ca/api/getRecStatus")
    fun getRecStatus(@Body obj: CARequestBody<String>): Observable<ResponseBody<RecipeStatusEntity>>


    /**
     * 根据医生ID查询
     */
    @GET("/cloud/ca/doctor/getByDoctorIdAndHospitalId")
    fun getByDoctorIdAndHospitalId(@Query("doctorId") doctorId: String
                                   , @Query("hospitalId") hospitalId: String
    ): Observable<ResponseBody<DoctorStatusEntity>>

    /**
     * 医生ca同步查询
     */
    @POST("/cloud/ca/doctor/synDoctorSearch")
    fun synDoctorCa(@Body caParam: DoctorCAParam): Observable<ResponseBody<DoctorStatusEntity>>


    /**
     * 获取 clientId
     */
    @GET("/cloud/ca/config/dic/get/clientId")
    fun getClientId(@Query("hospitalId") hospitalId: Long): Observable<ResponseBody<String>>

    /**
     * 获取 clientId
     */
    @GET("cloud/ca/api/getClientId")
    fun getDocClientId():Observable<ResponseBody<String>>


    /**
     * nds CA sdk请求参数
     */
    @POST("/common/ca/app/ndsca/userCaSign")
    fun getNdsCaSDKDraw(@Body status: NdsSdkParam): Observable<ResponseBody<NdsSdkData>>

    /**
     * nds CA 发送短信验证码
     */
    @POST("/common/ca/app/ndsca/userAuthNotice")
    fun getNdsCaSMS(@Body status: NdsStatusParam): Observable<ResponseBody<String>>

    /**
     * nds CA 查询处方单签名状态
     */
    @POST("/common/ca/app/ndsca/querySignStatus")
    fun getNdsCaSignStatus(@Body status: NdsCaSignStatus): Observable<ResponseBody<String>>

    /**
     * nds CA 下载CA用户印章图片
     */
    @POST("/common/ca/app/ndsca/getPersonalSealImage")
    fun getNdsCaSignView(@Body status: NdsCaSignView): Observable<ResponseBody<String>>

    /**
     * nds CA 查询用户CA信息
     */
    @POST("/common/ca/app/ndsca/getUserInfo")
    fun getNdsCaStatus(@Body status: NdsStatusParam): Observable<ResponseBody<NdsStatusData>>

}
