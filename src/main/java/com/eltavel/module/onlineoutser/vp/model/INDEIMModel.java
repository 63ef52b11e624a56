/*
 * Declares the IM calls as RxJava Observables. They cover the message list, opening and closing a
 * session between a doctor and a user, and the IM account lookup. They also cover community group
 * lists and unread counts, and the doctor's common phrases. Every answer is wrapped in
 * ResponseBody, and calls whose payload is unused are typed Object.
 */
package com.eltavel.module.onlineoutser.vp.model;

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

import java.util.List;

import io.reactivex.Observable;

/**
 * The IM calls of the health platform: patient list, sessions, IM account, community groups,
 * common phrases.
 */
public interface INDEIMModel {
    Observable<ResponseBody<List<NDEPatientManageModel>>> getMessageList(NDEGetMessageListBean getMessageListBean);

    /**
     * Ends the session between the doctor and the user; startSession below opens one from the same
     * two ids.
     */
    Observable<ResponseBody<Object>> endSession(String doctorId, String userId);

    Observable<ResponseBody<Object>> startSession(String doctorId, String userId);

    /**
     * The sType value is passed through next to the account request.
     */
    Observable<ResponseBody<ImAccountRes>> getIMAccount(String sType, ImAccountReq imAccountReq);

    Observable<ResponseBody<CommunityChatList>> getCommunityChatList(CommunityChatParam communityChatParam);

    /**
     * The unread answer is typed Object, so callers must read its content themselves.
     */
    Observable<ResponseBody<Object>> getIMCommunityUnRead(CommunityUnReadNum communityUnReadNum);

    Observable<ResponseBody<List<DoctorChatMsg>>> getDoctorChatCommonMsg(String doctorId);

    /**
     * Deletes one common phrase by its id.
     */
    Observable<ResponseBody<Object>> deleteDoctorChatCommonMsg(Long id);

    /**
     * Saves a new phrase from NewDoctorChatMsg. updateDoctorChatCommonMsg changes an existing
     * DoctorChatMsg, the type getDoctorChatCommonMsg returns.
     */
    Observable<ResponseBody<Object>> saveDoctorChatCommonMsg(NewDoctorChatMsg newDoctorChatMsg);

    Observable<ResponseBody<Object>> updateDoctorChatCommonMsg(DoctorChatMsg doctorChatCommonMsg);
}
