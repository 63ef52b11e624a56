/*
 * Shows the doctor's qualifications as a few lines of text under 资质管理. They are read only from the
 * fragment's arguments, and nothing is fetched from the server. Finishing pops the fragment.
 */
package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.TextView;

import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.entity.UserInfoVOBean;

/**
 * The doctor's qualifications (argument "expertInfoEntity"): name, hospital, department, title
 * and the certification status.
 */
public class UpdatingQualificationsFragment extends BaseFragment implements IToolView {
    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_list;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("资质管理");
        // With no arguments, or nothing stored under expertInfoEntity, info is null and the text
        // stays empty.
        ExpertInfoEntity info = getArguments() == null ? null : (ExpertInfoEntity) getArguments().getSerializable("expertInfoEntity");
        StringBuilder text = new StringBuilder();
        if (info != null && info.getUserInfoVO() != null) {
            UserInfoVOBean user = info.getUserInfoVO();
            // The lines are: name; hospital and department; profession, blank when null; then 已认证
            // when accountStatus is 5, and 未认证 for any other value.
            text.append(user.getName()).append('\n')
                    .append(user.getHospitalName()).append(' ').append(user.getHospitalDeptName()).append('\n')
                    .append(user.getProfession() == null ? "" : user.getProfession()).append('\n')
                    .append(info.getAccountStatus() == 5 ? "已认证" : "未认证");
        }
        ((TextView) findViewById(R.id.worktabPersonListText)).setText(text.toString());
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
