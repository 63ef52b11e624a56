/*
 * Implements IDocpatManagerModel by turning each request into a call on a DocpatManagerApi
 * instance from createFitApi, then composing SchedulesSwitch.applySchedulers() onto the result
 * before returning it. Nothing is subscribed here: the caller subscribes to the Observable it gets
 * back. Most methods only choose an endpoint and an app code from platform checks on ByPlatform
 * and Constants. The app code is read once at construction for the three medical-record calls, and
 * read again from VertifyDataUtil on each call everywhere else, sometimes lowercased and sometimes
 * replaced by a fixed string.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.api.DocpatManagerApi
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
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.norbetro.Constants

import io.reactivex.Observable

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DocpatManagerImplModel : BaseModel(), IDocpatManagerModel {
    /**
     * Read once in init, so a later change to VertifyDataUtil's app code reaches only the methods
     * that read it per call, not the three medical-record methods that use this field.
     */
    private val mAppCode: String

    init {
        mAppCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
    }

    /**
     * Sends only the body and passes no app code, like reqPrescriptionSize, which returns the same
     * list type.
     */
    override fun getprescriptiondetail(reqBody: NetReqBody): Observable<ResponseBody<ArrayList<PresDetailRes>>> {
        return createFitApi(DocpatManagerApi::class.java).getprescriptiondetail(reqBody)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Passes the cached mAppCode as is, without lowercasing, unlike the report-detail methods.
     */
    override fun getDoctorMedicalRecords(reqBody: NetReqBody): Observable<ResponseBody<List<MedicalRecordRes>>> {
        return createFitApi(DocpatManagerApi::class.java)
            .getDoctorMedicalRecords(mAppCode, reqBody).compose(SchedulesSwitch.applySchedulers())
    }

    override fun getDoctorMedicalRecordsInfo(reqBody: NetReqBody): Observable<ResponseBody<MedicalRecordInfoRes>> {
        return createFitApi(DocpatManagerApi::class.java)
            .getDoctorMedicalRecordsInfo(mAppCode, reqBody).compose(SchedulesSwitch.applySchedulers())
    }

    override fun getMedicalRecordsHtIntegrated(req: MedicalRecordsHtIntegratedReq): Observable<ResponseBody<List<MedicalRecordsHtIntegratedRes>>> {
        return createFitApi(DocpatManagerApi::class.java).getMedicalRecordsHtIntegrated(
            mAppCode,
            req
        ).compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * The path segment is chosen per call: if ByPlatform.hasYc() holds, the fixed string is used.
     * Otherwise the current app code is lowercased, so an app code "ABC" is sent as "abc".
     */
    override fun reqInsReportDetails(insReportSubEntity: InspectionReportSubEntity): Observable<ResponseBody<InspectionReportSubResEntity>> {

        val appCodelower: String
        if (ByPlatform.hasYc())
            appCodelower = "ycsrmyy"
        else
            appCodelower = VertifyDataUtil.getInstance().appCode.toLowerCase()
        return createFitApi(DocpatManagerApi::class.java).reqInsReportDetails(appCodelower, insReportSubEntity)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Picks the app code with the same two-way rule as reqInsReportDetails, but calls the
     * check-report endpoint and expects CheckReportSubResEntity.
     */
    override fun reqCheckReportDetails(insReportSubEntity: InspectionReportSubEntity): Observable<ResponseBody<CheckReportSubResEntity>> {

        val appCodelower: String
        if (ByPlatform.hasYc())
            appCodelower = "ycsrmyy"
        else
            appCodelower = VertifyDataUtil.getInstance().appCode.toLowerCase()

        return createFitApi(DocpatManagerApi::class.java).reqCheckReportDetails(appCodelower, insReportSubEntity)
            .compose(SchedulesSwitch.applySchedulers())
    }

    override fun reqPrescriptionSize(reqBody: NetReqBody): Observable<ResponseBody<ArrayList<PresDetailRes>>> {
        return createFitApi(DocpatManagerApi::class.java).reqPrescriptionSize(reqBody)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Chooses between two endpoints. When Constants.isHt() or Constants.isYASAll() holds, it sends
     * only the request. In every other case it calls the NDE variant and adds the app code
     * unchanged, not lowercased.
     */
    override fun reqHistoryPreList(historyPre: HistoryPresReq): Observable<ResponseBody<HistoryPrescriptionDat>> {
        if(Constants.isHt() || Constants.isYASAll()){
            return createFitApi(DocpatManagerApi::class.java).reqHistoryPreList(historyPre).compose(SchedulesSwitch.applySchedulers())
        }else{
            return createFitApi(DocpatManagerApi::class.java).reqHistoryPreListNDE(historyPre,
                VertifyDataUtil.getInstance().appCode
            ).compose(SchedulesSwitch.applySchedulers())
        }

    }

    /**
     * The ByPlatform.hasXaJde() branch is checked first and returns early, so on that platform the
     * Yc and FCSRMYY checks below never run and most of checkParam is not sent.
     */
    override fun reqYcCheckReportList(checkParam: CheckInspectParam): Observable<ResponseBody<CheckInspectListData>> {
        if (ByPlatform.hasXaJde()) {
            // query the last year up to today
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Moves the calendar back one calendar year, so the window starts on the same day one
            // year before today.
            calendar.add(Calendar.YEAR, -1)
            // Keeps only cardNo and patientId from checkParam, and adds the literal 1, the two
            // yyyy-MM-dd dates (start from the calendar, end from a fresh Date) and the literal
            // "661", passed as given.
            val rr = JdeCheckInspectParam(
                checkParam.cardNo,
                1,
                checkParam.patientId,
                TimeUtils.date2String(calendar.time, "yyyy-MM-dd"),
                TimeUtils.date2String(Date(), "yyyy-MM-dd"), "661"
            )
            return createFitApi(DocpatManagerApi::class.java).reqJdeCheckReportList(rr)
                .compose(SchedulesSwitch.applySchedulers())
        }
        // Three-way app code choice: ByPlatform.hasYc() gives the fixed string.
        // Constants.isFCSRMYY() keeps the app code in its original case. Every other case
        // lowercases it.
        val appCodelower: String

        if (ByPlatform.hasYc()) {
            appCodelower = "ycsrmyy"
        } else if (Constants.isFCSRMYY()) {
            appCodelower = VertifyDataUtil.getInstance().appCode
        } else {
            appCodelower = VertifyDataUtil.getInstance().appCode.toLowerCase()
        }

        return createFitApi(DocpatManagerApi::class.java)
            .reqYcCheckReportList(appCodelower, checkParam).compose(SchedulesSwitch.applySchedulers())
    }

    override fun reqNdeCheckReportList(checkParam: NDECheckInspectParam): Observable<ResponseBody<CheckInspectListData>> {
        // Always lowercases, with no platform override, and reqNdeInspectReportList below does the
        // same.
        val appCodelower = VertifyDataUtil.getInstance().appCode.toLowerCase()
        return createFitApi(DocpatManagerApi::class.java)
            .reqNdeCheckReportList(appCodelower, checkParam).compose(SchedulesSwitch.applySchedulers())
    }

    override fun reqNdeInspectReportList(checkParam: NDECheckInspectParam): Observable<ResponseBody<CheckInspectListData>> {
        val appCodelower = VertifyDataUtil.getInstance().appCode.toLowerCase()
        return createFitApi(DocpatManagerApi::class.java)
            .reqNdeInspectReportList(appCodelower, checkParam).compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Sends the app code unchanged to one of two endpoints. The JDE variant is used when
     * ByPlatform.hasXaJde() or Constants.isHLWZS() holds, and the plain one otherwise.
     */
    override fun getPatientCardNo(patientId: PParam): Observable<ResponseBody<PatientCardNO>> {
        var dd: Observable<ResponseBody<PatientCardNO>>
        if (ByPlatform.hasXaJde() || Constants.isHLWZS())
            dd = createFitApi(DocpatManagerApi::class.java)
                .getPatientCardNoJDE(VertifyDataUtil.getInstance().appCode, patientId)
                .compose(SchedulesSwitch.applySchedulers())
        else
            dd = createFitApi(DocpatManagerApi::class.java)
                .getPatientCardNo(VertifyDataUtil.getInstance().appCode, patientId)
                .compose(SchedulesSwitch.applySchedulers())
        return dd
    }

    /**
     * Unlike reqYcCheckReportList, this passes the raw app code and applies no platform branching.
     */
    override fun reqByCheckReportList(checkParam: CheckInspectParam): Observable<ResponseBody<CheckInspectListData>> {
        return createFitApi(DocpatManagerApi::class.java)
            .reqByCheckReportList(VertifyDataUtil.getInstance().appCode, checkParam)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * When Constants.isFCSRMYY() holds, the request goes to the same endpoint as
     * reqInsReportDetails, but with the raw app code and no Yc substitution. Otherwise it goes to
     * the By inspection-detail endpoint.
     */
    override fun reqByInspectReportDetail(checkParam: InspectionReportSubEntity): Observable<ResponseBody<InspectionReportSubResEntity>> {
        if (Constants.isFCSRMYY()) {
            return createFitApi(DocpatManagerApi::class.java)
                .reqInsReportDetails(VertifyDataUtil.getInstance().appCode, checkParam)
                .compose(SchedulesSwitch.applySchedulers())
        } else {
            return createFitApi(DocpatManagerApi::class.java)
                .reqByInspectReportDetail(VertifyDataUtil.getInstance().appCode, checkParam)
                .compose(SchedulesSwitch.applySchedulers())
        }
    }

    /**
     * Mirrors reqByInspectReportDetail for check reports: under Constants.isFCSRMYY() it reuses
     * the reqCheckReportDetails endpoint with the raw app code, and otherwise calls the By
     * check-detail endpoint.
     */
    override fun reqByCheckReportDetail(checkParam: InspectionReportSubEntity): Observable<ResponseBody<CheckReportSubResEntity>> {
        if (Constants.isFCSRMYY()) {
            return createFitApi(DocpatManagerApi::class.java)
                .reqCheckReportDetails(VertifyDataUtil.getInstance().appCode, checkParam)
                .compose(SchedulesSwitch.applySchedulers())
        } else {
            return createFitApi(DocpatManagerApi::class.java)
                .reqByCheckReportDetail(VertifyDataUtil.getInstance().appCode, checkParam)
                .compose(SchedulesSwitch.applySchedulers())
        }
    }
}
