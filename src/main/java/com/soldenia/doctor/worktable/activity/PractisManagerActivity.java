/*
 * Lists the doctor's practice services in worktabPratisList and keeps them in step with the
 * server. start binds PractisManagerAdapter and calls load, which replaces the rows with the
 * server's list. Switch changes arrive as UpdateDoctorServiceExperience events through onSwitch.
 * onSwitch sends the new status for that service code, then calls load again whatever the outcome.
 */
package com.soldenia.doctor.worktable.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.PractisManagerAdapter;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceReq;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.event.UpdateDoctorServiceExperience;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The doctor's practice services (route /WorkTableRouter/mineservice/ServiceSettingCountryActivity):
 * each row shows whether the service is opened, and a switch turns a switchable one on or off on
 * the server.
 */
public class PractisManagerActivity extends BaseActivity {
    private final MineCenterModuleImpl module = new MineCenterModuleImpl();
    private final PractisManagerAdapter adapter = new PractisManagerAdapter();

    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_pratis_manager;
    }

    @Override
    public void start() {
        vToolTitleTextView.setText("服务设置");
        RecyclerView list = findViewById(R.id.worktabPratisList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        module.reqPratisManagerList(VertifyDataUtil.getInstance().getDoctorId())
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> body) {
                        // Replaces all rows with the response, so each switch reflects the last
                        // list received from the server.
                        adapter.setNewData(body.getData());
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Runs on the main thread for each event posted while this instance is registered, so the
     * adapter is only touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitch(UpdateDoctorServiceExperience event) {
        // The request sends event.getStatus for the item's service code, while the toast below
        // reads isChecked; both come from the same event.
        module.updateDoctorService(new UpdateDocServiceReq(VertifyDataUtil.getInstance().getDoctorId(),
                event.getItem().getServiceCode(), event.getStatus()))
                .subscribe(new RxBaseObserver<ResponseBody>() {
                    @Override
                    public void onReqNext(ResponseBody body) {
                        ToastUtils.showShort(event.isChecked() ? "服务已开启" : "服务已关闭");
                        // Reloading after success shows the state the server now holds.
                        load();
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        ToastUtils.showShort(msg);
                        // Reloading after an error too returns a switch the user flipped to the
                        // state the server still holds.
                        load();
                    }
                });
    }
}
