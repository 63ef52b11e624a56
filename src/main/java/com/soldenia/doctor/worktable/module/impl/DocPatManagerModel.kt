/*
 * Builds the patient manager's Api on each call and passes both requests through applySchedulers.
 * The search reads the doctor id from VertifyDataUtil at the moment of the call, so it always uses
 * the current doctor.
 */
package com.soldenia.doctor.worktable.module.impl

import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.entity.response.PatGroupDataRes
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.soldenia.doctor.worktable.entity.req.SaveDocPatRelatReq
import com.tormeria.doctor.patient_manager.api.Api
import io.reactivex.Observable

/**
 * The signed-in doctor's patients, through the patient manager's API: the search by name and the
 * save of a new doctor-patient relation.
 */
class DocPatManagerModel : BaseModel() {

    fun queryDoctorFocusInfo(searchParam: String): Observable<ResponseBody<List<PatGroupDataRes>>> {
        return createFitApi(Api::class.java).searchPatient(searchParam, VertifyDataUtil.getInstance().doctorId)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun saveDoctorPatientRelation(reqBody: SaveDocPatRelatReq?): Observable<ResponseBody<Any>> {
        // reqBody!! throws NullPointerException on null before any request is built, so callers
        // must pass a body even though the type allows null.
        return createFitApi(Api::class.java).savePatientDoctorRelation(reqBody!!)
            .compose(SchedulesSwitch.applySchedulers())
    }
}
