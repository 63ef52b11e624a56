/*
 * Wraps the IM network calls, such as message lists, session start and end, IM accounts, community
 * chats and unread counts, and a doctor's saved chat messages, as Observables. Each method gets an
 * NdeIMAPi proxy from createFitApi, forwards its arguments, and composes
 * SchedulesSwitch.applySchedulers() onto the result. Nothing is subscribed here, so no request
 * runs until a caller subscribes. The appCode field is read once and shared by the message-list
 * and community calls.
 */
package com.eltavel.module.onlineoutser.vp.model;

import com.eltavel.module.onlineoutser.api.NdeIMAPi;
import com.eltavel.module.onlineoutser.data.CommunityChatList;
import com.eltavel.module.onlineoutser.data.CommunityChatParam;
import com.eltavel.module.onlineoutser.data.CommunityUnReadNum;
import com.eltavel.module.onlineoutser.data.DoctorChatMsg;
import com.eltavel.module.onlineoutser.data.ImAccountReq;
import com.eltavel.module.onlineoutser.data.ImAccountRes;
import com.eltavel.module.onlineoutser.data.NewDoctorChatMsg;
import com.eltavel.module.onlineoutser.data.req.NDEGetMessageListBean;
import com.eltavel.module.onlineoutser.model.NDEPatientManageModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.norbetro.Constants;

import io.reactivex.Observable;

import java.util.List;

/**
 * description: IM
 */
public class NDEIMModel extends BaseModel implements INDEIMModel{
    /**
     * Read once when the model is constructed, so this instance keeps whatever app code
     * VertifyDataUtil held at that moment.
     */
    private String appCode = VertifyDataUtil.getInstance().getAppCode();
    public static final  String DOCTOR="EHOS_DOCTOR";
    @Override
    public Observable<ResponseBody<List<NDEPatientManageModel>>> getMessageList(NDEGetMessageListBean getMessageListBean){

        // The only difference between the branches is the third argument. If either platform check
        // is true it is "health-jkgl", otherwise "health". The body and appCode are the same in
        // both.
        if(ByPlatform.hasXaJde()||Constants.isHLWZS()){
            return createFitApi(NdeIMAPi.class).getMessageList(getMessageListBean,appCode,"health-jkgl").compose(SchedulesSwitch.applySchedulers());
        }else{
            return createFitApi(NdeIMAPi.class).getMessageList(getMessageListBean,appCode,"health").compose(SchedulesSwitch.applySchedulers());
        }

    }
    @Override
    public Observable<ResponseBody<Object>> endSession(String doctorId, String userId){

        // The parameters arrive as (doctorId, userId) but are forwarded as (userId, doctorId), so
        // callers must follow this method's order, not the API's.
        return createFitApi(NdeIMAPi.class).endSession(userId,doctorId).compose(SchedulesSwitch.applySchedulers());
    }
    @Override
    public Observable<ResponseBody<Object>> startSession(String doctorId, String userId){

        // Forwards in the same swapped order as endSession, userId first.
        return createFitApi(NdeIMAPi.class).startSession(userId,doctorId).compose(SchedulesSwitch.applySchedulers());
    }


    @Override
    public Observable<ResponseBody<ImAccountRes>> getIMAccount(String sType,ImAccountReq imAccountReq){

        return createFitApi(NdeIMAPi.class).getIMAccount(sType,imAccountReq).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<CommunityChatList>> getCommunityChatList(CommunityChatParam communityChatParam){

        // The community list and unread-count calls both send the cached appCode ahead of the
        // request object.
        return createFitApi(NdeIMAPi.class).getIMCommunityList(appCode,communityChatParam).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> getIMCommunityUnRead(CommunityUnReadNum communityUnReadNum){

        return createFitApi(NdeIMAPi.class).getIMCommunityUnRead(appCode,communityUnReadNum).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<List<DoctorChatMsg>>> getDoctorChatCommonMsg(String doctorId){

        return createFitApi(NdeIMAPi.class).getDoctorChatCommonMsg(doctorId).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> deleteDoctorChatCommonMsg(Long id){

        return createFitApi(NdeIMAPi.class).deleteDoctorChatCommonMsg(id).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> saveDoctorChatCommonMsg(NewDoctorChatMsg newDoctorChatMsg){

        return createFitApi(NdeIMAPi.class).saveDoctorChatCommonMsg(newDoctorChatMsg).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> updateDoctorChatCommonMsg(DoctorChatMsg doctorChatCommonMsg){

        return createFitApi(NdeIMAPi.class).updateDoctorChatCommonMsg(doctorChatCommonMsg).compose(SchedulesSwitch.applySchedulers());
    }
}
