/*
 * Builds a two-page referral application form inside one ShareMultiView. The CONTENT page collects
 * referral type, project, fee type, date, diagnosis, suggestion, doctor-advice images and a
 * signature. The ADD page collects a patient's name, ID card, sex and phone, and edits to name, ID
 * card or sex send the patient data to the presenter. The presenter's reply in savePatientSucceed
 * fills the age and keeps the returned patient; save() then makes it patientEntity, shows one row
 * in the CONTENT list and sets hasPatientInfo. Selectors store their choice in their
 * LinearLayout's tag, which the validators read as a "chosen" flag and creatBean copies into
 * SubmitTransferApplyBean. Signing works on the JSON of a bean built by creatBean, and submit
 * rebuilds it with the returned stamp before posting it; postSucceed then opens
 * TransferApplyActivity.
 */
package com.tormeria.module_bothreferral.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.ca.CaSignView;
import com.tormeria.doctor.ca.DataHelper;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.module_bothreferral.R;
import com.tormeria.module_bothreferral.VariablePool;
import com.tormeria.module_bothreferral.adapter.PatientListAdater;
import com.tormeria.module_bothreferral.bean.req.AssayDataReqVoBean;
import com.tormeria.module_bothreferral.bean.req.CaseInformationReqVoBean;
import com.tormeria.module_bothreferral.bean.req.DoctorAdviceVoBean;
import com.tormeria.module_bothreferral.bean.req.OperationRecordReqVoBean;
import com.tormeria.module_bothreferral.bean.req.RecoveryPlanReqVoBean;
import com.tormeria.module_bothreferral.bean.req.ReferralOrderReqVoBean;
import com.tormeria.module_bothreferral.bean.req.SubmitTransferApplyBean;
import com.tormeria.module_bothreferral.constants.ApplySeleItem;
import com.tormeria.module_bothreferral.decorate.CenterHintDialog;
import com.tormeria.module_bothreferral.decorate.ShareMultiDelegate;
import com.tormeria.module_bothreferral.decorate.ShareMultiView;
import com.tormeria.module_bothreferral.decorate.WheelDialog;
import com.tormeria.module_bothreferral.presenter.TransferApplyPresenter;
import com.tormeria.module_bothreferral.view.TransferApplyView;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.Pretty;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.entity.PatientEntity;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.util.UploadUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ImageBoxView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ApplyTableActivity  extends MvpActivity<TransferApplyView, TransferApplyPresenter> implements TransferApplyView {
    /**
     * Age field on the ADD page; it is cleared whenever name or ID card changes and is filled only
     * by savePatientSucceed, so a non-empty age means the current input got a lookup reply.
     */
    TextView age;
    /**
     * 申请单接口bean 发送的bean对象
     */
    private SubmitTransferApplyBean postBean;
    /**
     * Patient whose fields creatBean copies into the order; it stays null until save() runs on the
     * ADD page, so creatBean must not run before that.
     */
    private PatientEntity patientEntity;
    /**
     * Latest patient returned by the lookup on the ADD page; it becomes patientEntity only in save().
     */
    private PatientEntity matchedPatient;
    /**
     * Signature stamp delivered by the sign view's callback; creatBean writes it into the order as
     * the launching doctor's signature, empty until a stamp arrives.
     */
    private String stamp = "";

    TextView submit;
    ShareMultiView shareMultiView;
    RecyclerView mRvPaList;
    private PatientListAdater paListAdapter;
    /**
     * Rebuilt by save() as a one-element list holding the row typed on the ADD page.
     */
    private List<PatientListAdater.Data> dataList;
    RoundTextView save;
    EditText inputName, idCard, inputWay;
    LinearLayout getWay, project, freeType, sex;
    private LinearLayout date;
    private EditText diagnose, describe;
    private EditText suggest;
    private ImageBoxView docAdvice;
    private ImageBoxView caseData,testData,opeRecord,plane;
    CaSignView caSignView;
    /**
     * Page keys for shareMultiView; back navigation compares getCurrentType() against 1 (ADD) to
     * return to the form instead of leaving.
     */
    public static final int CONTENT = 0;
    public static final int ADD = 1;
    private TextView sign;
    private ImageView signImg;
    private TextView update;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, ApplyTableActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.apply_table_layout;
    }

    /**
     * Registers both pages with their layouts, view binding, setup and title listeners, then shows
     * CONTENT first; lazy loading means each page's init runs when that page is set up, not here.
     */
    @Override
    public void goStart() {
        shareMultiView=findViewById(R.id.multiply);
        shareMultiView.getMultiDelegate()
                .isReuseLayout(true)
                .isLazyLoad(true)
                .registerView(CONTENT, R.layout.apply_table_content_item)
                .init(new ShareMultiDelegate.Init() {
                    // Puts one row with all-empty strings into the patient list so the list area
                    // is not blank before a patient is saved; the adapter must already exist,
                    // hence initRv runs first in init.
                    public void setEmpty() {
                        PatientListAdater.Data data=new PatientListAdater.Data();
                        data.setAge("");
                        data.setContaceWay("");
                        data.setIdCard("");
                        data.setSex("");
                        data.setName("");
                        List<PatientListAdater.Data> dataList=new ArrayList<>();
                        dataList.add(data);
                        paListAdapter.setNewData(dataList);

                    }

                    // Relies on bindView having already filled the view fields it touches
                    // (caSignView, submit, the selectors and inputs); it wires every listener on
                    // the form and ends by colouring the submit button.
                    @Override
                    public void init(View view) {
                        caSignView.bindActivity(ApplyTableActivity.this);
                        // Without the platform login checked here, the sign view is forced to the
                        // self-signature mode instead of letting the user switch.
                        if (!ByPlatform.hasLoginHt()) {
                            caSignView.enforceSwitch(CaSignView.Type.Self);
                        }
                        caSignView.setCaName(getString(R.string.bothreferral_shuziqianming));
                        caSignView.setSelfName(getString(R.string.bothreferral_qianming));
                        caSignView.setSelfTitle(getString(R.string.bothreferral_qianming));
                        ((TextView)view.findViewById(R.id.organ)).setText(VariablePool.selectDocInfo.getRegHospitalName());
                        ((TextView)view.findViewById(R.id.deptName)).setText(VariablePool.selectDocInfo.getHospitalDeptName());
                        ((TextView)view.findViewById(R.id.docName)).setText(VariablePool.selectDocInfo.getName());

                        // Must come before setEmpty(), which calls paListAdapter.setNewData and
                        // would hit a null adapter otherwise.
                        initRv();

                        view.findViewById(R.id.newAdd).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareMultiView.switchType(ADD);
                            }
                        });

                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postCreatNewApply();
                            }
                        });

                        // Each selector gets its picker labels from the ordered map, so the wheel
                        // shows entries in insertion order and the chosen entry's Integer lands in
                        // the layout's tag.
                        bindLocalDialgData(getWay, ApplySeleItem.TRANSFER_TYPE);
                        bindLocalDialgData(project, ApplySeleItem.TRANSFER_PROJECT);
                        bindLocalDialgData(freeType, ApplySeleItem.FREE_TYPE);

                        // The first child of the date layout is the clickable text; the chosen
                        // date goes to its text and, as a string, to the layout's tag.
                        date.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTimeDialog();
                            }
                        });

                        setEmpty();

                        // Diagnosis and suggestion edits re-run switchInfo so the submit colour
                        // follows the form's completeness on every keystroke.
                        diagnose.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                switchInfo();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        suggest.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                switchInfo();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // A finished doctor-advice upload changes getUrlList(), which isFilter
                        // checks, so the button colour is refreshed here too.
                        docAdvice.injectUploadSucceed(new Runnable() {
                            @Override
                            public void run() {
                                switchInfo();
                            }
                        });

                        // Keeps the latest stamp for creatBean and recolours submit, since
                        // isFilter also requires a stamp from caSignView.
                        caSignView.regStampCallBack(s -> {
                            stamp=s;
                            switchInfo();
                        });

                        // Returns true, after dataIsFull(true) has shown the first missing item,
                        // when the form is incomplete; otherwise builds the bean, starts signing
                        // its JSON, and returns false.
                        caSignView.regToSignIntercept(new CaSignView.Intercept() {
                            @Override
                            public boolean intercept() {
                                if (dataIsFull(true)) {
                                    creatBean();
                                    caSignView.signString(GsonUtils.toJson(postBean), DataHelper.Type.REFRESH);
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        });

                        // Sets the initial grey/blue state before any input has changed.
                        switchInfo();
                    }

                    // Finds every view the CONTENT page's init and the validators read.
                    @Override
                    public void bindView(View view) {

                        caSignView=view.findViewById(R.id.signView);

                        submit = view.findViewById(R.id.submit);

                        getWay = view.findViewById(R.id.getWay);
                        project = view.findViewById(R.id.project);
                        freeType = view.findViewById(R.id.freeType);
                        date = view.findViewById(R.id.date);
                        diagnose = view.findViewById(R.id.diagnose);
                        suggest = view.findViewById(R.id.suggest);
                        docAdvice = view.findViewById(R.id.docAdvice);

                        describe = view.findViewById(R.id.describe);
                        caseData = view.findViewById(R.id.data);
                        testData = view.findViewById(R.id.testData);
                        opeRecord = view.findViewById(R.id.operatorRecord);
                        plane = view.findViewById(R.id.plane);

                        signImg = view.findViewById(R.id.vCASignImage);
                        sign = view.findViewById(R.id.vCASign);
                        update = view.findViewById(R.id.vUpdateSign);
                    }

                    // Nested scrolling is off because the list sits inside the page's own scroll
                    // area; fixed size is set because the list only ever holds one row.
                    private void initRv() {
                        mRvPaList = findViewById(R.id.patientList);
                        mRvPaList.setLayoutManager(new LinearLayoutManager(ApplyTableActivity.this));
                        paListAdapter = new PatientListAdater(new ArrayList<>());
                        mRvPaList.setAdapter(paListAdapter);
                        mRvPaList.setNestedScrollingEnabled(false);
                        mRvPaList.setHasFixedSize(true);

                    }
                })

                .bindLifeListener(new ShareMultiDelegate.LifeListener() {
                    // Each page sets the toolbar title when it becomes visible, so switching pages
                    // swaps the title.
                    @Override
                    public void onVisiable(View view) {
                        vToolTitleTextView.setText(R.string.bothreferral_zhuanzhenshenqindan);
                    }

                    @Override
                    public void onHide(View view) {

                    }
                })
                .complete()

                .registerView(ADD, R.layout.apply_table_addpatient_item )
                .init(new ShareMultiDelegate.Init() {
                    // Wires the ADD page; it relies on bindView having set the input fields and
                    // ends by colouring the save button.
                    @Override
                    public void init(View view) {

                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                save();
                            }

                        });

                        // The sex picker fills the tag and the label; the watcher added on that
                        // label triggers a patient lookup whenever the chosen sex changes.
                        bindLocalDialgData(sex,ApplySeleItem.SEX);

                        ((TextView)sex.getChildAt(0)).addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                postPatientInfo();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // Clearing age makes any earlier lookup reply stale for isFilter_, so save
                        // stays blocked until a new reply for the edited name arrives.
                        inputName.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                age.setText("");
                                postPatientInfo();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // Same as the name watcher: an ID card edit drops the old age and may
                        // start a new lookup once the number is 15 or 18 characters long.
                        idCard.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                age.setText("");
                                postPatientInfo();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // Phone edits only recolour the save button; the phone does not trigger a
                        // lookup.
                        inputWay.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                switchInfo_();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        switchInfo_();
                    }

                    // Validates with toasts, turns the ADD inputs into one list row, returns to
                    // CONTENT and marks the form as having a patient; the patient copied over is
                    // the last lookup reply, not the typed values.
                    private void save() {
                        if (!isFilter_(true))return;
                        PatientListAdater.Data patientData = new PatientListAdater.Data();
                        patientData.setAge(age.getText().toString());
                        patientData.setContaceWay(inputWay.getText().toString());
                        patientData.setIdCard(idCard.getText().toString());
                        patientData.setSex(((TextView)sex.getChildAt(0)).getText().toString());
                        // sexType is the Integer from the sex map, turned into text.
                        patientData.setSexType(sex.getTag().toString());
                        patientData.setName(inputName.getText().toString());

                        dataList=new ArrayList<>();
                        dataList.add(patientData);

                        // Switches back before setting the list so the CONTENT page and its
                        // adapter show the new row.
                        shareMultiView.switchType(CONTENT);
                        paListAdapter.setNewData(dataList);
                        patientEntity = matchedPatient;
                        // hasPatientInfo is the flag isFilter and dataIsFull check; switchInfo
                        // then recolours submit with the patient now counted.
                        hasPatientInfo = true;
                        switchInfo();
                    }

                    @Override
                    public void bindView(View view) {

                        inputName = view.findViewById(R.id.inputName);
                        idCard = view.findViewById(R.id.inputIdCard);
                        sex = view.findViewById(R.id.sex);
                        save = view.findViewById(R.id.save);
                        age = view.findViewById(R.id.inputAge);
                        inputWay = view.findViewById(R.id.inputPhone);

                    }
                })

                .bindLifeListener(new ShareMultiDelegate.LifeListener() {
                    @Override
                    public void onVisiable(View view) {
                        vToolTitleTextView.setText(R.string.bothreferral_tianjiahuanzhe);
                    }

                    @Override
                    public void onHide(View view) {

                    }
                })

                .complete()
                .setDefault(CONTENT)
                .go();
    }

    /**
     * Full check including the signature, with toasts, then posts; the presenter's reply comes
     * back in postSucceed.
     */
    private void postCreatNewApply() {
        if (!isFilter(true))return;

        // Rebuilt here, so that it carries the stamp that arrived after the sign intercept built it.
        creatBean();
        p.postCreatNewApply(postBean);
    }

    /**
     * Builds a new SubmitTransferApplyBean each call from the current form, the login data and the
     * chosen receiving doctor, so calling it again after the stamp arrives replaces the earlier
     * bean.
     */
    private void creatBean() {
        postBean = new SubmitTransferApplyBean();

        // Each of the five attachment groups pairs an ImageBoxView's uploaded URLs with a fixed
        // description string.
        AssayDataReqVoBean assayDataReqVoBean=new AssayDataReqVoBean();
        assayDataReqVoBean.setUrls(testData.getUrlList());
        assayDataReqVoBean.setDescription(getString(R.string.bothreferral_huayanziliao));
        postBean.setAssayDataVo(assayDataReqVoBean);

        CaseInformationReqVoBean caseInformationReqVoBean=new CaseInformationReqVoBean();
        caseInformationReqVoBean.setUrls(caseData.getUrlList());
        caseInformationReqVoBean.setDescription(getString(R.string.bothreferral_bingliziliao));
        postBean.setCaseInformationVo(caseInformationReqVoBean);

        DoctorAdviceVoBean doctorAdviceVoBean=new DoctorAdviceVoBean();
        doctorAdviceVoBean.setUrls(docAdvice.getUrlList());
        doctorAdviceVoBean.setDescription(getString(R.string.bothreferral_yizhujianyi));
        postBean.setDoctorAdviceVo(doctorAdviceVoBean);

        OperationRecordReqVoBean operationRecordReqVoBean=new OperationRecordReqVoBean();
        operationRecordReqVoBean.setUrls(opeRecord.getUrlList());
        operationRecordReqVoBean.setDescription(getString(R.string.bothreferral_shoushujilu));
        postBean.setOperationRecordVo(operationRecordReqVoBean);

        RecoveryPlanReqVoBean recoveryPlanReqVoBean=new RecoveryPlanReqVoBean();
        recoveryPlanReqVoBean.setUrls(plane.getUrlList());
        recoveryPlanReqVoBean.setDescription(getString(R.string.bothreferral_kangfujihua));
        postBean.setRecoveryPlanVo(recoveryPlanReqVoBean);

        ReferralOrderReqVoBean referralOrderReqVoBean=new ReferralOrderReqVoBean();
        // Selector tags hold the Integer from their ApplySeleItem map, hence the casts; a null tag
        // leaves the field unset.
        if (freeType.getTag()!=null){
            referralOrderReqVoBean.setFeeType((Integer) freeType.getTag());
        }

        if (describe.getText()!=null){
            referralOrderReqVoBean.setIllnessDes(describe.getText().toString());
        }

        // Launching side comes from the logged-in user; ids are turned into strings by appending
        // "".
        referralOrderReqVoBean.setLaunchDepartmentId(VertifyDataUtil.getInstance().getLoginData().getHospitalDeptId()+"");

        UserInfoVOBean userInfoVOBean = VertifyDataUtil.getInstance(this).getUserInfo();
        if (userInfoVOBean!=null){
            referralOrderReqVoBean.setLaunchDepartmentName(userInfoVOBean.getHospitalDeptName());
            referralOrderReqVoBean.setLaunchHospitalName(userInfoVOBean.getHospitalName());
        }

        referralOrderReqVoBean.setReceiveAppCode(VariablePool.selectHospitalData.getAppCode());

        referralOrderReqVoBean.setLaunchDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        referralOrderReqVoBean.setLaunchDoctorName(VertifyDataUtil.getInstance().getLoginData().getName());

        referralOrderReqVoBean.setLaunchDoctorSignature(stamp);

        referralOrderReqVoBean.setLaunchHospitalId(VertifyDataUtil.getInstance().getHospitalId()+"");
        referralOrderReqVoBean.setLaunchHospitalMark(2);

        // patientEntity is the lookup reply chosen in save(); if save() has not run it is null and
        // these calls throw.
        referralOrderReqVoBean.setPatientAge(patientEntity.getAge());
        referralOrderReqVoBean.setPatientCardNo(patientEntity.getVisitCard());
        referralOrderReqVoBean.setPatientGender(patientEntity.getGender());
        referralOrderReqVoBean.setPatientId(patientEntity.getId()+"");
        referralOrderReqVoBean.setPatientIdCard(patientEntity.getIdCard());
        referralOrderReqVoBean.setPatientName(patientEntity.getName());
        // Phone comes from the first list row, which save() filled from the ADD page's phone
        // input.
        referralOrderReqVoBean.setPatientPhone(paListAdapter.getData().get(0).getContaceWay());

        // Receiving side comes from the doctor held in VariablePool.selectDocInfo, the same one
        // shown at the top of the form.
        referralOrderReqVoBean.setReceiveDepartmentId(VariablePool.selectDocInfo.getHospitalDeptId()+"");
        referralOrderReqVoBean.setReceiveDepartmentName(VariablePool.selectDocInfo.getHospitalDeptName());
        referralOrderReqVoBean.setReceiveDoctorId(VariablePool.selectDocInfo.getDoctorId()+"");
        referralOrderReqVoBean.setReceiveDoctorName(VariablePool.selectDocInfo.getName());
        referralOrderReqVoBean.setReceiveHospitalId(VariablePool.selectDocInfo.getHospitalId()+"");
        referralOrderReqVoBean.setReceiveHospitalMark(1);
        referralOrderReqVoBean.setReceiveHospitalName(VariablePool.selectDocInfo.getRegHospitalName());

        if (project.getTag() !=null ){
            referralOrderReqVoBean.setReferralProject((Integer) project.getTag());
        }

        if (suggest.getText()!=null){
            referralOrderReqVoBean.setReferralSuggestion(suggest.getText().toString());
        }

        // The date tag is the yyyy-MM-dd string set by the time picker.
        if (date.getTag()!=null){
            referralOrderReqVoBean.setReferralTime(date.getTag().toString());
        }

        if (getWay.getTag()!=null){
            referralOrderReqVoBean.setReferralType((Integer) getWay.getTag());
        }

        if (diagnose.getText()!=null){
            referralOrderReqVoBean.setTreatmentDes(diagnose.getText().toString());
        }

        referralOrderReqVoBean.setAppCode(VertifyDataUtil.getInstance().getAppCode());
        referralOrderReqVoBean.setLauchUserId(VertifyDataUtil.getInstance().getUserId());

        postBean.setReferralOrderReqVo(referralOrderReqVoBean);

    }

    private void savePatientInfo(PatientListAdater.Data data) {
        p.savePatientInfo(data);
    }

    /**
     * Opens a wheel of the map's keys when the layout's first child is clicked; that child must be
     * a TextView because the chosen label is written into it.
     */
    public void bindLocalDialgData(LinearLayout v, LinkedHashMap<String, Integer> map) {
        List<String> labels = new ArrayList<>(map.keySet());
        v.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View et) {
                showDialog(labels, new UploadUtils.Runnable<String>() {
                    @Override
                    public void run(String s) {
                        // Tag is set before the text so a text watcher on the label (the sex
                        // picker's) already sees the new value in the tag.
                        v.setTag(map.get(s));
                        ((TextView)et).setText(s);
                    }
                });
            }

        });

    }

    /**
     * Sends a lookup only once name is non-empty, the ID card is 15 or 18 characters and sex is
     * chosen; for example a 17-character ID returns early and sends nothing. Each later qualifying
     * edit sends another request.
     */
    public void postPatientInfo() {
        if (TextUtils.isEmpty(inputName.getText().toString())){
            return;
        }
        if (idCard.getText().toString().length()!=15&&idCard.getText().toString().length()!=18){
            return;
        }
        if (sex.getTag()==null){
            return;
        }

        PatientListAdater.Data patientData = new PatientListAdater.Data();
        patientData.setName(inputName.getText().toString());
        patientData.setIdCard(idCard.getText().toString());
        patientData.setContaceWay(inputWay.getText().toString());
        patientData.setSexType(sex.getTag().toString());

        savePatientInfo(patientData);
    }

    /**
     * Runs the callback with the chosen label, then dismisses the dialog.
     */
    public void showDialog(List<String> labels, UploadUtils.Runnable<String> callback) {
        WheelDialog wheelDialog = new WheelDialog(getMContext(), "");
        wheelDialog.setLabels(labels);
        wheelDialog.setOnWheelSelectListener((p, s) -> {
            callback.run(s);
            wheelDialog.dismiss();
        });
        wheelDialog.show();
    }

    /**
     * Date-only picker limited to the span from now to about five years and one month ahead; after
     * showing it, the year, month and day wheels are shifted by an extra start margin.
     */
    private void showTimeDialog() {
        Calendar startDate=Calendar.getInstance();
        startDate.setTime(new Date());

        Calendar endDate=Calendar.getInstance();
        endDate.setTime(new Date());
        // Month is a zero-based index, so month + 1 moves one month on; an index of 11 becomes 12,
        // which the lenient Calendar rolls into the next year's first month.
        endDate.set(endDate.get(Calendar.YEAR)+5,endDate.get(Calendar.MONTH)+1,endDate.get(Calendar.DATE));

        TimePickerView build = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the formatted date to the label, copies the same string into the layout's
                // tag for validation and creatBean, and recolours submit.
                TextView childAt = (TextView) ApplyTableActivity.this.date.getChildAt(0);
                childAt.setText(TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM-dd")));
                ApplyTableActivity.this.date.setTag(childAt.getText().toString());
                switchInfo();
            }

        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.bothreferral_quxiao))
                .setSubmitText(getString(R.string.bothreferral_queding))
                .setTitleSize(20)
                .setTitleText(getString(R.string.bothreferral_shijian))
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setGravity(Gravity.BOTTOM)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.GRAY)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setRangDate(startDate,endDate)
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel(getString(R.string.bothreferral_nian), getString(R.string.bothreferral_yue), getString(R.string.bothreferral_ri), "", "", "")
                .isDialog(false)//是否显示为对话框样式
                .setLineSpacingMultiplier(2f)
                .build();
        // The wheels are reached only after build(), and their margins are changed after show().
        build.show();

        // Reads the picker's internal wheel views by field name through reflection, because the
        // builder offers no margin setting for them.
        View view = ReflectUtils.reflect(build).field("wheelTime").field("wv_year").get();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.x40));
        view.setLayoutParams(layoutParams);

        View month = ReflectUtils.reflect(build).field("wheelTime").field("wv_month").get();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) month.getLayoutParams();
        layoutParams1.setMarginStart((int) getResources().getDimension(R.dimen.x40));
        month.setLayoutParams(layoutParams1);

        View day = ReflectUtils.reflect(build).field("wheelTime").field("wv_day").get();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) day.getLayoutParams();
        layoutParams2.setMarginStart((int) getResources().getDimension(R.dimen.x40));
        day.setLayoutParams(layoutParams2);
    }

    /**
     * On the ADD page the back button returns to the form instead of closing the activity; the
     * hardware back key below does the same.
     */
    @Override
    protected void clickLeftBack() {
        if (shareMultiView.getCurrentType()==1){
            shareMultiView.switchType(0);
        }else {
            super.clickLeftBack();
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (shareMultiView.getCurrentType()==1){
            shareMultiView.switchType(0);
        }else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Stores the new application id where TransferApplyActivity can read it, then opens that
     * screen.
     */
    @Override
    public void postSucceed(Integer data) {
        VariablePool.applyId=data.toString();
        TransferApplyActivity.startSelf(this);
    }

    /**
     * Lookup reply: keeps the patient for save() and fills age, then recolours save because age is
     * one of the required fields.
     */
    @Override
    public void savePatientSucceed(PatientEntity data) {
        matchedPatient=data;
        // Concatenating with "" turns any age, even 0, into non-empty text, so the age check in
        // isFilter_ passes once a reply arrives.
        age.setText(""+matchedPatient.getAge());
        switchInfo_();
    }

    @Override
    public void doctorSign(String base64) {
    }

    /**
     * Only recolours save (grey when incomplete, blue when complete); taps still reach save(),
     * which re-checks with toasts.
     */
    private void switchInfo_() {
        if (!isFilter_(false)){
            save.getDelegate().setBackgroundColor(Color.parseColor("#999999"));
            save.setTextColor(Color.WHITE);
        }else {
            save.getDelegate().setBackgroundColor(Color.parseColor("#3576E0"));
            save.setTextColor(Color.WHITE);
        }
    }

    /**
     * Checks ADD fields in order and stops at the first missing one, so with toasts on only that
     * one message is shown; empty age means no lookup reply for the current input.
     */
    private boolean isFilter_(boolean isShowToast) {
        if (TextUtils.isEmpty(inputName.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xingmingbunengweikong);
            }
            return false;
        }
        if (TextUtils.isEmpty(idCard.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_shenfenzhenhaobunengweikong);
            }
            return false;
        }
        if (sex.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingxuanzexinbie);
            }
            return false;
        }
        if (TextUtils.isEmpty(age.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_weipipeidaoshuju);
            }
            return false;
        }
        if (TextUtils.isEmpty(inputWay.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingshurulianxifangshi);
            }
            return false;
        }
        return true;
    }

    /**
     * Set true only by save(); it stays true when the patient is later replaced.
     */
    boolean hasPatientInfo = false;
    /**
     * Non-empty stamp: loads the image, hides the prompt text and recolours submit; empty stamp
     * opens the dialog that leads to the CA settings.
     */
    private void bindStamp(String s) {
        if (!StringUtils.isEmpty(s)){
            Pretty.create().loadImage(s).into(signImg);
            sign.setVisibility(View.GONE);
            switchInfo();
        }else {
            setCheck();
        }
    }

    /**
     * Puts the signature area back to its unsigned look: no image, prompt text visible.
     */
    private void clearStamp() {
        signImg.setImageDrawable(null);
        sign.setVisibility(View.VISIBLE);
    }

    /**
     * One-button dialog whose confirm opens the CA settings screen through CABusinessDispatch.
     */
    private void setCheck() {
        CenterHintDialog.with(this)
                .setTitle(getString(R.string.bothreferral_wenxintishi))
                .setMesssage(getString(R.string.bothreferral_boxueshezhiqianzhang))
                .setShowCancel(false)
                .setRightText(getString(R.string.bothreferral_qushezhi))
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CABusinessDispatch.INSTANCE.openCaSetting();
                    }
                }).show();
    }

    /**
     * Only recolours submit; postCreatNewApply re-checks with toasts before sending anything.
     */
    private void switchInfo() {
        if (!isFilter(false)){
            submit.setBackgroundColor(Color.parseColor("#999999"));
            submit.setTextColor(Color.WHITE);
        }else {
            submit.setBackgroundColor(Color.parseColor("#3576E0"));
            submit.setTextColor(Color.WHITE);
        }
    }

    /**
     * Stops at the first failing check, so the toast names one missing item at a time; the order
     * is type, project, fee type, date, patient, diagnosis, suggestion, advice images, signature.
     */
    private boolean isFilter(boolean isShowToast) {
        if (getWay.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xuanzezhaunzhenxingshi);
            }
            return false;
        }
        if (project.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xuanzezhuanzhenxiangmu);
            }
            return false;
        }
        if (freeType.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xunzefeiyongleibie);
            }
            return false;
        }
        if (date.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xuanzezhuanzhenriqi);
            }
            return false;
        }
        if (!hasPatientInfo){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingtianjiahuanzhe);
            }
            return false;
        }
        if (TextUtils.isEmpty(diagnose.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingshuruzhenduanxinxi);
            }
            return false;
        }
        if (TextUtils.isEmpty(suggest.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingshuruzhuanzhenjianyi);
            }
            return false;
        }
        if (docAdvice.getUrlList().size()==0){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_yizhuxinxibunengweikong);
            }
            return false;
        }
        // The signature is read from caSignView, so a stamp must have been returned before
        // submitting.
        if (TextUtils.isEmpty(caSignView.getStamp())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qianmingbunengweikong);
            }
            return false;
        }
        return true;
    }


    /**
     * Same checks as isFilter without the signature, since it runs before signing, when no stamp
     * can exist yet.
     */
    private boolean dataIsFull(boolean isShowToast) {
        if (getWay.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xuanzezhaunzhenxingshi);
            }
            return false;
        }
        if (project.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xuanzezhuanzhenxiangmu);
            }
            return false;
        }
        if (freeType.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xunzefeiyongleibie);
            }
            return false;
        }
        if (date.getTag()==null){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_xuanzezhuanzhenriqi);
            }
            return false;
        }
        if (!hasPatientInfo){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingtianjiahuanzhe);
            }
            return false;
        }
        if (TextUtils.isEmpty(diagnose.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingshuruzhenduanxinxi);
            }
            return false;
        }
        if (TextUtils.isEmpty(suggest.getText())){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_qingshuruzhuanzhenjianyi);
            }
            return false;
        }
        if (docAdvice.getUrlList().size()==0){
            if (isShowToast){
                ToastUtils.showShort(R.string.bothreferral_yizhuxinxibunengweikong);
            }
            return false;
        }
        return true;
    }

}
