/*
 * Exposes patient-management server calls as LiveData. Each method gets the Api from
 * getInstance(), makes the request with a null-safe call and hands the resulting Observable to
 * of(), which produces the MutableLiveData returned to the caller. Most methods pass their
 * arguments straight through. A few wrap a single value in a request object, or add an appCode
 * read from VertifyDataUtil at call time. savePatientDoctorRelation is the one chained call: it
 * runs an ID check before the save.
 */
package com.tormeria.doctor.patient_manager

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.patient_manager.api.Api
import com.tormeria.doctor.patient_manager.entity.DeletePatInfoReq
import com.tormeria.doctor.patient_manager.entity.HtPatientInfoData
import com.tormeria.doctor.patient_manager.entity.NDEPatientDetailEntity
import com.tormeria.doctor.patient_manager.entity.NdePatientDetailParam
import com.tormeria.doctor.patient_manager.entity.PatientInfoParam
import com.tormeria.doctor.patient_manager.entity.PatientLabelParam
import com.tormeria.doctor.patient_manager.entity.req.AddPatientReq
import com.tormeria.doctor.patient_manager.entity.req.CloudDrugReq
import com.tormeria.doctor.patient_manager.entity.req.DocRelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.req.DoctorArdeeReporeReqVo
import com.tormeria.doctor.patient_manager.entity.req.EditRelationGroupReq
import com.tormeria.doctor.patient_manager.entity.req.PParam
import com.tormeria.doctor.patient_manager.entity.req.PatientChatParam
import com.tormeria.doctor.patient_manager.entity.req.PatientParam
import com.tormeria.doctor.patient_manager.entity.req.RelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.req.SortRelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo
import com.tormeria.doctor.patient_manager.entity.res.IdCardInfoEntity
import com.tormeria.doctor.patient_manager.entity.res.PatientCardNO
import com.tormeria.doctor.patient_manager.entity.res.PatientGroupMyRes
import com.tormeria.doctor.patient_manager.entity.res.PatientReportsRes
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes
import com.tormeria.doctor.patient_manager.entity.res.SearchPatientRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.BaseVm
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.entity.model.DeleteDocRelationGroupNew
import com.soldenia.common.byh.entity.model.IdCardInfo
import com.soldenia.common.byh.util.VertifyDataUtil
import com.norbetro.Constants

import io.reactivex.Observable

/**
 * Every method depends on getInstance(); when it returns null, the ?. chain yields null, no
 * request is made, and null is what of() receives.
 */
class Model : BaseVm<Api>(){
    /**
     * Wraps the bare url string in an IdCardInfo request object before the call.
     */
    fun  getIdCardInfo(url: String): MutableLiveData<ResponseBody<IdCardInfoEntity>>{
        return of( getInstance()?.getIdCardInfo(IdCardInfo(url)))
    }

    fun  saveHtLabel(req: PatientLabelParam): MutableLiveData<ResponseBody<Any>>{
        return of( getInstance()?.saveHtLabel(req))
    }

    fun  searchDiagnoResultList(req: CloudDrugReq): MutableLiveData<ResponseBody<SearchDiagnoRes>>{
        return of( getInstance()?.searchDiagnoResultList(req))
    }
    /**
     * 新建分组
     */
    fun addDocRelationGroupNew(params: DocRelationGroupReqVo): MutableLiveData<ResponseBody<DocRelationGroupRespVo>> {
        return of(getInstance()?.addDocRelationGroupNew(params))
    }

    /**
     * 删除分组
     */
    fun deleteDocRelationGroupNew(gId: String): MutableLiveData<ResponseBody<Any>> {
        // Only the group id is needed, and it is wrapped in DeleteDocRelationGroupNew to form the
        // request.
        return of(getInstance()?.deleteDocRelationGroupNew(DeleteDocRelationGroupNew(gId)))
    }

    /**
     * 修改分组名称
     */
    fun updateRelationGroupName(params: EditRelationGroupReq): MutableLiveData<ResponseBody<Any>> {
        return of(getInstance()?.updateRelationGroupName(params))
    }

    /**
     * 修改分组排列顺序
     */
    fun sortRelationGroup(params: SortRelationGroupReqVo): MutableLiveData<ResponseBody<Any>> {
        return of(getInstance()?.sortRelationGroup(params))
    }

    /**
     * 查询医生分组
     */
    fun getDocRelationGroupList(docId: String, appCode: String): MutableLiveData<ResponseBody<List<DocRelationGroupRespVo>>> {
        // Uses the one-argument form of of(); the overload below makes the same request but
        // forwards the caller's isShowDialog flag as the second argument.
        return of(getInstance()?.getDocRelationGroupList(docId, appCode))
    }

    /**
     * 查询医生分组
     */
    fun getDocRelationGroupList(docId: String, appCode: String, isShowDialog: Boolean): MutableLiveData<ResponseBody<List<DocRelationGroupRespVo>>> {
        return of(getInstance()?.getDocRelationGroupList(docId, appCode),isShowDialog)
    }

    fun myGroupPatientInfo(appCode: String,doctorId:String): MutableLiveData<ResponseBody<List<PatientGroupMyRes>>> {
        // Passes false as the second argument of of(), the same slot that the overload above fills
        // from isShowDialog.
        return of(getInstance()?.myGroupPatientInfo(appCode,doctorId),false)
    }

