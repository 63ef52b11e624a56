/*
 * Wraps five CloudDrugApi requests. Each one builds the API through BaseModel.createFitApi on
 * every call, passes it through SchedulesSwitch.applySchedulers, and returns the Observable for
 * the caller to subscribe to. The methods share no state, so they can be called in any order. Two
 * answer a bare Integer count, one answers unread heart-rate reports for a doctor and patient
 * pair, and two search diagnoses.
 */
package com.soldenia.doctor.worktable.module;

import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.worktable.api.CloudDrugApi;
import com.soldenia.doctor.worktable.entity.BaseResponse;
import com.soldenia.doctor.worktable.entity.req.CloudDrugReq;
import com.soldenia.doctor.worktable.entity.res.SearchDiagnoRes;
import com.soldenia.doctor.worktable.entity.res.SearchNewDiagnoRes;
import com.soldenia.doctor.worktable.entity.v2.HeartRateUnReadNum;

import java.util.List;

import io.reactivex.Observable;

/**
 * The worktable's count calls and the diagnosis search; each answers on the main thread.
 */
public class CloudDrugModel extends BaseModel {

    public Observable<BaseResponse<Integer>> getFamilyDoctorServerCheckSize(String appCode, String doctorId) {
        return createFitApi(CloudDrugApi.class).getFamilyDoctorServerCheckSize(appCode, doctorId).compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<BaseResponse<Integer>> getPatientsUnCheckSize(String doctorId) {
        return createFitApi(CloudDrugApi.class).getPatientsUnCheckSize(doctorId).compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<BaseResponse<HeartRateUnReadNum>> getHeartRateReportUnReadNum(String doctorId, String patientId) {
        return createFitApi(CloudDrugApi.class).getHeartRateReportUnReadNum(doctorId, patientId).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Takes the whole request object and answers a single SearchDiagnoRes.
     */
    public Observable<BaseResponse<SearchDiagnoRes>> searchDiagnoResultList(CloudDrugReq req) {
        return createFitApi(CloudDrugApi.class).searchDiagnoResultList(req).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Searches by keyword within one hospital and answers a plain list, unlike
     * searchDiagnoResultList.
     */
    public Observable<BaseResponse<List<SearchNewDiagnoRes>>> searchDiagnoResultListNew(String keyword, String hospitalId) {
        return createFitApi(CloudDrugApi.class).searchDiagnoResultListNew(keyword, hospitalId).compose(SchedulesSwitch.applySchedulers());
    }
}
