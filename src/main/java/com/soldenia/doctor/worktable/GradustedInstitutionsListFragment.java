/*
 * Keeps the doctor's education records. load rebuilds one row per record, and tapping a row puts
 * that record in the form through fill. The save button sends either a new record or a change,
 * depending on editing. Save, change and delete all go through request, whose success empties the
 * form, sets editing back to null and reloads.
 */
package com.soldenia.doctor.worktable;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.entity.EduSubInfoBody;
import com.soldenia.doctor.worktable.entity.EducationInfoBody;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;

import io.reactivex.Observable;

import java.util.List;

/**
 * The schools the doctor graduated from (毕业院校), as the server keeps them: a tapped row is
 * loaded into the form and saved as a change, 删除 removes it, and the form saves a new one.
 */
public class GradustedInstitutionsListFragment extends BaseFragment implements IToolView {
    private final MineCenterModuleImpl module = new MineCenterModuleImpl();
    /** The record being changed, or null for a new one. */
    private EduSubInfoBody editing;

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_education;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("毕业院校");
        findViewById(R.id.worktabPersonSave).setOnClickListener(v -> {
            String doctorId = VertifyDataUtil.getInstance().getDoctorId();
            String school = text(R.id.worktabEduSchool), degree = text(R.id.worktabEduDegree);
            String start = text(R.id.worktabEduStart), end = text(R.id.worktabEduEnd);
            // With editing set, the change carries that record's id and the form's current values;
            // with none, a new record is saved without an id.
            request(editing == null
                    ? module.reqSaveEducationInfo(new EducationInfoBody(doctorId, school, degree, start, end))
                    : module.reqUpdateEduInfo(new EduSubInfoBody(editing.getId(), doctorId, school, degree, start, end)));
        });
        load();
    }

    /**
     * Trimmed content of the EditText with that id; an empty field gives an empty string.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** Sends a save, change or delete; on success the form is emptied and the list read again. */
    private void request(Observable<ResponseBody> call) {
        call.subscribe(new RxBaseObserver<ResponseBody>() {
            @Override
            public void onReqNext(ResponseBody body) {
                fill(null);
                load();
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Null resets the page to new-record mode with empty fields; a record switches it to change
     * mode for that record's id.
     */
    private void fill(EduSubInfoBody e) {
        editing = e;
        ((EditText) findViewById(R.id.worktabEduSchool)).setText(e == null ? "" : e.getSchoolName());
        ((EditText) findViewById(R.id.worktabEduDegree)).setText(e == null ? "" : e.getEducation());
        ((EditText) findViewById(R.id.worktabEduStart)).setText(e == null ? "" : e.getStartYear());
        ((EditText) findViewById(R.id.worktabEduEnd)).setText(e == null ? "" : e.getEndYear());
    }

    private void load() {
        module.reqGetEducationInfo(VertifyDataUtil.getInstance().getDoctorId())
                .subscribe(new RxBaseObserver<ResponseBody<List<EduSubInfoBody>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<EduSubInfoBody>> body) {
                        LinearLayout rows = findViewById(R.id.worktabPersonRows);
                        // Cleared first so that each reload replaces the rows; null data leaves
                        // the list empty.
                        rows.removeAllViews();
                        if (body.getData() == null) return;
                        for (EduSubInfoBody e : body.getData()) {
                            View row = LayoutInflater.from(mContext).inflate(R.layout.worktab_person_row, rows, false);
                            TextView text = row.findViewById(R.id.worktabRowText);
                            // A record from 2005 to 2010 reads as the school, the degree, then
                            // 2005-2010.
                            text.setText(e.getSchoolName() + " " + e.getEducation() + " " + e.getStartYear() + "-" + e.getEndYear());
                            // Each row keeps its own record, so a tap fills the form with that
                            // record's values.
                            text.setOnClickListener(v -> fill(e));
                            // Deleting the record being edited also ends the editing, because the
                            // success path calls fill(null).
                            row.findViewById(R.id.worktabRowDelete).setOnClickListener(v -> request(module.reqDeleteEduInfo(e.getId())));
                            rows.addView(row);
                        }
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        pop();
    }
}
