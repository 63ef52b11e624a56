/*
 * Uses the shared edit layout for the doctor's profile. The field starts from the stored user
 * info, and save passes the trimmed text to VerifyPresenter. modifyProfileOk posts
 * ByhCommEvent.EventUpdateInfo and closes the page.
 */
package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.EditText;

import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.present.VerifyPresenter;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.view.IModifyProfileView;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the doctor's profile (个人简介): saving asks the server to change it, then the personal
 * information reloads and this page closes.
 */
public class PersonalProfilesFragment extends BaseFragment implements IToolView, IModifyProfileView {
    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_edit;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("个人简介");
        EditText edit = findViewById(R.id.worktabPersonEdit);
        UserInfoVOBean user = VertifyDataUtil.getInstance().getUserInfo();
        // No stored user, or no profile, leaves the field empty.
        edit.setText(user == null || user.getProfile() == null ? "" : user.getProfile());
        // Unlike the name page, an empty profile is sent as it is.
        findViewById(R.id.worktabPersonSave).setOnClickListener(v ->
                new VerifyPresenter(this).modifyProfile(mContext, edit.getText().toString().trim()));
    }

    @Override
    public void modifyProfileOk() {
        // Posting before pop tells listeners of the change while this page closes.
        EventBus.getDefault().post(new ByhCommEvent.EventUpdateInfo());
        pop();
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
