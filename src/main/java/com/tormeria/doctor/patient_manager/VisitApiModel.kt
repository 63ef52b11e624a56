/*
 * Wraps VisitApi calls so that each call returns a MutableLiveData built by BaseVm.of.
 */
package com.tormeria.doctor.patient_manager

import androidx.lifecycle.MutableLiveData
import com.tormeria.doctor.patient_manager.api.VisitApi
import com.tormeria.doctor.patient_manager.entity.VisitRecordData
import com.tormeria.doctor.patient_manager.entity.VisitRecordParam
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.BaseVm
import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * The follow-up calls of VisitApi as LiveData.
 */
class VisitApiModel : BaseVm<VisitApi>() {
    /**
     * 获取患者的随访记录
     */
    fun getVisitRecord(param: VisitRecordParam): MutableLiveData<ResponseBody<VisitRecordData>> {
        // The app code of the logged-in doctor is added as the first argument, so callers pass
        // only the record parameters. A null getInstance() passes null on to of.
        return of(getInstance()?.getVisitRecord(VertifyDataUtil.getInstance().appCode, param))
    }
}
