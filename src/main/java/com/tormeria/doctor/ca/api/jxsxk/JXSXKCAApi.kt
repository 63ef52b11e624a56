/*
 * Declares Retrofit endpoints that check, register and configure a user's CA certificate, sign
 * data, verify a signature and fetch a seal image. Each returns an RxJava Observable of
 * ResponseBody, sent on subscription. Every method posts a HashMap that the caller builds, so the
 * request field names live in the calling code.
 */
package com.tormeria.doctor.ca.api.jxsxk

import com.tormeria.doctor.ca.entity.SIChuanSignData
import com.tormeria.doctor.ca.entity.SIChuanSignImage
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * getUserCAStatus, registerUserCAStatus, setUserCAPwd and setUserCASignImg all post the same body
 * type to /cloud/ca/sc/digitalCertList. The server can tell these calls apart only by what the map
 * contains. The sign, verify and seal paths match those in SCCAApi.
 */
interface JXSXKCAApi {

    /**
     * 校验用户CA是否注册
     */
    @POST("/cloud/ca/sc/digitalCertList")
    fun getUserCAStatus(@Body map: HashMap<Any,Any>): Observable<ResponseBody<Any>>

    /**
     * 注册用户CA
     */
    @POST("/cloud/ca/sc/digitalCertList")
    fun registerUserCAStatus(@Body map: HashMap<Any,Any>): Observable<ResponseBody<Any>>

    /**
     * 设置用户CA密码
     */
    @POST("/cloud/ca/sc/digitalCertList")
    fun setUserCAPwd(@Body map: HashMap<Any,Any>): Observable<ResponseBody<Any>>

    /**
     * 设置用户CA签名图
     */
    @POST("/cloud/ca/sc/digitalCertList")
    fun setUserCASignImg(@Body map: HashMap<Any,Any>): Observable<ResponseBody<Any>>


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
