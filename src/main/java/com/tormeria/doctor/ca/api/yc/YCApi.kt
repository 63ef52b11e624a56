/*
 * Retrofit declarations for the YC platform under /cloud/ca/yc, using the same request beans and
 * reply models as IYCCA. Types differ at the edge: getDoctorCert takes the doctor id as a Long,
 * and supApplyPerson is a multipart upload, so callers build both parts themselves. Calls whose
 * reply has no model return ResponseBody<Any>.
 */
package com.tormeria.doctor.ca.api.yc

import com.soldenia.common.base.ResponseBody
import com.tormeria.doctor.ca.activity.yc.bean.SZCaEditPasswordReqBean
import com.tormeria.doctor.ca.activity.yc.bean.SzCaSaveSignReqBean
import com.tormeria.doctor.ca.activity.yc.bean.VerifyBean
import com.tormeria.doctor.ca.activity.yc.bean.VerifySignReqBean
import com.tormeria.doctor.ca.activity.yc.model.CAStatusModel
import com.tormeria.doctor.ca.activity.yc.model.ObtainKLModel
import com.tormeria.doctor.ca.activity.yc.model.SupApplyPersonModel
import com.tormeria.doctor.ca.activity.yc.model.VerificationCodeModel
import com.tormeria.doctor.ca.activity.yc.model.VerifyModel
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * YC（YCRMYY）CA 平台：随机数口令、短信验证码、证书申请、签名口令、证书状态、签名与签章
 */
interface YCApi {

    /**
     * Takes no parameters; the randomNumber it returns is the field VerifyBean carries.
     */
    @GET("/cloud/ca/yc/getRandomNumber")
    fun getRandomNumber(): Observable<ResponseBody<ObtainKLModel>>

    /**
     * The reply's result field is a plain string.
     */
    @POST("/cloud/ca/yc/verify")
    fun verify(@Body verifyBean: VerifyBean): Observable<ResponseBody<VerifyModel>>

    @GET("/cloud/ca/yc/getVerificationCode")
    fun getVerificationCode(@Query("phone") phone: String): Observable<ResponseBody<VerificationCodeModel>>

    /**
     * 申请证书：申请信息（JSON 文本）与手写签名图片（表单字段 file）
     */
    @Multipart
    @POST("/cloud/ca/yc/supApplyPerson")
    fun supApplyPerson(@Part("data") data: RequestBody, @Part file: MultipartBody.Part): Observable<ResponseBody<SupApplyPersonModel>>

    /**
     * Shares SZCaEditPasswordReqBean with certLogin; newPassword is only meaningful here.
     */
    @POST("/cloud/ca/yc/editPassword")
    fun editPassword(@Body bean: SZCaEditPasswordReqBean): Observable<ResponseBody<Any>>

    /**
     * YCCAHelperImp sets only doctorId and password before this call.
     */
    @POST("/cloud/ca/yc/certLogin")
    fun certLogin(@Body bean: SZCaEditPasswordReqBean): Observable<ResponseBody<Any>>

    /**
     * doctorId is a Long here, so a String id has to be parsed before the call.
     */
    @GET("/cloud/ca/yc/getDoctorCert")
    fun getDoctorCert(@Query("doctorId") doctorId: Long): Observable<ResponseBody<CAStatusModel>>

    @POST("/cloud/ca/yc/verifySign")
    fun verifySign(@Body bean: VerifySignReqBean): Observable<ResponseBody<Any>>

    /**
     * Same body and reply types as saveNewSign; the two differ only in path.
     */
    @POST("/cloud/ca/yc/saveSign")
    fun saveSign(@Body bean: SzCaSaveSignReqBean): Observable<ResponseBody<Any>>

    /**
     * 医生的签章图片地址
     */
    @GET("/cloud/ca/yc/getSign")
    fun getSign(@Query("caUserId") caUserId: String): Observable<ResponseBody<Any>>

    /**
     * Same body as saveSign, at a different path.
     */
    @POST("/cloud/ca/yc/saveNewSign")
    fun saveNewSign(@Body bean: SzCaSaveSignReqBean): Observable<ResponseBody<Any>>
}
