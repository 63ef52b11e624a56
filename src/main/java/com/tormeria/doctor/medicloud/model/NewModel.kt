/*
 * Groups the NewApi calls for main detail, doctor lists, edit data, patient search, drug
 * submission and the patient apply list, detail, reject and approve flow. Each method builds a
 * NewApi client through createFitApi, calls one endpoint and applies
 * SchedulesSwitch.applySchedulers(). Most calls read the appCode from the VertifyDataUtil
 * singleton at call time, so it must already be set before they run. The class keeps no state of
 * its own.
 */
package com.tormeria.doctor.medicloud.model

import com.tormeria.doctor.medicloud.api.NewApi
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
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch

import io.reactivex.Observable

class NewModel : BaseModel() {

    /**
     * The request is forwarded without an appCode; this call and doctorlist are the two that send
     * none.
     */
    fun mainDetail(req : NewEleDetailsReq):Observable<ResponseBody<NewEleDetailsRes>> {
        return createFitApi(NewApi::class.java)
                .mainDetail(req)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun doctorlist(req : NewEleListReq):Observable<ResponseBody<NewEleListRes>> {
        return createFitApi(NewApi::class.java)
                .doctorlist(req)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * The bare id is wrapped in a new EditMainModel because the endpoint takes a body object. A
     * null mainId is copied into the model as it stands.
     */
    fun editMain(mainId: String?): Observable<ResponseBody<EditMainRespsone>> {
        val model = EditMainModel()
        model.mainId = mainId
        return createFitApi(NewApi::class.java)
                .editMain(VertifyDataUtil.getInstance().appCode,model)
                .compose(SchedulesSwitch.applySchedulers())

    }

    /**
     * Searches patients by the given name parameter together with the current appCode.
     */
    fun searchPatientList(pp: PatientNameParam): Observable<ResponseBody<List<PatientInfoEntity>>>{
        return createFitApi(NewApi::class.java)
                .getPatientInfoList(VertifyDataUtil.getInstance().appCode,pp)
                .compose(SchedulesSwitch.applySchedulers())
    }


    /**
     * Response content is typed as Any, so callers can rely only on the ResponseBody wrapper.
     */
    fun drugCommit(op: TwoChannelObtainPresEntity): Observable<ResponseBody<Any>> {
        return createFitApi(NewApi::class.java)
                .commitChannelDrugObtain(VertifyDataUtil.getInstance().appCode,op)
                .compose(SchedulesSwitch.applySchedulers())

    }

    /**
     * Fetches a patient's apply list as a single ApplyData object rather than a bare list.
     */
    fun getPatientApplyList(op: ApplyListParam): Observable<ResponseBody<ApplyData>> {
        return createFitApi(NewApi::class.java)
                .getPatientApplyList(VertifyDataUtil.getInstance().appCode,op)
                .compose(SchedulesSwitch.applySchedulers())

    }

    /**
     * The same appCode value is sent twice, as the first argument and again after the id.
     */
    fun getPatientApplyDetail(id:String): Observable<ResponseBody<ApplyDetailData>> {
        return createFitApi(NewApi::class.java)
                .getApplyDetail(VertifyDataUtil.getInstance().appCode,id,VertifyDataUtil.getInstance().appCode)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Sends a reject decision for an apply; as with commitApply, only the ResponseBody wrapper is
     * typed.
     */
    fun commitRejectApply(op: CommitParam): Observable<ResponseBody<Any>> {
        return createFitApi(NewApi::class.java)
                .commitRejectApply(VertifyDataUtil.getInstance().appCode,op)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Sends an approve decision built by the caller in CommitApplyParam, along with the current
     * appCode.
     */
    fun commitApply(op: CommitApplyParam): Observable<ResponseBody<Any>> {
        return createFitApi(NewApi::class.java)
                .commitApply(VertifyDataUtil.getInstance().appCode,op)
                .compose(SchedulesSwitch.applySchedulers())
    }
}
