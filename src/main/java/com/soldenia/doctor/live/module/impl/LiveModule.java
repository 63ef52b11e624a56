/*
 * Data access for the live video screens. Most methods build an ILiveApi service through
 * createApi2 from BaseModel, issue one request and apply SchedulesSwitch.applySchedulers(), so the
 * caller only subscribes. The three stream-mixing calls send the same JSON body: busiCode,
 * treatmentId and the fixed product code BYH_VIDEO. getNativeUserSign makes no request at all. It
 * wraps the SDK login data already held by VertifyDataUtil in a ResponseBody shaped like a
 * successful server reply, so callers can treat both sources of a user sign the same way.
 */
package com.soldenia.doctor.live.module.impl;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonObject;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.api.ILiveApi;
import com.soldenia.common.byh.entity.LiveResponseEntity;
import com.soldenia.common.byh.entity.TencentLiveLoginResultEntity;
import com.soldenia.common.byh.entity.VideoCourseRecord;
import com.soldenia.common.byh.entity.response.SdkLoginBean;
import com.soldenia.common.byh.module.ILiveModule;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.live.R;

import io.reactivex.Observable;

public class LiveModule extends BaseModel implements ILiveModule {

    /**
     * 得到userSign
     *
     * @param customerType 用户类型
     * @param userId       如果是普通用户--传userId/如果是医生--传departentCode
     * @return Observable<ResponseBody < LiveResponseEntity>>
     */
    @Override
    public Observable<ResponseBody<LiveResponseEntity>> getUserSign(int customerType, long userId) {
        // customerType and userId go to the request unchanged, and nothing is sent until the
        // returned Observable is subscribed.
        return createApi2(ILiveApi.class).getUserSign(customerType, userId).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<LiveResponseEntity>> getNativeUserSign(Context context, String identifier, String myUserId) {
        // Observable.create defers the body until subscription, so the stored login data is read
        // at that moment, not when this method is called. It emits exactly one item and then
        // completes. An exception thrown inside, such as from missing login data, reaches the
        // subscriber as onError.
        return Observable.create(e -> {
            ResponseBody<LiveResponseEntity> responseBody = new ResponseBody<>();
            LiveResponseEntity data = new LiveResponseEntity();
            SdkLoginBean sdkLoginBean = VertifyDataUtil.getInstance(context).getLoginData().getSdkLogin();
            data.setUserSig(sdkLoginBean.getSig());
            // The identifier parameter becomes the group id, while the entity's identifier field
            // is filled from the SDK login's third-party account.
            data.setGroupId(identifier);
            data.setIdentifier(sdkLoginBean.getThirdSdkAccount());
            responseBody.setResult(data);
            // The code "200" and a localized success message make this local result look like a
            // server success, so downstream code checks pass unchanged.
            responseBody.setCode("200");
            responseBody.setMsg(StringUtils.getString(R.string.video_chengong));
            e.onNext(responseBody);
            e.onComplete();
        });
    }

    @Override
    public Observable<TencentLiveLoginResultEntity> loginTencentLive(String userID, String userSign) {
        TencentLiveLoginResultEntity result = new TencentLiveLoginResultEntity();
        return null;
    }

    /**
     * 腾讯云获取\停止直播云上混流
     *
     * @param busiCode     房间号
     * @param treatmentId  treatmentId
     * @return Observable<ResponseBody> ResponseBody
     */
    @Override
    public Observable<ResponseBody> complexStream(long busiCode, String treatmentId) {
        JsonObject params = new JsonObject();
        params.addProperty("busiCode", busiCode);
        params.addProperty("treatmentId", treatmentId);
        params.addProperty("productCode", "BYH_VIDEO");/* 视频产品编码：BYH_VIDEO */
        return createApi2(ILiveApi.class).complexStream(params).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 腾讯云课程中开课学习人数展示接口
     */
    @Override
    public Observable<ResponseBody<Object>> getLearnNum(String treatmentid) {
        // The result is typed as Object, so callers must interpret the returned learner count
        // themselves.
        return createApi2(ILiveApi.class).getLearnNum(treatmentid).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 保存开课学习记录接口
     *
     * @param strStudyInfo 学习录像记录实体
     * @return Observable<ResponseBody < Object>>
     */
    @Override
    public Observable<ResponseBody<Object>> videoCourseRecord(VideoCourseRecord strStudyInfo) {
        return createApi2(ILiveApi.class).videoCourseRecord(strStudyInfo).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 腾讯云获取\停止直播云上混流
     *
     * @param busiCode     房间号
     * @param treatmentId  接诊主键
     * @return Observable<ResponseBody> ResponseBody
     */
    @Override
    public Observable<ResponseBody> complexStream(String busiCode, String treatmentId) {
        // This body matches the long overload, but busiCode is added as a String here, so the JSON
        // carries it as a string instead of a number.
        JsonObject params = new JsonObject();
        params.addProperty("busiCode", busiCode);
        params.addProperty("treatmentId", treatmentId);
        params.addProperty("productCode", "BYH_VIDEO");/* 视频产品编码：BYH_VIDEO */
        return createApi2(ILiveApi.class).complexStream(params).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 腾讯云获取\停止直播多频道混流
     *
     * @param busiCode     房间号
     * @param treatmentId  接诊主键
     * @return Observable<ResponseBody> ResponseBody
     */
    @Override
    public Observable<ResponseBody> multiChannelMixed(String busiCode, String treatmentId) {
        // The fields are the same as in complexStream, but the body goes to the multi-channel
        // mixing endpoint.
        JsonObject params = new JsonObject();
        params.addProperty("busiCode", busiCode);
        params.addProperty("treatmentId", treatmentId);
        params.addProperty("productCode", "BYH_VIDEO");/* 视频产品编码：BYH_VIDEO */
        return createApi2(ILiveApi.class).multiChannelMixed(params).compose(SchedulesSwitch.applySchedulers());
    }

}
