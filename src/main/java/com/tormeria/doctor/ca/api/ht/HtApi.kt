/*
 * Retrofit declarations for the HT platform under /cloud/ca/ht, each returning an Observable of
 * ResponseBody. POST calls send a HashMap or a request object as the body. GET calls pass doctorId
 * together with appCode, or organId, as query parameters. getLoginTaskId and
 * addSignJobAndGetResult both reply with SyncRecipeRes, while setupFreePin, getFreePinSign and
 * closeCaFreePin cover the free-pin calls.
 */
package com.tormeria.doctor.ca.api.ht

import com.tormeria.doctor.ca.entity.SignUpData
import com.tormeria.doctor.ca.entity.ht.FaceCheckRes
import com.tormeria.doctor.ca.entity.ht.NoKeyRes
import com.tormeria.doctor.ca.entity.ht.SyncRecipeReq
import com.tormeria.doctor.ca.entity.ht.SyncRecipeRes
import com.tormeria.doctor.ca.entity.ht.VerirySignReq
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * HT 平台的 CA 接口（北京 CA 协同签名）
 */
interface HtApi {

    /**
     * 核验医生身份
     */
    @POST("/cloud/ca/ht/checkUserIdentity")
    fun checkUserIdentity(@Body map: HashMap<Any, Any>): Observable<ResponseBody<Any>>

    /**
     * 人脸核验通过后获取激活码
     */
    @POST("/cloud/ca/ht/checkFaceIdAndGetActivationCode")
    fun checkFaceIdAndGetActivationCode(@Body map: HashMap<Any, Any>): Observable<ResponseBody<FaceCheckRes>>

    /**
     * The body is typed Any, so nothing beyond the wrapper's outcome is decoded into a model.
     */
    @POST("/cloud/ca/ht/updateAuthenticationStatus")
    fun updateAuthenticationStatus(@Body map: HashMap<Any, Any>): Observable<ResponseBody<Any>>

    /**
     * Replies with a Boolean body; both query values are non-null Strings.
     */
    @GET("/cloud/ca/ht/checkIsCertified")
    fun checkIsCertified(@Query("doctorId") doctorId: String, @Query("appCode") appCode: String): Observable<ResponseBody<Boolean>>

    /**
     * 医生签章
     */
    @GET("/cloud/ca/ht/getStamp")
    fun getStamp(@Query("doctorId") doctorId: String, @Query("appCode") appCode: String): Observable<ResponseBody<String>>

    /**
     * 创建签名任务
     */
    @POST("/cloud/ca/ht/addSignJobAndGetResult")
    fun addSignJobAndGetResult(@Body req: SyncRecipeReq): Observable<ResponseBody<SyncRecipeRes>>

    /**
     * 开启免密前的登录签名任务
     */
    @POST("/cloud/ca/ht/getLoginTaskId")
    fun getLoginTaskId(@Body map: HashMap<Any, Any>): Observable<ResponseBody<SyncRecipeRes>>

    /**
     * Untyped reply; only the wrapper's outcome is decoded.
     */
    @POST("/cloud/ca/ht/setupFreePin")
    fun setupFreePin(@Body map: HashMap<Any, Any>): Observable<ResponseBody<Any>>

    /**
     * organId is the only nullable query parameter in this interface, and Retrofit leaves a null
     * query value out of the URL.
     */
    @GET("/cloud/ca/ht/getFreePinSign")
    fun getFreePinSign(@Query("organId") organId: String?, @Query("doctorId") doctorId: String): Observable<ResponseBody<NoKeyRes>>

    /**
     * Untyped reply, like setupFreePin.
     */
    @POST("/cloud/ca/ht/closeCaFreePin")
    fun closeCaFreePin(@Body map: HashMap<Any, Any>): Observable<ResponseBody<Any>>

    /**
     * 保存签名记录
     */
    @POST("/cloud/ca/ht/saveHtSignRecord")
    fun saveHtSignRecord(@Body req: SignUpData): Observable<ResponseBody<Any>>

    /**
     * 医生在 CA 的用户 id（msspID）
     */
    @GET("/cloud/ca/ht/getUserId")
    fun getUserId(@Query("doctorId") doctorId: String, @Query("appCode") appCode: String): Observable<ResponseBody<String>>

    /**
     * Takes a typed VerirySignReq rather than a map; the reply body is untyped.
     */
    @POST("/cloud/ca/ht/verifySign")
    fun verifySign(@Body req: VerirySignReq): Observable<ResponseBody<Any>>
}
