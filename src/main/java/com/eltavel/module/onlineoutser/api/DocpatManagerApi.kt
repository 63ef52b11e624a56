/*
 * Retrofit declarations only: each method maps one endpoint and returns an Observable of the
 * shared ResponseBody wrapper, except the streamed PDF, which returns the raw OkHttp body.
 * Per-hospital calls take the app code as a @Path argument, first in every call but
 * reqHistoryPreListNDE; the fixed cloud and wisdom paths take none. Several calls share a body
 * type, so the chosen method, not the body, decides the endpoint.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.CheckInspectListData
import com.eltavel.module.onlineoutser.data.CheckInspectParam
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.HistoryPrescriptionDat
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
import com.eltavel.module.onlineoutser.data.JdeCheckInspectParam
import com.eltavel.module.onlineoutser.data.NDECheckInspectParam
import com.eltavel.module.onlineoutser.data.PParam
import com.eltavel.module.onlineoutser.data.PatientCardNO
import com.eltavel.module.onlineoutser.data.req.MedicalRecordsHtIntegratedReq
import com.eltavel.module.onlineoutser.data.req.NetReqBody
import com.eltavel.module.onlineoutser.data.res.MedicalRecordInfoRes
import com.eltavel.module.onlineoutser.data.res.MedicalRecordRes
import com.eltavel.module.onlineoutser.data.res.MedicalRecordsHtIntegratedRes
import com.eltavel.module.onlineoutser.data.res.PresDetailRes
import com.eltavel.module.onlineoutser.model.HistoryPresReq
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import java.util.ArrayList

/**
 * The doctor-patient calls of the patient data screens: the patient's visit card, the check and
 * inspection report lists and details (one family per platform), the history prescriptions and
 * the medical records. The paths start with "/", so they are resolved from the host root.
 */
interface DocpatManagerApi {

    /**
     * Takes the generic NetReqBody, which the size and medical record calls also take, and answers
     * with a list of PresDetailRes.
     */
    @POST("/cloud/doctorbasedata/prescription/getprescriptiondetail")
    fun getprescriptiondetail(@Body reqBody: NetReqBody): Observable<ResponseBody<ArrayList<PresDetailRes>>>

    /**
     * Posts the same NetReqBody to the size path and is typed to the same PresDetailRes list as
     * the detail call.
     */
    @POST("/cloud/doctorbasedata/prescription/getPrescriptionSize")
    fun reqPrescriptionSize(@Body reqBody: NetReqBody): Observable<ResponseBody<ArrayList<PresDetailRes>>>

    /**
     * A list of MedicalRecordRes for the doctor, under the given app code.
     */
    @POST("/{appCode}/netinquiry/medicalRecord/getDoctorMedicalRecords")
    fun getDoctorMedicalRecords(@Path("appCode") appCode: String, @Body reqBody: NetReqBody): Observable<ResponseBody<List<MedicalRecordRes>>>

    /**
     * One record's detail, as a single MedicalRecordInfoRes on the same medicalRecord path family.
     */
    @POST("/{appCode}/netinquiry/medicalRecord/getDoctorMedicalRecordsInfo")
    fun getDoctorMedicalRecordsInfo(@Path("appCode") appCode: String, @Body reqBody: NetReqBody): Observable<ResponseBody<MedicalRecordInfoRes>>

    /**
     * The integrated records take their own MedicalRecordsHtIntegratedReq body rather than
     * NetReqBody, and the answer is a list.
     */
    @POST("/{appCode}/netinquiry/medicalRecord/getMedicalRecordsHtIntegrated")
    fun getMedicalRecordsHtIntegrated(@Path("appCode") appCode: String, @Body req: MedicalRecordsHtIntegratedReq): Observable<ResponseBody<List<MedicalRecordsHtIntegratedRes>>>

    /**
     * History prescriptions on the fixed cloud path, with no app code.
     */
    @POST("/cloud/medicalcloud/api/prescription/historyPrescriptionList")
    fun reqHistoryPreList(@Body req: HistoryPresReq): Observable<ResponseBody<HistoryPrescriptionDat>>

