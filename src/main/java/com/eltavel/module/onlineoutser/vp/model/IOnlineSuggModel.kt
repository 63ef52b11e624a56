/*
 * Declares the contract for report-sheet, refund and consultation-token operations. Every method
 * returns an RxJava Observable wrapping a ResponseBody, so callers subscribe to get a result
 * instead of receiving a value directly; OnlineSuggModel below is the implementation.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.eltavel.module.onlineoutser.data.req.AllRefundReq
import com.eltavel.module.onlineoutser.data.req.AppPealAddReq
import com.eltavel.module.onlineoutser.data.res.SuggModelItemRes
import com.eltavel.module.onlineoutser.utils.xzVideoListener.XKTokenEntity
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

/**
 * Insert and update both take a whole SuggModelItemRes, while getById and deleteById address a
 * sheet only by its Long id; getXKTokenId needs the order, doctor card and patient card ids
 * together.
 */
interface IOnlineSuggModel {

    /***
     * 修改报告单
     * body：对象
     */
    fun update(body: SuggModelItemRes): Observable<ResponseBody<Any>>

    /***
     * 退款操作
     */
    fun allRefund2(req: AllRefundReq): Observable<ResponseBody<Any>>

    /**
     * 申请退款
     */
    fun addExitMoneyAppeal2(req: AppPealAddReq): Observable<ResponseBody<Any>>

    /***
     * 录入报告单
     * body：对象
     */
    fun insert(body: SuggModelItemRes): Observable<ResponseBody<Any>>

    /***
     * 查询报告单
     * id：报告单id
     */
    fun getById(id: Long): Observable<ResponseBody<SuggModelItemRes>>

    /***
     * 删除报告单
     * id：报告单id
     */
    fun deleteById(id: Long): Observable<ResponseBody<Any>>

    /**
     * 获取网络问诊记录
     */
    fun getpatientnetinquiryorders(doctorId:String): Observable<ResponseBody<List<SuggModelItemRes>>>

    /**
     * 获取问诊记录单号
     */
    fun getXKTokenList(cardNo:String): Observable<ResponseBody<List<XKTokenEntity>>>

    /**
     * 获取token
     */
    fun getXKTokenId(orderId:String,doctorCardId:String,patientCardId:String): Observable<ResponseBody<XKTokenEntity>>
}
