/*
 * Lets the doctor write a diagnosis description with a running character count against 400. It
 * saves the text to shared preferences keyed by the patient's admission id, then opens the
 * drug-category picker for the order passed in ORDER_ID. goStart reads the order id, wires the
 * toolbar and counter, and preloads any saved text for the current admission; if text exists, the
 * screen goes straight to the locked next-step state. The toolbar's right button first acts as
 * save (onSave), and after setNext it only navigates, with the text field no longer focusable.
 */
package com.tormeria.doctor.medicloud.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGSelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity;
import com.tormeria.doctor.medicloud.presenter.EleDiaDescribePresenter;
import com.tormeria.doctor.medicloud.v.EleDiaDescribeView;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.service.PatientInfoProvider;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.util.common.SPUtils;
import com.norbetro.Constants;

public class ElelDiaDescribeAvitity extends MvpActivity<EleDiaDescribeView, EleDiaDescribePresenter> implements EleDiaDescribeView {

    EditText diaDesribe;
    TextView indexNumber;

    private String mOrderId;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, ElelDiaDescribeAvitity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_elediadescribe_layout;
    }

    @Override
    public void goStart() {
        // Null when the launcher puts no ORDER_ID extra, as startSelf does; it is forwarded as-is
        // to the drug picker.
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        initTitle();
        diaDesribe = (EditText)findViewById(R.id.mediccloud_diagdesrcibe);
        indexNumber = (TextView)findViewById(R.id.mediccloud_indexnumber);
        diaDesribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 400, e.g. 12 typed characters display "12/400".
                indexNumber.setText(s.length() + "/400");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Patient info arrives as JSON from a router-provided service; its admission id is the
        // preference key, so each admission keeps its own saved description.
        PatientInfoEntity mPatientInfo = GsonUtils.fromJson(((PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation()).getPatientInfo(), PatientInfoEntity.class);

        // Reading the stored text restores the description when the screen is reopened for the
        // same admission.
        String diaDesrcibeInfo = SPUtils.getSharedStringData(getBaseContext(), mPatientInfo.getAdmissionId());

        diaDesribe.setText(diaDesrcibeInfo);

        // Non-empty stored text means this admission was already saved, so the screen starts in
        // the next-step state instead of offering save.
        if(!TextUtils.isEmpty(diaDesrcibeInfo)){
            setNext();
        }

    }

    private void initTitle(){

        vToolTitleTextView.setText(R.string.mediccloud_yongyaojianyi);
        vToolRightTextView.setText(StringsUtils.getString(R.string.mediccloud_baocun));
        vToolRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected with a toast; any non-empty text, even only spaces, goes
                // to onSave.
                if(diaDesribe.getText().length() == 0){
                    ToastUtils.showLong(StringsUtils.getString(R.string.mediccloud_xindezhenduanmiaoshubunengweikong));
                }else{
                    onSave();
                }

            }
        });

    }


    /**
     * Switches to the after-save state: the right button only opens BGSelectCategoryDrugActivity
     * when Constants.isBD(), otherwise SelectCategoryDrugActivity. The counter's parent is hidden
     * and the field stops taking focus, so the saved text can't be edited here.
     */
    private void setNext(){
        isSetNext = true;
        vToolRightTextView.setText(StringsUtils.getString(R.string.mediccloud_xiayibu));
        vToolRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constants.isBD()){
                    BGSelectCategoryDrugActivity.Companion.startSelf(ElelDiaDescribeAvitity.this, mOrderId);
                }else{
                    SelectCategoryDrugActivity.startSelf(ElelDiaDescribeAvitity.this, mOrderId);
                }
            }
        });

        ((ViewGroup)indexNumber.getParent()).setVisibility(View.INVISIBLE);
        diaDesribe.setFocusable(false);
        diaDesribe.setFocusableInTouchMode(false);

        // The keyboard is hidden because the field can no longer take input.
        KeyboardUtils.hideSoftInput(this);
    }

    boolean isSetNext = false;
    /**
     * Stores the text under the admission id, opens the drug picker, then calls setNext; the
     * launch doesn't block, so this screen is already in the next-step state when the user comes
     * back.
     */
    private void onSave(){
        // Re-reads the patient info instead of reusing the one from goStart, so the key is the
        // admission id current at save time.
        PatientInfoEntity mPatientInfo = GsonUtils.fromJson(((PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation()).getPatientInfo(), PatientInfoEntity.class);

        SPUtils.setSharedStringData(getBaseContext(), mPatientInfo.getAdmissionId(), diaDesribe.getText().toString());

        ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_baocunchenggong));
        if(Constants.isBD()){
            BGSelectCategoryDrugActivity.Companion.startSelf(ElelDiaDescribeAvitity.this, mOrderId);
        }else{
            SelectCategoryDrugActivity.startSelf(ElelDiaDescribeAvitity.this, mOrderId);
        }
        setNext();
    }

}
