/*
 * Declares the doctor-patient data calls as RxJava Observables. Each call wraps its answer in
 * ResponseBody, and subscribers read it from there. The calls fall into prescriptions, medical
 * records, report lists and details, and the patient card number lookup.
 * NewOnlineOfflineInterviewFragment uses getDoctorMedicalRecords and filters the patient itself.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.eltavel.module.onlineoutser.data.CheckInspectListData
import com.eltavel.module.onlineoutser.data.CheckInspectParam
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.HistoryPrescriptionDat
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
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
import java.util.ArrayList

/**
 * The doctor-patient data calls (visit card, reports, history prescriptions, medical records);
 * DocpatManagerImplModel implements it on DocpatManagerApi.
 */
interface IDocpatManagerModel {
    /**
     * Takes the same NetReqBody and returns the same list type as reqPrescriptionSize.
     */
    fun getprescriptiondetail(reqBody: NetReqBody): Observable<ResponseBody<ArrayList<PresDetailRes>>>
    /**
     * NewOnlineOfflineInterviewFragment fills the body with the app code, doctor, hospital and
     * department, and then filters by patient on its side.
     */
    fun getDoctorMedicalRecords(reqBody: NetReqBody): Observable<ResponseBody<List<MedicalRecordRes>>>
    /**
     * Loads one record's detail, using the same NetReqBody type as the record list.
     */
    fun getDoctorMedicalRecordsInfo(reqBody: NetReqBody): Observable<ResponseBody<MedicalRecordInfoRes>>
    fun getMedicalRecordsHtIntegrated(req: MedicalRecordsHtIntegratedReq): Observable<ResponseBody<List<MedicalRecordsHtIntegratedRes>>>
    /**
     * This call and reqCheckReportDetails take the same entity type, and they differ in the detail
     * type they return.
     */
    fun reqInsReportDetails(insReportSubEntity: InspectionReportSubEntity): Observable<ResponseBody<InspectionReportSubResEntity>>
    fun reqCheckReportDetails(insReportSubEntity: InspectionReportSubEntity): Observable<ResponseBody<CheckReportSubResEntity>>
    fun reqPrescriptionSize(reqBody: NetReqBody): Observable<ResponseBody<ArrayList<PresDetailRes>>>
    /**
     * Returns one HistoryPrescriptionDat for the request, not a list.
     */
    fun reqHistoryPreList(historyPre: HistoryPresReq): Observable<ResponseBody<HistoryPrescriptionDat>>
    /**
     * The Yc, Nde and By list calls all answer with CheckInspectListData. They differ in the
     * parameter type and in the check or inspect kind.
     */
    fun reqYcCheckReportList(checkParam: CheckInspectParam): Observable<ResponseBody<CheckInspectListData>>
    fun reqNdeCheckReportList(checkParam: NDECheckInspectParam): Observable<ResponseBody<CheckInspectListData>>
    fun reqNdeInspectReportList(checkParam: NDECheckInspectParam): Observable<ResponseBody<CheckInspectListData>>
    /**
     * The patient id is wrapped in PParam, and the card number comes back in PatientCardNO.
     */
    fun getPatientCardNo(patientId: PParam): Observable<ResponseBody<PatientCardNO>>
    fun reqByCheckReportList(checkParam: CheckInspectParam): Observable<ResponseBody<CheckInspectListData>>
    /**
     * These By detail calls use InspectionReportSubEntity for both report kinds, as the two detail
     * calls above do.
     */
    fun reqByInspectReportDetail(checkParam: InspectionReportSubEntity): Observable<ResponseBody<InspectionReportSubResEntity>>
    fun reqByCheckReportDetail(checkParam: InspectionReportSubEntity): Observable<ResponseBody<CheckReportSubResEntity>>
}