    /**
     * The same HistoryPresReq query on the per-hospital prescription path; here the body comes
     * first and the app code second.
     */
    @POST("/prescription/{appCode}/api/prescription/historyPrescriptionList")
    fun reqHistoryPreListNDE(@Body req: HistoryPresReq, @Path("appCode") appCode: String): Observable<ResponseBody<HistoryPrescriptionDat>>

    /** The patient's visit card (cardNo, cardId). */
    @POST("/{appCode}/netinquiry/order/getCardNo")
    fun getPatientCardNo(@Path("appCode") appCode: String, @Body patientId: PParam): Observable<ResponseBody<PatientCardNO>>

    /**
     * The visit card on the Jde path, with the same PParam body and PatientCardNO answer as
     * getPatientCardNo.
     */
    @POST("/{appCode}/netinquiry/order/getJdeCardNo")
    fun getPatientCardNoJDE(@Path("appCode") appCode: String, @Body patientId: PParam): Observable<ResponseBody<PatientCardNO>>

    /** The report list of a card, reportType "1" inspection, "2" check. */
    @POST("/{appCode}/netinquiry/report/getReportList")
    fun reqByCheckReportList(@Path("appCode") appCode: String, @Body checkParam: CheckInspectParam): Observable<ResponseBody<CheckInspectListData>>

    /**
     * The same CheckInspectParam list query, on the api path instead of netinquiry.
     */
    @POST("/{appCode}/api/report/getReportList")
    fun reqYcCheckReportList(@Path("appCode") appCode: String, @Body checkParam: CheckInspectParam): Observable<ResponseBody<CheckInspectListData>>

    /**
     * The Jde list has its own JdeCheckInspectParam body and the fixed wisdom path, with no app
     * code.
     */
    @POST("/wisdom/api/report/getReportList")
    fun reqJdeCheckReportList(@Body checkParam: JdeCheckInspectParam): Observable<ResponseBody<CheckInspectListData>>

    /**
     * The Nde family asks for check reports here and for inspection reports in
     * reqNdeInspectReportList, both with NDECheckInspectParam, instead of one call that takes a
     * report type.
     */
    @POST("/{appCode}/health/api/v1/report/getCheckReportList")
    fun reqNdeCheckReportList(@Path("appCode") appCode: String, @Body checkParam: NDECheckInspectParam): Observable<ResponseBody<CheckInspectListData>>

    @POST("/{appCode}/health/api/v1/report/getInspectReportList")
    fun reqNdeInspectReportList(@Path("appCode") appCode: String, @Body checkParam: NDECheckInspectParam): Observable<ResponseBody<CheckInspectListData>>

    /** An inspection (lab) report's detail, on the By platform. */
    @POST("/{appCode}/netinquiry/report/getInspectReportDetail")
    fun reqByInspectReportDetail(@Path("appCode") appCode: String, @Body checkParam: InspectionReportSubEntity): Observable<ResponseBody<InspectionReportSubResEntity>>

    /** A check (exam) report's detail, on the By platform. */
    @POST("/{appCode}/netinquiry/report/getCheckReportDetail")
    fun reqByCheckReportDetail(@Path("appCode") appCode: String, @Body checkParam: InspectionReportSubEntity): Observable<ResponseBody<CheckReportSubResEntity>>

    /**
     * Inspection detail on the api path, with the body and answer types of
     * reqByInspectReportDetail.
     */
    @POST("/{appCode}/api/report/getInspectReportDetail")
    fun reqInsReportDetails(@Path("appCode") appCode: String, @Body entity: InspectionReportSubEntity): Observable<ResponseBody<InspectionReportSubResEntity>>

    /**
     * Check detail on the api path, the counterpart of reqByCheckReportDetail.
     */
    @POST("/{appCode}/api/report/getCheckReportDetail")
    fun reqCheckReportDetails(@Path("appCode") appCode: String, @Body entity: InspectionReportSubEntity): Observable<ResponseBody<CheckReportSubResEntity>>

    /** A JDE report as a PDF file. */
    @Streaming
    @GET("/wisdom/api/report/getReportPdf")
    fun getJdeReportPdf(
        @Query("reportNo") reportNo: String?,
        @Query("cardId") cardId: String?,
        @Query("cardNo") cardNo: String?,
        @Query("organCode") organCode: String?
    ): Observable<okhttp3.ResponseBody>
}
