/*
 * Implements IOnlineSuggModel by forwarding each call to an OnlineSuggModelApi instance obtained
 * from the inherited createFitApi, then applying the SchedulesSwitch.applySchedulers transformer
 * to the returned Observable. Most methods first read appCode from the VertifyDataUtil singleton
 * and pass it as the first argument, while addExitMoneyAppeal2 passes only its request. The class
 * holds no fields, so each call asks createFitApi for the API again.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.api.OnlineSuggModelApi
import com.eltavel.module.onlineoutser.data.req.AllRefundReq
import com.eltavel.module.onlineoutser.data.req.AppPealAddReq
import com.eltavel.module.onlineoutser.data.res.SuggModelItemRes
import com.eltavel.module.onlineoutser.utils.xzVideoListener.XKTokenEntity
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.entity.model.DeleteById
import com.soldenia.common.byh.entity.model.Getpatientnetinquiryorders
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch

import io.reactivex.Observable

/**
 * @Desc 在线报告 Model
 */
class OnlineSuggModel : BaseModel(), IOnlineSuggModel {
    
    override fun update(body: SuggModelItemRes): Observable<ResponseBody<Any>> {
        // appCode is read on every call rather than cached, so the value held at call time is the
        // one sent.
        val appCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
        return createFitApi(OnlineSuggModelApi::class.java).update(
            appCode,
            body
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Unlike update, this reads appCode through the no-argument getInstance(), so no application
     * context is handed to VertifyDataUtil.
     */
    override fun allRefund2(req: AllRefundReq): Observable<ResponseBody<Any>> {
        return createFitApi(OnlineSuggModelApi::class.java).allRefund2(
            VertifyDataUtil.getInstance().appCode,
            req
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * No appCode is attached here; the AppPealAddReq is forwarded as the only argument.
     */
    override fun addExitMoneyAppeal2(req: AppPealAddReq): Observable<ResponseBody<Any>> {
        return createFitApi(OnlineSuggModelApi::class.java).addExitMoneyAppeal2(req)
            .compose(SchedulesSwitch.applySchedulers())
    }

    override fun insert(body: SuggModelItemRes): Observable<ResponseBody<Any>> {
        val appCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
        return createFitApi(OnlineSuggModelApi::class.java).insert(
            appCode,
            body
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    override fun getById(id: Long): Observable<ResponseBody<SuggModelItemRes>> {
        val appCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
        return createFitApi(OnlineSuggModelApi::class.java).getById(
            appCode,
            id
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    override fun deleteById(id: Long): Observable<ResponseBody<Any>> {
        val appCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
        // The raw id is wrapped in a DeleteById object, so the API receives that object, whereas
        // getById sends the bare Long.
        return createFitApi(OnlineSuggModelApi::class.java).deleteById(
            appCode,
            DeleteById(id)
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 获取网络问诊记录
     */
    override fun getpatientnetinquiryorders(doctorId: String): Observable<ResponseBody<List<SuggModelItemRes>>> {
        val appCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
        // doctorId is wrapped in a Getpatientnetinquiryorders object before sending, the same way
        // deleteById wraps its id.
        return createFitApi(OnlineSuggModelApi::class.java).getpatientnetinquiryorders(
            appCode,
            Getpatientnetinquiryorders(doctorId)
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 获取问诊记录单号
     */
    override fun getXKTokenList(cardNo: String): Observable<ResponseBody<List<XKTokenEntity>>> {
        return createFitApi(OnlineSuggModelApi::class.java).getXKTokenList(
            VertifyDataUtil.getInstance().appCode,cardNo)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 获取token
     */
    override fun getXKTokenId(orderId:String,doctorCardId:String,patientCardId:String): Observable<ResponseBody<XKTokenEntity>> {
        // After appCode the ids go in the order orderId, doctorCardId, patientCardId; all are
        // Strings, so swapping the two card ids would still compile.
        return createFitApi(OnlineSuggModelApi::class.java).getXKTokenId(
            VertifyDataUtil.getInstance().appCode,orderId,doctorCardId,patientCardId)
            .compose(SchedulesSwitch.applySchedulers())
    }
}
