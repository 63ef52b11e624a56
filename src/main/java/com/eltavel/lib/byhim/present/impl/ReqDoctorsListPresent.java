/*
 * Takes a keyword and asks the search API with the current doctor's id. It reports back through
 * IReqDoctorsListView: errors as text through onError, results through bindDoctorsList.
 * createFitApi comes from BaseModel.
 */
package com.eltavel.lib.byhim.present.impl;

import android.content.Context;
import android.text.TextUtils;

import com.eltavel.lib.byhim.api.ByImFriendApi;
import com.eltavel.lib.byhim.bean.DoctorsEntity;
import com.eltavel.lib.byhim.view.IReqDoctorsListView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches doctors by keyword for the add-friend page.
 */
public class ReqDoctorsListPresent extends BaseModel {
    private final IReqDoctorsListView view;

    public ReqDoctorsListPresent(IReqDoctorsListView view) {
        this.view = view;
    }

    public void reqDoctorsList(Context context, String keyWords) {
        // A null or empty keyword is refused before any request, with a prompt to type a doctor's
        // name.
        if (TextUtils.isEmpty(keyWords)) {
            view.onError("请输入医生姓名");
            return;
        }
        createFitApi(ByImFriendApi.class)
                .reqDoctorsList(VertifyDataUtil.getInstance(context).getDoctorId(), keyWords)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<List<DoctorsEntity>>>() {
                    @Override
                    public void onNext(ResponseBody<List<DoctorsEntity>> body) {
                        // A reply that arrives with a code other than 200 passes the server's
                        // message to onError and binds nothing.
                        if (body.getCode() != 200) {
                            view.onError(body.getMsg());
                            return;
                        }
                        // Missing data is treated as an empty list, so the steps below never see
                        // null.
                        List<DoctorsEntity> list = body.getData() == null ? new ArrayList<>() : body.getData();
                        // An empty result first reports 未找到相关医生 and then binds the empty list, so
                        // the view is both told why and cleared.
                        if (list.isEmpty()) view.onError("未找到相关医生");
                        view.bindDoctorsList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse failure shows the same fixed network message; the
                        // exception itself is not passed on.
                        view.onError("网络异常，请稍后重试");
                    }
                });
    }
}
