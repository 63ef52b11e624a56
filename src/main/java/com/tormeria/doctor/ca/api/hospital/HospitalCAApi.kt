package com.tormeria.doctor.ca.api.hospital

import com.soldenia.common.base.ResponseBody
import com.tormeria.doctor.ca.activity.hb.resp.HbcaCertModel
import com.tormeria.doctor.ca.entity.HospitalCertInfo
import com.tormeria.doctor.ca.entity.HospitalSignResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 各医院 CA 平台的服务端签名接口（口令签名）：vendor 为平台（gnca 江阴、hbca 口令签名、tcca 铜川、
 * jjzy 靖江、mzjh）。证书信息带签章图片地址；签名时服务端校验口令后用医生证书签名
 */
interface HospitalCAApi {

    /**
     * 医生证书状态与签章，body: doctorId, organId
     */
    @POST("/common/ca/app/{vendor}/certInfo")
    fun certInfo(@Path("vendor") vendor: String, @Body body: HashMap<String, Any?>): Observable<ResponseBody<HospitalCertInfo>>

    /**
     * 口令签名 CA（hbca）的证书，只取签章图片地址
     */
    @POST("/common/ca/app/hbca/certInfo")
    fun getHbCaCert(@Body body: HashMap<String, Any?>): Observable<ResponseBody<HbcaCertModel>>

    /**
     * 签名，body: doctorId, organId, pin（签名口令）, data（待签原文）, title
     */
    @POST("/common/ca/app/{vendor}/signData")
    fun signData(@Path("vendor") vendor: String, @Body body: HashMap<String, Any?>): Observable<ResponseBody<HospitalSignResult>>

    /**
     * 就诊详情（诊断编码 icdCode、中医诊断 tcmCode）
     */
    @POST("/common/ca/app/mzjh/findByIdDetails")
    fun findByIdDetails(@Body body: HashMap<String, Any?>): Observable<ResponseBody<Any>>

    /**
     * 用医生输入的口令换签名授权码
     */
    @POST("/common/ca/app/mzjh/getAuthorizeCode")
    fun getAuthorizeCode(@Body body: HashMap<String, Any?>): Observable<ResponseBody<Any>>
}
