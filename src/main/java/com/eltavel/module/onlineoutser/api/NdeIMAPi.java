package com.eltavel.module.onlineoutser.api;

import com.eltavel.module.onlineoutser.data.CommunityChatList;
import com.eltavel.module.onlineoutser.data.CommunityChatParam;
import com.eltavel.module.onlineoutser.data.CommunityUnReadNum;
import com.eltavel.module.onlineoutser.data.DoctorChatMsg;
import com.eltavel.module.onlineoutser.data.ImAccountReq;
import com.eltavel.module.onlineoutser.data.ImAccountRes;
import com.eltavel.module.onlineoutser.data.NewDoctorChatMsg;
import com.eltavel.module.onlineoutser.data.req.NDEGetMessageListBean;
import com.eltavel.module.onlineoutser.model.NDEPatientManageModel;
import com.soldenia.common.base.ResponseBody;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * im接口
 */
public interface NdeIMAPi {

    /**
     * 查询im账号
     */
    @POST("/{appCode}/health/api/v1/imMessage/queryImAccount")
    Observable<ResponseBody<ImAccountRes>> getIMAccount(@Path("appCode") String appCode, @Body ImAccountReq imAccountReq);
    /**
     * 查询群组列表
     */
    @POST("/{appCode}/health/api/v1/patientIm/getImGroupList")
    Observable<ResponseBody<CommunityChatList>> getIMCommunityList(@Path("appCode") String appCode, @Body CommunityChatParam chatParam);
    /**
     * 增加群组未读数
     */
    @POST("/{appCode}/health/api/v1/msgCount/addUnRead")
    Observable<ResponseBody<Object>> getIMCommunityUnRead(@Path("appCode") String appCode, @Body CommunityUnReadNum unReadNum);

    /**
     * 结束会话
     */
    @GET("/{appCode}/health/api/v1/imMessage/endSession")
    Observable<ResponseBody<Object>> endSession(@Path("appCode") String appCode, @Query("groupId") String topicId);

    /**
     * 开始会话
     */
    @GET("/{appCode}/health/api/v1/imMessage/startSession")
    Observable<ResponseBody<Object>> startSession(@Path("appCode") String appCode, @Query("groupId") String topicId);

    /**
     * 查询im常用语
     */
    @GET("/cloud/doctorbasedata/commonWords/queryByDoctorId")
    Observable<ResponseBody<List<DoctorChatMsg>>> getDoctorChatCommonMsg(@Query("doctorId") String doctorId);

    /**
     * 删除im常用语
     */
    @GET("/cloud/doctorbasedata/commonWords/deleteCommonWords")
    Observable<ResponseBody<Object>> deleteDoctorChatCommonMsg(@Query("id") Long id);

    /**
     * 新增im常用语
     */
    @POST("/cloud/doctorbasedata/commonWords/saveCommonWords")
    Observable<ResponseBody<Object>> saveDoctorChatCommonMsg(@Body NewDoctorChatMsg newChatMsg);

    /**
     * 修改im常用语
     */
    @POST("/cloud/doctorbasedata/commonWords/saveCommonWords")
    Observable<ResponseBody<Object>> updateDoctorChatCommonMsg(@Body DoctorChatMsg chatMsg);

    /**
     * 条件查询会话
     */
    @POST("/{appCode}/{visitPlant}/api/v1/imMessage/getMessageList")
    Observable<ResponseBody<List<NDEPatientManageModel>>> getMessageList(@Body NDEGetMessageListBean body,@Path("appCode") String appCode,@Path("visitPlant") String visitPlant);

}
