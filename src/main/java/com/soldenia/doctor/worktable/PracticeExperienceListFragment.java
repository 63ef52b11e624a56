/*
 * Shows the signed-in doctor's work history as plain text under the title 从业经历. init asks
 * PersonInfoApi for the experience list of the doctor id held by VertifyDataUtil, switches
 * schedulers, and writes one line per entry into worktabPersonListText. A failed request only
 * shows its message as a toast. The tool bar comes from the layout's vToolBar, and finishing pops
 * this fragment.
 */
package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.api.PersonInfoApi;
import com.soldenia.doctor.worktable.entity.PracticeExperienceEntity;

import java.util.List;

/** Where the doctor has worked (从业经历), as the server keeps it. */
public class PracticeExperienceListFragment extends BaseFragment implements IToolView {
    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_list;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("从业经历");
        new BaseModel().createFitApi(PersonInfoApi.class).getPracticeExperience(VertifyDataUtil.getInstance().getDoctorId())
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<List<PracticeExperienceEntity>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PracticeExperienceEntity>> body) {
                        // Every entry appends at least its separators, so the text is empty only
                        // when data is null or an empty list, and only then does 暂无 show.
                        StringBuilder text = new StringBuilder();
                        if (body.getData() != null) {
                            for (PracticeExperienceEntity e : body.getData()) {
                                // One line per entry: organ A, post B, years 2010 and 2015 give "A
                                // B 2010-2015". The final trim drops the newline after the last
                                // line.
                                text.append(e.getOrganName()).append(' ').append(e.getPost()).append(' ')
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
        // Looked up in rootView, so it resolves only after the layout has been inflated.
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        pop();
    }
}
