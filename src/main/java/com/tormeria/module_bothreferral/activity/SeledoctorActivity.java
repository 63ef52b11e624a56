/*
 * Runs a two-step pick in one list view. goStart loads the hospitals for the app code that
 * VertifyDataUtil holds and shows their names. A tapped hospital goes to VariablePool, and its
 * doctors replace the rows under a new title; a tapped doctor goes to VariablePool before
 * ApplyTableActivity opens. Both steps share the labels list and the adapter, and each successful
 * load installs its own click listener.
 */
package com.tormeria.module_bothreferral.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.module_bothreferral.R;
import com.tormeria.module_bothreferral.VariablePool;
import com.tormeria.module_bothreferral.api.ReferralApi;
import com.tormeria.module_bothreferral.bean.res.ReferralDoctorBean;
import com.tormeria.module_bothreferral.bean.res.ReferralHospitalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The way into a referral: pick the receiving hospital, then its doctor; both go to VariablePool
 * and the application form opens.
 */
public class SeledoctorActivity extends BaseActivity {
    private ListView list;
    /**
     * The adapter's backing list. show refills it in place, so replacing it with a new list would
     * detach it from the adapter.
     */
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.bothreferral_seledoctor_activity;
    }

    @Override
    protected void goStart() {
        list = findViewById(R.id.seleList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        vToolTitleTextView.setText(R.string.bothreferral_xuanzeyiyuan);
        new BaseModel().createFitApi(ReferralApi.class).hospitalList(VertifyDataUtil.getInstance().getAppCode())
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<List<ReferralHospitalBean>>>() {
                    @Override
                    public void onNext(ResponseBody<List<ReferralHospitalBean>> body) {
                        // A non-200 code or missing data only toasts the server message, and the
                        // list stays as it was.
                        if (body.getCode() != 200 || body.getData() == null) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        List<ReferralHospitalBean> hospitals = body.getData();
                        show(names(hospitals, true));
                        // No listener exists until the hospitals arrive, so earlier taps do
                        // nothing. The lambda keeps this answer's list, so positions map straight
                        // to hospitals.
                        list.setOnItemClickListener((parent, view, position, id) -> {
                            // Stored before the doctors load, so it stays set even if that load
                            // fails.
                            VariablePool.selectHospitalData = hospitals.get(position);
                            loadDoctors(hospitals.get(position).getHospitalId());
                        });
                    }
                });
    }

    private void loadDoctors(long hospitalId) {
        new BaseModel().createFitApi(ReferralApi.class).doctorList(hospitalId)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<List<ReferralDoctorBean>>>() {
                    @Override
                    public void onNext(ResponseBody<List<ReferralDoctorBean>> body) {
                        // On failure the hospital rows and their listener remain, so another
                        // hospital can be tapped.
                        if (body.getCode() != 200 || body.getData() == null) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        List<ReferralDoctorBean> doctors = body.getData();
                        vToolTitleTextView.setText(R.string.bothreferral_xuanzeyisheng);
                        show(names(doctors, false));
                        // Replaces the hospital listener, so taps now pick doctors; nothing here
                        // brings the hospital rows back.
                        list.setOnItemClickListener((parent, view, position, id) -> {
                            VariablePool.selectDocInfo = doctors.get(position);
                            // This screen is not finished, so returning from the form shows the
                            // doctor list again.
                            ApplyTableActivity.startSelf(SeledoctorActivity.this);
                        });
                    }
                });
    }

    /**
     * The flag chooses the cast, so a list of the other kind fails with ClassCastException. Doctor
     * rows join name and department with a space, and a null part prints as null.
     */
    private static List<String> names(List<?> items, boolean hospitals) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            if (hospitals) {
                names.add(((ReferralHospitalBean) item).getHospitalName());
            } else {
                ReferralDoctorBean doctor = (ReferralDoctorBean) item;
                names.add(doctor.getName() + " " + doctor.getHospitalDeptName());
            }
        }
        return names;
    }

    /**
     * Clears and refills the adapter's own backing list, then notifies, so the same adapter shows
     * the new step.
     */
    private void show(List<String> names) {
        labels.clear();
        labels.addAll(names);
        adapter.notifyDataSetChanged();
    }
}
