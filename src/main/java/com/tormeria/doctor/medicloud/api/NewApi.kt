/*
 * Declares Retrofit calls for editing and listing prescriptions, looking up patients by name, and
 * the dualChannel approval flow. Most paths begin with an {appCode} segment filled from the
 * appCode argument, so the same method can address different path prefixes. doctorlist and
 * mainDetail instead use the fixed /cloud prefix. Every call returns a cold RxJava Observable of
 * ResponseBody, and calls whose result is typed Any leave the payload as an untyped value.
 */
package com.tormeria.doctor.medicloud.api

import com.tormeria.doctor.medicloud.entity.EditMainModel
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity
import com.tormeria.doctor.medicloud.entity.req.NewEleDetailsReq
import com.tormeria.doctor.medicloud.entity.req.NewEleListReq
import com.tormeria.doctor.medicloud.entity.res.ApplyData
import com.tormeria.doctor.medicloud.entity.res.ApplyDetailData
import com.tormeria.doctor.medicloud.entity.res.ApplyListParam
import com.tormeria.doctor.medicloud.entity.res.CommitApplyParam
import com.tormeria.doctor.medicloud.entity.res.CommitParam
import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone
import com.tormeria.doctor.medicloud.entity.res.NewEleDetailsRes
import com.tormeria.doctor.medicloud.entity.res.NewEleListRes
import com.tormeria.doctor.medicloud.entity.res.PatientNameParam
import com.tormeria.doctor.medicloud.entity.res.TwoChannelObtainPresEntity
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NewApi {
    /**
     * The EditMainModel is serialized as the JSON body, and the path prefix comes from appCode.
     */
    @POST("/{appCode}/medicalcloud/api/prescription/v1/editMain")
    fun editMain(
        @Path(value = "appCode") appCode: String,
        @Body editMainModel: EditMainModel
    ): Observable<ResponseBody<EditMainRespsone>>

    @POST("/cloud/medicalcloud/api/prescription/v1/main/doctorlist")
    fun doctorlist(@Body req: NewEleListReq?): Observable<ResponseBody<NewEleListRes>>

    @POST("/cloud/medicalcloud/api/prescription/v1/mainDetail")
    fun mainDetail(@Body req: NewEleDetailsReq?): Observable<ResponseBody<NewEleDetailsRes>>

    /**
     * Sends a PatientNameParam body and expects a list, which may hold several PatientInfoEntity
     * matches for one name.
     */
    @POST("/{appCode}/cardservice/card/getCardDetailByPatientName")
    fun getPatientInfoList(
        @Path(value = "appCode") appCode: String,
        @Body req: PatientNameParam?
    ): Observable<ResponseBody<List<PatientInfoEntity>>>

    /**
     * The path segment and the appCode query parameter come from two separate arguments (appCode
     * and aode), so callers must supply both, and nothing here keeps them equal.
     */
    @GET("/{appCode}/medicalcloud/api/dualChannel/approval/getDetail")
    fun getApplyDetail(
        @Path(value = "appCode") appCode: String,
        @Query("id") id: String,
        @Query("appCode") aode: String
    ): Observable<ResponseBody<ApplyDetailData>>

    @POST("/{appCode}/medicalcloud/api/dualChannel/approval/list")
    fun getPatientApplyList(
        @Path(value = "appCode") appCode: String,
        @Body req: ApplyListParam?
    ): Observable<ResponseBody<ApplyData>>

    /**
     * commitApply and commitRejectApply post to the same submit URL. They differ only in the body
     * type, CommitApplyParam or CommitParam, so the server tells them apart by body content alone.
     */
    @POST("/{appCode}/medicalcloud/api/dualChannel/approval/doctor/submit")
    fun commitApply(
        @Path(value = "appCode") appCode: String,
        @Body req: CommitApplyParam?
    ): Observable<ResponseBody<Any>>

    @POST("/{appCode}/medicalcloud/api/dualChannel/approval/doctor/submit")
    fun commitRejectApply(
        @Path(value = "appCode") appCode: String,
        @Body req: CommitParam?
    ): Observable<ResponseBody<Any>>

    /**
     * Submits a TwoChannelObtainPresEntity under the dualChannel path, and the response payload is
     * typed Any.
     */
    @POST("/{appCode}/medicalcloud/api/dualChannel/drugObtainPres")
    fun commitChannelDrugObtain(
        @Path(value = "appCode") appCode: String,
        @Body req: TwoChannelObtainPresEntity?
    ): Observable<ResponseBody<Any>>

}
