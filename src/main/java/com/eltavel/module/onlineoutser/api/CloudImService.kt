/*
 * Declares Retrofit endpoints for a doctor's paged Tencent MDT conversation list, paged IM message
 * history, approving or rejecting an admission record, and recalling a message. The first two
 * unwrap to ResponseBody, while the audit and recall calls use BaseResponse.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.GetIMRecord
import com.eltavel.module.onlineoutser.data.req.RevokedMsgReq
import com.eltavel.module.onlineoutser.data.res.ImCapMsgEntity
import com.eltavel.module.onlineoutser.data.res.TencentTMData
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CloudImService {

    /**
     * Paging is sent as query parameters, for example doctorId=d1&pageNum=1&pageSize=20.
     */
    @GET("/cloud/consultation/api/tencent/rtc/mdt/tencentListMdtV2")
    fun getTencConverList(@Query("doctorId")doctorId:String,
                          @Query("pageNum")pageNum:Int,
                          @Query("pageSize")pageSize:Int):
            Observable<ResponseBody<TencentTMData>>

    /**
     * 查询IM 会话记录（分页）
     */
    @POST("/cloud/imsys/immsg/getimmsg")
    fun getTencImMgsList(@Body req: GetIMRecord):
            Observable<ResponseBody<List<ImCapMsgEntity>>>
    /**
     * 更新状态
     */
    @GET("/{appCode}/netinquiry/admission/auditAdmRecord")
    fun assistantAgreeReject(@Path("appCode") code:String,@Query("admId")admId:String,
                             @Query("status")status:Int):
            Observable<BaseResponse<Any>>
    /**
     * 撤回消息
     */
    @POST("/cloud/imsys/immsg/recall")
    fun revokedMsg(@Body req: RevokedMsgReq): Observable<BaseResponse<Any>>
}
