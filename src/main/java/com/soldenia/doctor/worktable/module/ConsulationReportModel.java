/*
 * Fetches a doctor's consultation reports filtered by status and keyword, building
 * ConsulationReportApi on each call.
 */
package com.soldenia.doctor.worktable.module;

import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.worktable.api.ConsulationReportApi;
import com.soldenia.doctor.worktable.entity.BaseResponse;
import com.soldenia.doctor.worktable.entity.res.ConsulationReportEntity;

import java.util.List;

import io.reactivex.Observable;

/** The consultation-report list call; answers on the main thread. */
public class ConsulationReportModel extends BaseModel {
    /**
     * status and keyWord go to the API unchanged; nothing here checks, trims or defaults them.
     */
    public Observable<BaseResponse<List<ConsulationReportEntity>>> getDoctorReportList(String doctorId, String status, String keyWord) {
        return createFitApi(ConsulationReportApi.class).getDoctorReportList(doctorId, status, keyWord).compose(SchedulesSwitch.applySchedulers());
    }
}
