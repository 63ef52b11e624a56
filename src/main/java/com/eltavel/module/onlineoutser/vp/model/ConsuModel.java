/*
 * Implements IConsuModel by turning each call into an Observable from an API obtained through
 * createFitApi, either ConsuApi or CloudImService, then passing it through the shared
 * SchedulesSwitch transformer. The office status and on/off duty calls also send the app code
 * captured when the model was built; the conversation, message and order detail calls do not. Two
 * methods use a boolean flag to choose between a Zy endpoint and a regular one.
 */
package com.eltavel.module.onlineoutser.vp.model;

import com.eltavel.module.onlineoutser.api.CloudImService;
import com.eltavel.module.onlineoutser.api.ConsuApi;
import com.eltavel.module.onlineoutser.data.GetIMRecord;
import com.eltavel.module.onlineoutser.data.OfficesRes;
import com.eltavel.module.onlineoutser.data.req.NetReqBody;
import com.eltavel.module.onlineoutser.data.res.ImCapMsgEntity;
import com.eltavel.module.onlineoutser.data.res.TencentTMData;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.OrderDetailEntity;
import com.soldenia.common.byh.entity.model.OrderDetail;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;

import io.reactivex.Observable;

import java.util.List;

public class ConsuModel extends BaseModel implements IConsuModel {

    /**
     * Read once, when the model is created. A later change to VertifyDataUtil's app code is not
     * seen by this instance.
     */
    private String mAppCode = VertifyDataUtil.getInstance().getAppCode();

    @Override
    public Observable<ResponseBody<OfficesRes>> getdoctorofficestatus(NetReqBody netReqBody) {
        // createFitApi is called again on every request, and the request body is passed through
        // unchanged.
        return createFitApi(ConsuApi.class).getdoctorofficestatus(netReqBody, mAppCode).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<OfficesRes>> officeonlineoroffline(NetReqBody netReqBody) {
        return createFitApi(ConsuApi.class).officeonlineoroffline(netReqBody, mAppCode).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<TencentTMData>> getTencConverList(String userId, int count,int mustHash) {
        // The arguments go straight to CloudImService, with no app code added.
        return createFitApi(
                CloudImService.class).getTencConverList(userId, count,mustHash).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<List<ImCapMsgEntity>>> getTencImMgsList(GetIMRecord imRecord) {
        return createFitApi(CloudImService.class).getTencImMgsList(imRecord).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<OrderDetailEntity>> getOrderDetail(String admId) {
        // The admId is wrapped in an OrderDetail request object; this call sends no app code.
        return createFitApi(ConsuApi.class).getOrderDetail(new OrderDetail(admId))
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<OfficesRes>> getFastdoctorofficestatus(boolean isZyService,NetReqBody netReqBody) {
        // isZyService true picks the Zy endpoint and false the regular fast one. Both get the same
        // body and app code.
        return isZyService?createFitApi(ConsuApi.class).getFastZydoctorofficestatus(netReqBody, mAppCode).compose(SchedulesSwitch.applySchedulers())
                :createFitApi(ConsuApi.class).getFastdoctorofficestatus(netReqBody, mAppCode).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<OfficesRes>> fastOfficeonlineoroffline(boolean isZyService,NetReqBody netReqBody) {
        // Uses the same Zy switch as getFastdoctorofficestatus.
        return isZyService?createFitApi(ConsuApi.class).fastZyOfficeonlineoroffline(netReqBody, mAppCode).compose(SchedulesSwitch.applySchedulers())
                :createFitApi(ConsuApi.class).fastOfficeonlineoroffline(netReqBody, mAppCode).compose(SchedulesSwitch.applySchedulers());
    }


    @Override
    public Observable<ResponseBody<OfficesRes>> getyidongdoctorofficestatus(NetReqBody netReqBody) {
        // The yidong calls have the same shape as the plain office calls but hit separate
        // endpoints.
        return createFitApi(ConsuApi.class).getyidongdoctorofficestatus(netReqBody, mAppCode)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<OfficesRes>> yidongofficeonlineoroffline(NetReqBody netReqBody) {
        return createFitApi(ConsuApi.class).yidongofficeonlineoroffline(netReqBody, mAppCode)
                .compose(SchedulesSwitch.applySchedulers());
    }
}