    /**
     * 先校验身份证与姓名，通过后再保存医患关系
     */
    fun savePatientDoctorRelation(params: AddPatientReq): MutableLiveData<ResponseBody<Any>> {
        // Builds a two-step chain: verifyIdCardInfo is called with the patient name and
        // params.code, and in flatMap its response decides whether savePatientDoctorRelation is
        // requested with the same params.
        val observable: Observable<ResponseBody<Any>>? =
            getInstance()?.verifyIdCardInfo(params.patientName.toString(), params.code)
                ?.flatMap<ResponseBody<Any>> { responseBody ->
                    val idCardInfo = responseBody.data
                    // The literal is on the left, so a null code compares false and falls into the
                    // mismatch branch; only an exact "0" lets the save go ahead, while a code of
                    // "1", for example, shows the toast and sends no save request.
                    if ("0" == idCardInfo.code) {
                        getInstance()?.savePatientDoctorRelation(params)
                    } else {
                        ToastUtils.showShort("身份证与姓名不匹配，请核对信息后重新输入")
                        // An empty Observable completes without emitting, so on a mismatch no save
                        // response flows into of(); the toast is the only feedback.
                        Observable.empty()
                    }
                }
        // If getInstance() was null at the first step, observable is null here and of() receives
        // null.
        return of(observable)
    }

    /**
     * 查询待复核报告列表
     */
    fun selectPatientReport(doctorId:String,appCode:String): MutableLiveData<ResponseBody<List<PatientReportsRes>>> {
        return of(getInstance()?.selectPatientReport(doctorId,appCode))
    }

    /**
     * 医生拒绝复核
     */
    fun refusedReport(req: DoctorArdeeReporeReqVo): MutableLiveData<ResponseBody<Any>> {
        return of(getInstance()?.refusedReport(req))
    }

    /**
     * 医生同意复核
     */
    fun agreeReport(req: DoctorArdeeReporeReqVo): MutableLiveData<ResponseBody<Any>> {
        return of(getInstance()?.agreeReport(req))
    }

    fun  searchPatient(key: String,doctorId:String): MutableLiveData<ResponseBody<List<SearchPatientRes>>>{
        return of( getInstance()?.searchPatient(key,doctorId))
    }

    fun  updateRelationGroup(params: RelationGroupReqVo): MutableLiveData<ResponseBody<Any>>{
        return of( getInstance()?.updateRelationGroup(params))
    }

    /**
     * 查询待复核数量
     */
    fun getUntreatedCount(doctorId:Long,appCode:String): MutableLiveData<ResponseBody<Int>> {
        // Takes doctorId as a Long, unlike the String ids used by the other methods, and passes
        // false as the second argument of of().
        return of( getInstance()?.getUntreatedCount(doctorId, appCode),false)
    }

    /**
     * 医IM-根据Id获取患者信息
     */
    fun getPatientInfoByPatientId(patientId: String,docotorId:String): MutableLiveData<ResponseBody<DocPatientRelationRepVo>> {
        // Passes false as the second argument of of(), like the count query above.
        return of( getInstance()?.getPatientInfoByPatientId(patientId,docotorId),false)
    }

    /**
     * 创建患教聊天室
     */
    fun createPatientChat(chatParam : PatientChatParam): MutableLiveData<ResponseBody<String>> {
        // visitPath is "health-jkgl" when ByPlatform.hasXaJde() or Constants.isHLWZS() is true,
        // otherwise "health". appCode is read from VertifyDataUtil at call time.
        val observable = getInstance()?.createPatientChat(
            appCode = VertifyDataUtil.getInstance().appCode,
            visitPath = if (ByPlatform.hasXaJde() || Constants.isHLWZS()) "health-jkgl" else "health",
            chatParam = chatParam
        )
        // This is the only method here that passes true as the second argument of of().
        return of(observable, true)
    }
    /**
     * 查询患者信息
     */
    fun getHtPatientInfo(params:PatientInfoParam): MutableLiveData<ResponseBody<HtPatientInfoData>> {
        return of( getInstance()?.getHtPatientInfo(params))
    }
    /**
     * 删除患者
     */
    fun deleteDoctorPatientRelation(params: DeletePatInfoReq): MutableLiveData<ResponseBody<Any>> {
        return of( getInstance()?.deleteDoctorPatientRelation(params))
    }

    /**
     * 查询患者详情
     */
    fun getNdePatientDetail(params: NdePatientDetailParam):
            MutableLiveData<ResponseBody<NDEPatientDetailEntity>> {
        // appCode is read from VertifyDataUtil each time this method is called and is sent with
        // the request body; named arguments match the Api parameters.
        return of( getInstance()?.getNDEPatientDetail(
            appCode = VertifyDataUtil.getInstance().appCode,
            reqBody = params))
    }
    /**
     * 获取就诊卡号
     */
    fun getPatientCardNo(pId: PParam):MutableLiveData<ResponseBody<PatientCardNO>>{
        // Follows the same pattern as the detail query: the current appCode is added, and the
        // PParam object is passed as patientId.
        return of( getInstance()?.getPatientCardNo(
            appCode =VertifyDataUtil.getInstance().appCode,
            patientId = pId
        ))
    }
    /**
     * 获取患者数据
     */
    fun  getPDPatientData(info: PatientParam): MutableLiveData<ResponseBody<Any>>{
        // Passes the PatientParam through unchanged and returns an untyped response body, so
        // callers must interpret its data themselves.
        return of( getInstance()?.getPDPatientData(info))
    }

}
