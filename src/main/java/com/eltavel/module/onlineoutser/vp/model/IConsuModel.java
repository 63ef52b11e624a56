/*
 * Declares the network calls of the consultation model, each returning an Observable of
 * ResponseBody. They cover office status reads and on/off duty switches in plain, yidong and fast
 * variants, conversation and message lists, and order detail lookup.
 */
package com.eltavel.module.onlineoutser.vp.model;

import com.eltavel.module.onlineoutser.data.GetIMRecord;
import com.eltavel.module.onlineoutser.data.OfficesRes;
import com.eltavel.module.onlineoutser.data.req.NetReqBody;
import com.eltavel.module.onlineoutser.data.res.ImCapMsgEntity;
import com.eltavel.module.onlineoutser.data.res.TencentTMData;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.OrderDetailEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IConsuModel {
    //获取状态
    Observable<ResponseBody<OfficesRes>> getdoctorofficestatus(NetReqBody netReqBody);

    //获取状态
    Observable<ResponseBody<OfficesRes>> getyidongdoctorofficestatus(NetReqBody netReqBody);

    //上下班
    Observable<ResponseBody<OfficesRes>> officeonlineoroffline(NetReqBody netReqBody);

    //上下班
    Observable<ResponseBody<OfficesRes>> yidongofficeonlineoroffline(NetReqBody netReqBody);

    //获取腾讯会话列表
    Observable<ResponseBody<TencentTMData>> getTencConverList(String id, int count,int mustHash);

    //获取腾讯会话记录
    Observable<ResponseBody<List<ImCapMsgEntity>>> getTencImMgsList(GetIMRecord imRecord);

    /**
     * Looks up one order by its admId.
     */
    Observable<ResponseBody<OrderDetailEntity>> getOrderDetail(String admId);

    /**
     * The boolean chooses between the Zy and regular endpoints, as ConsuModel implements it.
     */
    Observable<ResponseBody<OfficesRes>> getFastdoctorofficestatus(boolean isZyService,NetReqBody netReqBody);
    //上下班
    Observable<ResponseBody<OfficesRes>> fastOfficeonlineoroffline(boolean isZyService,NetReqBody netReqBody);
}
