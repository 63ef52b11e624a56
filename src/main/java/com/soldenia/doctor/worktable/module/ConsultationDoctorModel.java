/*
 * Holds the two requests behind choosing a consultation doctor: a paged doctor list and the
 * department list. Each builds ConsultationDoctorApi on every call and passes the result through
 * applySchedulers.
 */
package com.soldenia.doctor.worktable.module;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.worktable.api.ConsultationDoctorApi;
import com.soldenia.doctor.worktable.entity.req.ConsultationDoctorReq;
import com.soldenia.doctor.worktable.entity.res.ConsultationDeptRes;

import java.util.List;

import io.reactivex.Observable;

/** The consultation-doctor calls; answers on the main thread. */
public class ConsultationDoctorModel extends BaseModel {
    /**
     * Paging and filters come in the request object; the answer is one PageEntity page of
     * ContentBean rows.
     */
    public Observable<ResponseBody<PageEntity<ContentBean>>> getDoctorList(ConsultationDoctorReq req) {
        return createFitApi(ConsultationDoctorApi.class).getConsultationDoctorList(req).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Takes no parameters, so nothing here filters the departments by doctor or hospital.
     */
    public Observable<ResponseBody<List<ConsultationDeptRes>>> getDeptList() {
        return createFitApi(ConsultationDoctorApi.class).getConsultationDeptList().compose(SchedulesSwitch.applySchedulers());
    }
}
