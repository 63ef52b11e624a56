/*
 * Fills the shared pick list with department names fetched through ConsultationDoctorModel, and on
 * a tap returns the picked department. depts keeps the fetched entries in the same order as the
 * rows, so a row position indexes straight into it.
 */
package com.soldenia.doctor.worktable.activity;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.entity.res.ConsultationDeptRes;
import com.soldenia.doctor.worktable.module.ConsultationDoctorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The department filter of the doctor picker: returns "departmentName" and the int
 * "departmentId".
 */
public class DkFilterActivity extends PickListActivity {
    private final List<ConsultationDeptRes> depts = new ArrayList<>();

    @Override
    protected String title() {
        return "选择科室";
    }

    @Override
    protected void loadRows() {
        new ConsultationDoctorModel().getDeptList().subscribe(new RxBaseObserver<ResponseBody<List<ConsultationDeptRes>>>() {
            @Override
            public void onReqNext(ResponseBody<List<ConsultationDeptRes>> body) {
                // Cleared before each response so positions match only the latest rows. Null data
                // leaves the list empty.
                depts.clear();
                if (body.getData() != null) depts.addAll(body.getData());
                List<String> names = new ArrayList<>();
                for (ConsultationDeptRes d : depts) names.add(d.getDepartmentName());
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
        // The position comes from a row built out of depts, so it lies within depts' bounds.
        data.putExtra("departmentName", depts.get(position).getDepartmentName());
        data.putExtra("departmentId", depts.get(position).getDepartmentId());
    }
}
