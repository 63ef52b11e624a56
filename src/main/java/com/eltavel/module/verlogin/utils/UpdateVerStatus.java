/*
 * Keeps the cached doctor record and its verification status in step with the server through one
 * shared instance. updateDocDetailInfo asks the doctor-detail API for the id already held by
 * VertifyDataUtil, stores a good payload there and then tells the callback. updateVertifyStatus
 * builds on it and copies the stored expert info's account status into the verification status
 * only after a refresh succeeds. changeConsuStatus writes a status directly and makes no request.
 */
package com.eltavel.module.verlogin.utils;

import android.content.Context;

import com.eltavel.module.verlogin.api.VerloginApi;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.util.inter.IUpdateVerStatus;
import com.soldenia.common.util.SchedulesSwitch;

/**
 * Refreshes the logged-in doctor's detail from the server and stores it with VertifyDataUtil.
 * Served at /VerloginRouter/service_update/SERVICE_UPDATE_VER_STATUS.
 */
public class UpdateVerStatus extends BaseModel implements IUpdateVerStatus {
    /**
     * Created when the class loads, so every caller of getInstance shares one object; it keeps no
     * state of its own.
     */
    private static final UpdateVerStatus INSTANCE = new UpdateVerStatus();

    public static UpdateVerStatus getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void updateDocDetailInfo(Context context, OnUpdateDocDetailInfoCallback callback) {
        createFitApi(VerloginApi.class)
                .getDoctorDetail(VertifyDataUtil.getInstance().getDoctorId())
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(body -> {
                    // A 200 answer without data also takes the error path and passes on the
                    // server's message, so nothing empty is ever stored.
                    if (body.getCode() == 200 && body.getData() != null) {
                        VertifyDataUtil.getInstance().setDocDetailInfo(body.getData());
                        // The detail is stored before the callback runs, so the callback can
                        // already read it back from VertifyDataUtil.
                        callback.updateDocDetailInfoOk();
                    } else {
                        callback.updateDocDetailInfoErr(body.getMsg());
                    }
                }, e -> callback.updateDocDetailInfoErr(e.getMessage()));
    }

    @Override
    public void updateVertifyStatus(Context context) {
        updateDocDetailInfo(context, new OnUpdateDocDetailInfoCallback() {
            @Override
            public void updateDocDetailInfoOk() {
                VertifyDataUtil.getInstance(context).setVertifyStatus(VertifyDataUtil.getInstance().getExpertInfo().getAccountStatus());
            }

            @Override
            public void updateDocDetailInfoErr(String msg) {
            }
        });
    }

    @Override
    public void changeConsuStatus(Context context, int status) {
        VertifyDataUtil.getInstance(context).setVertifyStatus(status);
    }
}
