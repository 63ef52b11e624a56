package com.soldenia.common.byh.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.UpdateEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 全局接口
 */
public interface IGlobalApi {
    /**
     * 获取最新版本
     */
    @GET("/cloud/sysinfocloud/appVersion/getLatestVersion")
    Observable<ResponseBody<UpdateEntity>> checkUpdate(@Query("appCode") String appCode, @Query("deviceType") String deviceType);
}
