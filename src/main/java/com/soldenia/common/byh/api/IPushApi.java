package com.soldenia.common.byh.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.db.entity.ByPushEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务端推送消息
 */
public interface IPushApi {
    /**
     * 获取未读的推送消息
     */
    @GET("/cloud/sysinfocloud/pushMessage/getUnreadPushList")
    Observable<ResponseBody<List<ByPushEntity>>> getPushEntitiesByType(@Query("userId") long userId, @Query("businessId") int businessId);

    /**
     * 按业务类型设为已读
     */
    @POST("/cloud/sysinfocloud/pushMessage/readPushByBusType")
    Observable<ResponseBody> readPushByBusType(@Query("userId") long userId, @Query("businessId") int businessId, @Query("businessType") String busType);
}
