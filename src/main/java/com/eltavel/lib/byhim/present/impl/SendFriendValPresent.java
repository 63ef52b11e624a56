/*
 * Packs the nine request values into a string map and posts it through ByImFriendApi. It reports
 * through ISendFriendValidateView: a 200 reply goes to showValidateResule, anything else to
 * onError. No state is kept between calls.
 */
package com.eltavel.lib.byhim.present.impl;

import com.eltavel.lib.byhim.api.ByImFriendApi;
import com.eltavel.lib.byhim.view.ISendFriendValidateView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a friend request (验证申请) from one user to another.
 */
public class SendFriendValPresent extends BaseModel {
    private final ISendFriendValidateView view;

    public SendFriendValPresent(ISendFriendValidateView view) {
        this.view = view;
    }

    public void sendFriendValidate(String applyUserId, String applyUserType, String applyAppType,
                                   String receiveUserId, String receiveUserType, String receiveAppType,
                                   String validateMsg, String applyUserName, String applyUserInfo) {
        // HashMap accepts null values, so a null argument is put into the body as is.
        Map<String, String> body = new HashMap<>();
        body.put("applyUserId", applyUserId);
        body.put("applyUserType", applyUserType);
        body.put("applyAppType", applyAppType);
        body.put("receiveUserId", receiveUserId);
        body.put("receiveUserType", receiveUserType);
        body.put("receiveAppType", receiveAppType);
        body.put("validateMsg", validateMsg);
        body.put("applyUserName", applyUserName);
        body.put("applyUserInfo", applyUserInfo);
        createFitApi(ByImFriendApi.class)
                .sendFriendValidate(body)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<Object>>() {
                    @Override
                    public void onNext(ResponseBody<Object> result) {
                        // A reply whose code is not 200 still arrives in onNext; here it becomes
                        // an error carrying the server's message.
                        if (result.getCode() != 200) {
                            view.onError(result.getMsg());
                            return;
                        }
                        // The whole response goes to the view, not only its data.
                        view.showValidateResule(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures get a fixed message; the cause is not shown.
                        view.onError("网络异常，请稍后重试");
                    }
                });
    }
}
