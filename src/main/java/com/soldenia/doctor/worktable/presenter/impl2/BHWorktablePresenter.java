/*
 * Reads the doctor id and the real organ id from VertifyDataUtil for the given Activity and asks
 * WorkbenchApi for the counters through a fresh BaseModel. It then passes the response data to
 * bindConsulationCountInfo. Only success is handled: no onReqErr is overridden, so this class adds
 * nothing when a request fails.
 */
package com.soldenia.doctor.worktable.presenter.impl2;

import android.app.Activity;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.api.WorkbenchApi;
import com.soldenia.doctor.worktable.entity.res.WorkbenchInfoRes;
import com.soldenia.doctor.worktable.presenter.IBHWorktablePresenter;
import com.soldenia.doctor.worktable.view.IConsulationInfoView;

/**
 * Asks the backend for the logged-in doctor's worktable counters and hands them to the view.
 */
public class BHWorktablePresenter implements IBHWorktablePresenter {
    private final IConsulationInfoView mView;

    public BHWorktablePresenter(IConsulationInfoView view) {
        mView = view;
    }

    @Override
    public void getConsulationInfo(Activity activity) {
        // Both ids are read once, when the call starts.
        VertifyDataUtil data = VertifyDataUtil.getInstance(activity);
        new BaseModel().createFitApi(WorkbenchApi.class).getWorkbenchInfo(data.getDoctorId(), data.getRealOrganId())
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<WorkbenchInfoRes>>() {
                    @Override
                    public void onReqNext(ResponseBody<WorkbenchInfoRes> body) {
                        // The view may be gone when the answer arrives after the page closed.
                        if (activity.isFinishing()) return;
                        // Passes the data as it arrives; nothing here checks it for null.
                        mView.bindConsulationCountInfo(body.getData());
                    }
                });
    }
}
