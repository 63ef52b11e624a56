package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.entity.EduSubInfoBody;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;

import java.util.List;

/** The schools the doctor graduated from (毕业院校), as the server keeps them. */
public class GradustedInstitutionsListFragment extends BaseFragment implements IToolView {
    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_list;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("毕业院校");
        new MineCenterModuleImpl().reqGetEducationInfo(VertifyDataUtil.getInstance().getDoctorId())
                .subscribe(new RxBaseObserver<ResponseBody<List<EduSubInfoBody>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<EduSubInfoBody>> body) {
                        StringBuilder text = new StringBuilder();
                        if (body.getData() != null) {
                            for (EduSubInfoBody e : body.getData()) {
                                text.append(e.getSchoolName()).append(' ').append(e.getEducation()).append(' ')
                                        .append(e.getStartYear()).append('-').append(e.getEndYear()).append('\n');
                            }
                        }
                        ((TextView) findViewById(R.id.worktabPersonListText)).setText(text.length() == 0 ? "暂无" : text.toString().trim());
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
