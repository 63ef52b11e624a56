/*
 * Collects a real name and an ID-card number, checks them locally, then verifies and saves them
 * through two presenters in turn. The commit button runs commitVertify. It stops with a toast if a
 * field is empty or the number is invalid; otherwise it asks the verify presenter to check the
 * name and ID. The verify presenter calls back vertifySuccess, which writes the verified ID into
 * the cached doctor details and asks the user presenter to update the account's name and ID. The
 * second callback, modifyNameIdcardSuccess, shows a success toast and closes the hosting activity.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.entity.VertifyIDCardEntity;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.present.IUserPresent;
import com.soldenia.common.byh.present.IVerifyPresenter;
import com.soldenia.common.byh.present.VerifyPresenter;
import com.soldenia.common.byh.present.impl.UserPresent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.view.IModifyNameIdcardView;
import com.soldenia.common.byh.view.IVerNameByIdcardView;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.R;
import com.soldenia.util.common.VerifyUtil;

/**
 * 实名认证
 */
public class VerNameFragment extends NewBaseFragment implements IToolView, IVerNameByIdcardView, IModifyNameIdcardView {

    /**
     * Created in init, as is mUserPresent, so both stay null until init has run.
     */
    private IVerifyPresenter mVertifyPresent;
    private IUserPresent mUserPresent;
    private EditText mVerNameEdt;
    private EditText mVerIdcardNumEdt;

    public static VerNameFragment getInstance() {
        return new VerNameFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.worktab_vername_fragment;
    }

    @Override
    public void init() {
        // Both presenters get this fragment as their view, which is how vertifySuccess and
        // modifyNameIdcardSuccess are reached.
        mVertifyPresent = new VerifyPresenter(this);
        mUserPresent = new UserPresent(this);
        vToolTitleTextView.setText(R.string.worktab_shimingrenzhen);

        // Both fields are looked up once here and read again on every commit.
        mVerNameEdt = findViewById(rootView,R.id.real_name_edt);
        mVerIdcardNumEdt = findViewById(rootView,R.id.idcardnum_edt);

        findViewById(rootView,R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitVertify();
            }
        });

    }

    private void commitVertify() {
        // Trimmed, so input made only of spaces counts as empty.
        String name = mVerNameEdt.getText().toString().trim();
        String idcardNum = mVerIdcardNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(R.string.worktab_pwk_input_realname);
            return;
        }
        if (TextUtils.isEmpty(idcardNum)) {
            ToastUtils.showLong(R.string.worktab_p_input_idcard);
            return;
        }
        // VerifyUtil.changeIdcard normalises the number before isIdNo checks it, and the
        // normalised form is the one sent for verification.
        String idcard = VerifyUtil.changeIdcard(idcardNum);
        if (!VerifyUtil.isIdNo(idcard)) {
            showShortToast(getString(R.string.worktab_ver_idcard_err));
            return;
        }
        // Only reached when both fields are non-empty and the number passes isIdNo.
        mVertifyPresent.verNameByIdcard(getContext(), name, idcard);
    }

    @Override
    public View getVToolView() {
        return findViewById(rootView,R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void vertifySuccess(VertifyIDCardEntity entity) {
        //重置本地的身份证号
        ExpertInfoEntity docDetailInfo = VertifyDataUtil.getInstance().getDocDetailInfo();
        // The cached credential number is replaced with the ID returned by verification before the
        // account update is sent.
        docDetailInfo.getUserInfoVO().setCredNo(entity.getIdcard());
        VertifyDataUtil.getInstance().setDocDetailInfo(docDetailInfo);
        LoginSuccess loginData = VertifyDataUtil.getInstance(getContext()).getLoginData();
        // Stays null when no login data is cached, and is then sent as a null account number.
        String mobileNumber=null;
        if (loginData != null) {
            mobileNumber = loginData.getMobileNumber();
        }
        ReqWebBody reqWebBody = new ReqWebBody();
        reqWebBody.setAccountNo(mobileNumber);
        reqWebBody.setIdCardNo(entity.getIdcard());
        reqWebBody.setDisplayName(entity.getName());
        // Fixed channel code that marks the request as coming from this client.
        reqWebBody.setChannelCode("DOCTOR_ANDROID");
        mUserPresent.modifyNameAndIdcard(reqWebBody);
    }

    @Override
    public void modifyNameIdcardSuccess() {
        showShortToast(StringsUtils.getString(R.string.worktab_caozuochenggong));
        // The activity closes only after the second request succeeds; success of verification
        // alone does not close it.
        getActivity().finish();
    }

}
