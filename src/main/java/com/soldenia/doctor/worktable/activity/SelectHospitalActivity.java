/*
 * Fills the shared pick list with the union's hospital names from UnionHospitalApi, asked with the
 * app code from VertifyDataUtil. A tap returns the picked hospital. hospitals keeps the fetched
 * entries in row order, so a row position indexes straight into it.
 */
package com.soldenia.doctor.worktable.activity;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.UnionHospitalEntity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.api.UnionHospitalApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The hospital filter of the doctor picker, over the union's hospitals: returns the hospital's
 * name as "docName" and its id as "docId".
 */
public class SelectHospitalActivity extends PickListActivity {
    private final List<UnionHospitalEntity> hospitals = new ArrayList<>();

    @Override
    protected String title() {
        return "选择医院";
    }

    @Override
    protected void loadRows() {
        // Only one request is sent, so the rows are exactly the list in its response and no later
        // page is fetched.
        new BaseModel().createFitApi(UnionHospitalApi.class)
                .getUnionHospitalList(VertifyDataUtil.getInstance().getAppCode(), "", 1, 100)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<PageEntity<UnionHospitalEntity>>>() {
                    @Override
                    public void onReqNext(ResponseBody<PageEntity<UnionHospitalEntity>> body) {
                        hospitals.clear();
                        // Cleared first so positions match the latest response. A missing page or
                        // list leaves no rows.
                        if (body.getData() != null && body.getData().getList() != null) hospitals.addAll(body.getData().getList());
                        List<String> names = new ArrayList<>();
                        for (UnionHospitalEntity h : hospitals) names.add(h.getHospitalName());
                        showRows(names);
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("docName", hospitals.get(position).getHospitalName());
        // The id goes out as a string built with String.valueOf, so an id of 12 is returned as
        // "12".
        data.putExtra("docId", String.valueOf(hospitals.get(position).getHospitalId()));
    }
}
