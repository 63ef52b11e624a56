/*
 * Uses the shared edit layout for the doctor's name. Save checks the text and hands it to
 * VerifyPresenter. The presenter's result arrives in showVerifyResult, which posts
 * ByhCommEvent.EventUpdateInfo and closes the page.
 */
package com.soldenia.doctor.worktable;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.present.VerifyPresenter;
import com.soldenia.common.byh.view.IPersonalInfoVerifyView;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the doctor's name (argument "name"): saving asks the server to change it, then the
 * personal information reloads and this page closes.
 */
public class PersonInfoAddFragment extends BaseFragment implements IToolView, IPersonalInfoVerifyView {
    private EditText vEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_edit;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("姓名");
        vEdit = findViewById(R.id.worktabPersonEdit);
        // Starts from the name argument, or empty when there are no arguments.
        vEdit.setText(getArguments() == null ? "" : getArguments().getString("name"));
        findViewById(R.id.worktabPersonSave).setOnClickListener(v -> {
            String name = vEdit.getText().toString().trim();
            // A blank or spaces-only name is refused with a toast, and nothing is sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            // A new presenter is made on each tap, bound to this view.
            new VerifyPresenter(this).modifyUserName(mContext, name);
        });
    }

    @Override
    public void showVerifyResult(ResponseBody<LoginSuccess> responseBody) {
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
