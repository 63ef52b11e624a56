/*
 * Declares the referral endpoints as Retrofit calls that return RxJava observables of
 * ResponseBody. SeledoctorActivity chains hospitalList and then doctorList, and
 * TransferApplyActivity reads applyDetail. The detail comes back as an untyped map rather than a
 * bean.
 */
package com.tormeria.module_bothreferral.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.PatientEntity;
import com.tormeria.module_bothreferral.adapter.PatientListAdater;
import com.tormeria.module_bothreferral.bean.req.SubmitTransferApplyBean;
import com.tormeria.module_bothreferral.bean.res.ReferralDoctorBean;
import com.tormeria.module_bothreferral.bean.res.ReferralHospitalBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two-way referral: receiving hospitals and doctors, patient lookup, creating an application
 * and reading it back.
 */
public interface ReferralApi {
    @GET("/cloud/referral/hospital/list")
    Observable<ResponseBody<List<ReferralHospitalBean>>> hospitalList(@Query("appCode") String appCode);

    /**
     * hospitalId is a primitive long, so it is always sent; callers pass the id of the hospital
     * picked from hospitalList.
     */
    @GET("/cloud/referral/doctor/list")
    Observable<ResponseBody<List<ReferralDoctorBean>>> doctorList(@Query("hospitalId") long hospitalId);

    /** Finds the patient with this ID number, or registers one, and answers the stored patient. */
    @POST("/cloud/referral/patient/savePatientInfo")
    Observable<ResponseBody<PatientEntity>> savePatientInfo(@Body PatientListAdater.Data body);

    /** Answers the new application's id. */
    @POST("/cloud/referral/order/createNewApply")
    Observable<ResponseBody<Integer>> createNewApply(@Body SubmitTransferApplyBean body);

    /**
     * Answers a loose key-value map, so callers must know the keys, such as patientName and
     * statusName.
     */
    @GET("/cloud/referral/order/detail")
    Observable<ResponseBody<Map<String, Object>>> applyDetail(@Query("id") String id);
}
