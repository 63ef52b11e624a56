/*
 * Declares the Retrofit endpoints the doctor worktable uses for schedule lists, patient message
 * management and switching a doctor's scheduling service. Each method returns an RxJava Observable
 * wrapping a ResponseBody, so the Retrofit instance that builds it needs an RxJava 2 call adapter.
 * The request is only sent when a caller subscribes. Most calls put the organization code in the
 * path and send a JSON body.
 */
package com.soldenia.doctor.worktable.api.online;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.doctor.worktable.entity.AllDoctorInteractItem;
import com.soldenia.doctor.worktable.entity.DoctorParam;
import com.soldenia.doctor.worktable.entity.DoctorPartitionInfo;
import com.soldenia.doctor.worktable.entity.InteractAnswer;
import com.soldenia.doctor.worktable.entity.InteractParam;
import com.soldenia.doctor.worktable.entity.NewScheduleData;
import com.soldenia.doctor.worktable.entity.ReqYaoShiEntity;
import com.soldenia.doctor.worktable.entity.ScheduListResEntity;
import com.soldenia.doctor.worktable.entity.ScheduleStatusParam;
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DocOptApi {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. Both values go as query parameters, and a null value leaves its
     * parameter out.
     */
    @GET("zhjy/lyzxyy/api/v1/schedule/getDoctorScheduleList")
    Observable<ResponseBody<List<ScheduListResEntity>>> reqScheduleList(@Query("organCode")String organCode, @Query("doctorId")String doctorId);

    /**
     * Posts to the same path as reqYaoShiScheduleList, with the same argument order and response
     * type.
     */
    @POST("/{organCode}/medicalcloud/api/shcedule/v1/doctorScheduleListNew")
    Observable<ResponseBody<List<ScheduResEntity>>> reqDoctorScheduleList(@Path("organCode") String organCode, @Body ReqYaoShiEntity reqYaoShiEntity);

    /**
     * The leading slash makes this path replace any path in the base URL. reqScheduleManagerList
     * targets the same endpoint, and Retrofit parses the reply into whichever element type the
     * called method declares.
     */
    @POST("/{organCode}/netinquiry/doctor/doctorScheduleListNew")
    Observable<ResponseBody<List<NewScheduleData>>> reqNewScheduleManagerList(@Body ReqWebBody webBody, @Path("organCode") String organCode) ;


    @POST("/{organCode}/netinquiry/doctor/doctorScheduleListNew")
    Observable<ResponseBody<List<ScheduResEntity>>> reqScheduleManagerList(@Body ReqWebBody webBody, @Path("organCode") String organCode) ;


    @POST("/{organCode}/medicalcloud/api/shcedule/v1/doctorScheduleListNew")
    Observable<ResponseBody<List<ScheduResEntity>>> reqYaoShiScheduleList(@Path("organCode") String organCode, @Body ReqYaoShiEntity reqYaoShiEntity) ;

    //留言管理接口
    @POST("/{organCode}/health-jkgl/api/v1/interact/viewMessage")
    Observable<ResponseBody<List<AllDoctorInteractItem>>> reqDoctorInteractList(@Path("organCode") String organCode, @Body InteractParam param);


    //留言管理接口
    @POST("/{organCode}/health-jkgl/api/v1/interact/diseaseDoctorDetails")
    Observable<ResponseBody<DoctorPartitionInfo>> getInteractDoctorInfo(@Path("organCode") String organCode, @Body DoctorParam param);

    //留言管理接口
    @POST("/{organCode}/health-jkgl/api/v1/interact/addedMessage")
    Observable<ResponseBody<Object>> leaveMessageToPatient(@Path("organCode") String organCode, @Body InteractAnswer param);

    /**
     * 排班开关状态
     */
    @POST("/{organCode}/cbsservice/serviceDoctor/manageDocService")
    Observable<ResponseBody<Object>> changeScheduleStatus(@Body ScheduleStatusParam param, @Path("organCode") String organCode);
}
