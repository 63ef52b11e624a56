package com.soldenia.common.byh.api;

import com.google.gson.JsonObject;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.LiveResponseEntity;
import com.soldenia.common.byh.entity.VideoCourseRecord;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/***
 * 直播相关接口
 */
public interface ILiveApi {
    /**
     * 获取直播的签名
     */
    @GET("/consultation/api/webRtc/importUser")
    Observable<ResponseBody<LiveResponseEntity>> getUserSign(@Query("userId") int userId, @Query("orderId") long orderId);


    /**
     * 发起混流
     */
    @POST ("/cloud/imsys/common/txmixedflow")
    Observable<ResponseBody> complexStream(@Body JsonObject jsonObject);

    /**
     * 发起双向连麦
     */
    @POST ("cloud/imsys/muc/multiChannelMixed")
    Observable<ResponseBody> multiChannelMixed(@Body JsonObject jsonObject);

    /**
     * 记录直播/点播观看日志
     */
    @POST("/cloud/lecture/doctorCourseInfo/videoCourseRecord")
    Observable<ResponseBody<Object>> videoCourseRecord(@Body VideoCourseRecord courseRecord);

    /**
     * 获取课程观看人数
     */
    @GET("/cloud/lecture/v2/courseInfo/countViewNum")
    Observable<ResponseBody<Object>> getLearnNum(@Query("courseId") String courseId);


}
