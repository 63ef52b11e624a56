/*
 * Wraps four CA calls of BJCAApi: the user CA status check, auth-code fetch, signing-job dispatch
 * and post-sign verification. Each one builds the API through createFitApi and passes the result
 * through SchedulesSwitch.applySchedulers before returning it. Every call yields a ResponseBody of
 * FaceCheckRes, so callers read the outcome of each step from that same type.
 */
package com.tormeria.doctor.ca.model.bj

import com.tormeria.doctor.ca.api.bj.BJCAApi
import com.tormeria.doctor.ca.entity.ht.FaceCheckRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch

import io.reactivex.Observable

import java.util.HashMap

class BJCAModel : BaseModel() {
    /**
     * 用户CA状态查询
     * @param idNumber 身份证号
     * @param organId 医院id
     */
    fun checkUserCa(idNumber: String?, organId: String?): Observable<ResponseBody<FaceCheckRes>> {
        // Both ids are nullable and go to the API unchanged, with no check here.
        return createFitApi(
            BJCAApi::class.java
        ).checkUserCa(idNumber, organId)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 身份认证授权取码
     * @param map
     * {
     *      "signCert":"证书信息",
     *      "userId":"身份证号",
     *      "userName":"姓名",
     *      "orderCode":"订单编号"
     * }
     */
    fun getAuthCode(map: HashMap<Any, Any>): Observable<ResponseBody<FaceCheckRes>> {
        // The map goes to the API as given; this class adds no keys and checks none.
        return createFitApi(BJCAApi::class.java).getAuthCode(map).compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 处方签名任务下发（模式1：签名验签服务）
     * @param map
     */
    fun getSignJobId(map: HashMap<Any, Any>): Observable<ResponseBody<FaceCheckRes>> {
        return createFitApi(BJCAApi::class.java).getSignJobId(map).compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 签名后结果接口校验
     * @param map
     */
    fun checkSignData(map: HashMap<Any, Any>): Observable<ResponseBody<FaceCheckRes>> {
        // Like the other calls, the result type is FaceCheckRes, so the verification outcome is
        // read from the same fields as the earlier steps.
        return createFitApi(BJCAApi::class.java).checkSignData(map).compose(SchedulesSwitch.applySchedulers())
    }

}
