/*
 * Retrofit interface with two calls, each returning an RxJava Observable that emits the parsed
 * ResponseBody. One posts a request and gets a page of doctors; the other takes nothing and gets
 * the department list.
 */
package com.soldenia.doctor.worktable.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.doctor.worktable.entity.req.ConsultationDoctorReq;
import com.soldenia.doctor.worktable.entity.res.ConsultationDeptRes;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The doctors that can be invited to a consultation, and their departments. */
public interface ConsultationDoctorApi {
    /**
     * The filter and paging values travel in the request body; the reply is a single PageEntity
     * page of ContentBean.
     */
    @POST("/cloud/doctorbasedata/consultation/getConsultationDoctorList")
    Observable<ResponseBody<PageEntity<ContentBean>>> getConsultationDoctorList(@Body ConsultationDoctorReq req);

    /**
     * This call has no query or path values, and the list comes back whole, not paged.
     */
    @GET("/cloud/doctorbasedata/consultation/getConsultationDeptList")
    Observable<ResponseBody<List<ConsultationDeptRes>>> getConsultationDeptList();
}
