package com.eltavel.lib.byhim.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.v2.PushNoticeEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息通知列表
 */
public interface MsgNoticeApi {
    /** A page (pageIndex from 1) of the user's notices of a service type, newest first. */
    @GET("/cloud/sysinfocloud/pushMessage/getPushNoticeList")
    Observable<ResponseBody<List<PushNoticeEntity>>> getMsgNoticeList(@Query("userId") String userId, @Query("serviceType") String serviceType,
                                                                    @Query("onlyUnread") boolean onlyUnread, @Query("pageIndex") int pageIndex,
                                                                    @Query("pageSize") int pageSize);
}
