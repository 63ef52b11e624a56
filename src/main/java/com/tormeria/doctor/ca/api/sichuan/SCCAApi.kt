/*
 * Declares Retrofit endpoints that check CA registration, sign data, verify a signature and fetch
 * a seal image. Each posts a HashMap the caller builds and returns an RxJava Observable of
 * ResponseBody.
 */
package com.tormeria.doctor.ca.api.sichuan

import com.tormeria.doctor.ca.entity.SIChuanSignData
import com.tormeria.doctor.ca.entity.SIChuanSignImage
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All four paths and return types match the methods of the same name in JXSXKCAApi, which also has
 * registration, password and signature-image calls.
 */
interface SCCAApi {

    /**
     * 校验用户CA是否注册
     */
    @POST("/cloud/ca/sc/digitalCertList")
    fun getUserCAStatus(@Body map: HashMap<Any,Any>): Observable<ResponseBody<Any>>


    /**
     * 请求签名
     */
    @POST("/cloud/ca/sc/sign")
    fun signData(@Body map: HashMap<Any,Any>): Observable<ResponseBody<SIChuanSignData>>

    /**
     * 请求验签
     */
    @POST("/cloud/ca/sc/verify")
    fun verifySignData(@Body map: HashMap<Any,Any>): Observable<ResponseBody<Any>>

    /**
     * 获取印章图片
     */
    @POST("/cloud/ca/sc/sealQuery")
    fun getSignImg(@Body map: HashMap<Any,Any>): Observable<ResponseBody<SIChuanSignImage>>

}
