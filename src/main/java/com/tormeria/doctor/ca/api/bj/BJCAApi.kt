/*
 * Declares Retrofit endpoints for a real-name check, an auth code request with identity
 * verification, creating a signing job and verifying a signature. Every call returns an RxJava
 * Observable whose payload is parsed as ResponseBody<FaceCheckRes>, and the request runs when the
 * Observable is subscribed.
 */
package com.tormeria.doctor.ca.api.bj

import com.tormeria.doctor.ca.entity.ht.FaceCheckRes
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The three POST methods send the caller's HashMap as the body through the configured converter.
 * checkUserCa sends its two values as query parameters, and Retrofit leaves out a query parameter
 * whose value is null.
 */
interface BJCAApi {

    /**
     * 签章实名认证查询
     */
    @GET("/cloud/ca/rc/queryUserInfo")
    fun checkUserCa(@Query("idNumber")idNumber:String?
                   ,@Query("organId")organId:String?): Observable<ResponseBody<FaceCheckRes>>

    /**
     * 申请注册时进行实名认证
     */
    @POST("/cloud/ca/rc/getAuthCodeWithIdenVerify")
    fun getAuthCode(@Body map: HashMap<Any,Any>): Observable<ResponseBody<FaceCheckRes>>

    /**
     * 创建签名异步任务
     */
    @POST("/cloud/ca/rc/addSignJob")
    fun getSignJobId(@Body map: HashMap<Any,Any>): Observable<ResponseBody<FaceCheckRes>>

    /**
     * 验证签名
     */
    @POST("/cloud/ca/rc/verifySign")
    fun checkSignData(@Body map: HashMap<Any,Any>): Observable<ResponseBody<FaceCheckRes>>

}
