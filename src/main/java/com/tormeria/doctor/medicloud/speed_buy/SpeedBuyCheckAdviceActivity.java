/*
 * Shows the drug list of a quick-purchase prescription so the doctor can review it, edit usage,
 * delete or add drugs, sign it and submit it. goStart reads the intent extras and builds the list
 * with three footers: a count hint, a remark box and a signature view. It then asks the MVP
 * presenter p for the drugs, and getDrugDetailsList fills the adapter with them. Edits go out
 * through goEdit and come back as a CheckAdviceUpdateEntity event, which processUpdateBean and
 * updateDrugInfo apply to the row at updPosition and which also voids the current signature.
 * Submitting runs postSubmit, then a confirm dialog, then CA sign verification, then
 * processAndObtain and syncRecipe, with the shared isClick flag blocking repeat submits until a
 * success, failure or error event resets it.
 */
package com.tormeria.doctor.medicloud.speed_buy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormeria.doctor.ca.CaSignView;
import com.tormeria.doctor.ca.Event;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.entity.RecipeInfoData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.ItemChildErrData;
import com.tormeria.doctor.medicloud.entity.req.ItemErrData;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.req.ZKHisErrData;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.PreListEntity;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.presenter.CheckAdvicePresenter;
import com.tormeria.doctor.medicloud.presenter.CheckAdvicePresenterImpl;
import com.tormeria.doctor.medicloud.v.CheckAdviceView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.entity.model.DeleteSpeedBuyParam;
import com.soldenia.common.byh.service.PatientInfoProvider;
import com.soldenia.common.byh.util.TimeUtil;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.CenterScrollDialog;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.dialog.CenterHintDialog;
import com.soldenia.util.common.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CheckAdviceView so that the presenters can report list data, submit results and
 * delete results back to this screen; several of those callbacks are left empty here.
 */
public class SpeedBuyCheckAdviceActivity extends MvpActivity<CheckAdviceView, CheckAdvicePresenter> implements CheckAdviceView {
    private RecyclerView mRv;
    private SpeedBuyCheckAdviceAdapter adviceAdpater;
    private TextView index;
    private EditText remarks;
    /**
     * -1 means no row is being edited; goEdit sets it, and the update event handlers index the
     * adapter data with it.
     */
    private int updPosition = -1;//修改药品时候的位置
    private String orderNumber;
    private String appCode;
    private String compId = "";
    private String icdCode = "";
    private String drugRemarks = "";
    private CheckAdvicePresenterImpl checkAdvicePresenter;
    /**
     * Time of the last submit that passed the 3000 ms repeat-click check in postSubmit.
     */
    private long oldTime = 0;
    /**
     * False while a submit is in flight. It is set back to true on verify failure, on event
     * 199002, on a null error payload, and on either button of the error dialog.
     */
    private boolean isClick = true;
    //生成的签名数据
    private ObtainPresEntity obtainPresEntity;
    private CaSignView caFootView;
    private int preStatus;
    private String admId;
    /**
     * Sent as the prescription type both in the submitted entity and in each edited drug record.
     */
    protected int yaoType = 4;
    /**
     * Tag for the submission: 1 for a normal submit, 2 after the doctor forces a submit from the
     * error dialog. It is only applied when Constants.isNCZK() is true.
     */
    private int zkhl = 1;
    /**
     * Positions of rows already edited on this screen; goEdit tells the usage screen whether the
     * chosen row is among them.
     */
    private List<Integer> positionList = new ArrayList<>();
    /**
     * startTime, middleTime and endTime mark the confirm, the verified signature and the
     * successful submit; postBugly uses them.
     */
    private long startTime = 0;
    private long middleTime = 0;
    private long endTime = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_speed_buy_mediccloud_checkadvice;
    }

    @Override
    public void goStart() {
        // On API 23 and above the status and navigation bars become transparent with dark
        // status-bar icons, so the layout shows through behind them.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //页面透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // drugRemarks must be read before initRv, because initRv puts it into the remark box.
        drugRemarks = getIntent().getStringExtra("drugRemarks");
        orderNumber = getIntent().getStringExtra("orderNumber");
        admId = getIntent().getStringExtra("admId");
        preStatus = getIntent().getIntExtra("preStatus", 0);
        compId = getIntent().getStringExtra("compId");
        appCode = VertifyDataUtil.getInstance().getAppCode();
        // This presenter is separate from the MVP presenter p: p loads the list, and this one
        // sends the signed prescription in processAndObtain.
        checkAdvicePresenter = new CheckAdvicePresenterImpl(this);
        initRv();
        postDrugDetaisList();
    }

    //初始化控件事件
    private void initRv() {

        findViewById(R.id.vLeftImage).setOnClickListener(view -> {
            finish();
        });
        mRv = this.findViewById(R.id.worktable_rv);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setHasFixedSize(true);
        // The add screen gets compId, the constant 1 and admId; after a drug is added, the
        // "jskf_drug_add" string event makes getDrugList reload the list.
        this.findViewById(R.id.to_add).setOnClickListener(v -> {
            //跳转到搜索添加药品的界面
            SpeedBuySearchAddDrugActivity.Companion.launch(this,compId,1, admId);
        });

        adviceAdpater = new SpeedBuyCheckAdviceAdapter(new ArrayList<>());
        mRv.setAdapter(adviceAdpater);
        //点击事件编辑还有删除
        adviceAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Delete does nothing until the confirm dialog's OK is pressed; it then passes the
                // row position as a string, and deleteDrug parses that string back into an index.
                if (view.getId() == R.id.layout_edit) {
                    goEdit(position);//编辑药品
                } else if (view.getId() == R.id.tv_dele) {
                    //删除药品
                    CenterHintDialog.with(SpeedBuyCheckAdviceActivity.this)
                            .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                            .setMesssage("确定删除")
                            .setRightText(StringsUtils.getString(R.string.mediccloud_yes))
                            .setLeftText(StringsUtils.getString(R.string.mediccloud_fou))
                            .bindOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteDrug(position + "");
                                }
                            }).show();
                }
            }
        });
        // Footers are added in the order count hint, remark box, signature view, and that order is
        // how they appear under the drug rows.
        TextView footView = (TextView) LayoutInflater.from(this).inflate(R.layout.mediccloud_zc_drug_count_hint_layout, null);
        adviceAdpater.addDataObserver(new Runnable() {
            @Override
            public void run() {
                // Shows the drug count and the number of five-drug groups. For example, 7 drugs
                // gives ceil(7 / 5.0) = 2, and 12 drugs gives 3. The hint is hidden when there are
                // 5 or fewer drugs.
                footView.setText(String.format(StringsUtils.getString(R.string.mediccloud_dangqianyaopwei), adviceAdpater.getData().size(), (int) Math.ceil(adviceAdpater.getData().size() / 5.0)));
                if (adviceAdpater.getData().size() <= 5) {
                    footView.setVisibility(View.GONE);
                }
            }
        });
        adviceAdpater.addFooterView(footView);

        View remarkView = LayoutInflater.from(this).inflate(R.layout.speed_buy_drug_check_remark, null);
        adviceAdpater.addFooterView(remarkView);
        remarks = remarkView.findViewById(R.id.worktable_remarks);
        index = remarkView.findViewById(R.id.worktable_index);
        remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the counter in step with the remark length, for example "37/200".
                index.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        remarks.setText(TextUtils.isEmpty(drugRemarks) ? "" : drugRemarks);

        //签名
        caFootView = new CaSignView(this);
        caFootView.bindActivity(this);
        caFootView.setSelfTitle(StringUtils.getString(R.string.mediccloud_yishengqianming));
        caFootView.setCaName(StringsUtils.getString(R.string.mediccloud_shenheqianming));
        caFootView.setSelfName(StringsUtils.getString(R.string.mediccloud_shenheqianming));
        adviceAdpater.addFooterView(caFootView);
        // Rebuilds the recipe handed to the signature view each time the adapter runs its data
        // observers, so the signed content follows the current list.
        adviceAdpater.addDataObserver(new Runnable() {
            @Override
            public void run() {
                caFootView.signEntity(createRecipeEntity());
            }
        });

        findViewById(R.id.accept).setOnClickListener(view -> {
            postSubmit();
        });
    }

    /**
     * Stores the position so that the later update event knows which row to change. The row is
     * posted as a sticky event so the usage screen can still pick it up if it subscribes after the
     * post.
     */
    private void goEdit(int updPosition) {
        this.updPosition = updPosition;
        SpeedBuyDrugUsageActivity.startSelf(this,orderNumber,
                positionList.contains(updPosition),orderNumber,admId);
        EventBus.getDefault().postSticky(adviceAdpater.getData().get(updPosition));
    }

    /**
     * 获取处方药品的列表
     */
    private void postDrugDetaisList() {
        String tag = "";
        // Status 1005 requests the list with tag "5"; every other status sends an empty tag. The
        // last argument is always "2".
        if (preStatus == 1005) {
            tag = "5";
        }
        PreListEntity preListEntity = new PreListEntity(appCode, orderNumber, admId, tag,"2");
        p.getPreList(preListEntity);
    }

    private void postSubmit() {
        // The usage check runs first, so the doctor sees the missing-usage message even while a
        // submit is in flight. drugPass returns true for an empty list, which is why the empty
        // check follows.
        if (!drugPass()) {
            ToastUtils.showShort("请填写用法用量");
            return;
        }
        if (!isClick) {//防止重复提交
            return;
        }

        // Repeat-click window. With a submit at t=0, a click at t=2000 shows the repeat warning,
        // and a click at t=3500 goes through. oldTime moves only when a submit passes this check.
        if (System.currentTimeMillis() - oldTime >= 3000) {
            if (adviceAdpater.getData().size() == 0) {
                ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingtianjiayaopin));
                return;
            }
            oldTime = System.currentTimeMillis();
            postObtainRes();
        } else {
            ToastUtils.showShort("请勿重复点击");
        }

    }


    /**
     * 提交处方
     */
    private void postObtainRes() {
        //还没有签名数据时只提示签名
        if (obtainPresEntity == null) {
            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
            return;
        }
        // The block runs only on the confirm dialog's OK. Cancelling leaves isClick true, so the
        // doctor can try again at once.
        hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable<Object>() {
            @Override
            public void runnable(Object o) {
                isClick = false;
                startTime = System.currentTimeMillis();
                // The verification result comes back through the Event.VerifyResult subscriber
                // below.
                CABusinessDispatch.INSTANCE.verifySign();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void veriftResult(Event.VerifyResult event) {
        if (event.getBool()) {
            middleTime = System.currentTimeMillis();
            processAndObtain(obtainPresEntity);
        } else {
            //验签失败
            ToastUtils.showShort("验签失败");
            isClick = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getObtainEntity(Event.ToSignEntityResult event) {
        obtainPresEntity = event.getResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upStatus(EventModel eventModel) {
        if (eventModel.getWhat() == 199002) {
            isClick = true;
        } else if (eventModel.getWhat() == 19900201) {
            showErrDialog(eventModel.getData(), new com.soldenia.common.byh.inter.Runnable<Object>() {
                @Override
                public void runnable(Object o) {
                }
            });
        }
    }

    /**
     * Priority 2 together with cancelEventDelivery keeps lower-priority subscribers from receiving
     * the same update. EventBus allows cancelling only in POSTING mode, so the thread mode must
     * stay POSTING. The event is filled in before it is applied, and both steps read the row at
     * updPosition.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void getUpdateDrugData(CheckAdviceUpdateEntity event) {
        processUpdateBean(event);
        updateDrugInfo(event);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getDrugList(String jskf_drug_add) {
        if ("jskf_drug_add".equals(jskf_drug_add)) {
            postDrugDetaisList();
        }
    }

    //界面数据更新
    private void updateDrugInfo(CheckAdviceUpdateEntity event) {
        // Records the edited row once, so a later goEdit can tell the usage screen it was edited
        // before.
        if (!positionList.contains(updPosition) && updPosition != -1){
            positionList.add(updPosition);
        }
        // The signature and stamp are cleared before the row changes; the doctor must sign again
        // before postObtainRes will submit.
        obtainPresEntity = null;//因为药品信息变动了  所以之前的签名数据作废
        if (caFootView != null){
            caFootView.clearCAStamp();//删除掉
        }
        //处理处方更新
        CheckAdviceDetailsResEntity upddata = adviceAdpater.getData().get(updPosition);
        upddata.setCycle(event.getDrugRecordDto().getCycle());
        upddata.setSingleDoes(event.getDrugRecordDto().getSingleDoes());
        upddata.setDrugUsageDesc(event.getDrugRecordDto().getDrugUsageDesc());
        upddata.setFrequencyDesc(event.getDrugRecordDto().getFrequencyDesc());
        upddata.setDrugDosage(event.getDrugRecordDto().getDrugDosage());
        upddata.setFrequencyId(event.getDrugRecordDto().getFrequencyId());

        upddata.setUsageId(event.getDrugRecordDto().getUsageId());
        upddata.setReason(event.getDrugRecordDto().getReason());
        upddata.setReasonId("");
        // Builds the summary line from frequency, dose plus unit, and route. For example,
        // frequency "tid", dose 2 and unit "片" with route "口服" gives "tid , 每次2片 , 口服".
        upddata.setUsageDesc(event.getDrugRecordDto().getFrequencyDesc() +" , "+"每次"+event.getDrugRecordDto().getSingleDoes()+upddata.getMeasureUnit() +" , "+event.getDrugRecordDto().getDrugUsageDesc());
        upddata.setRemark(event.getDrugRecordDto().getRemark());//药品备注
        adviceAdpater.notifyDataSetChanged();//刷新列表
        // Hands the signature view a recipe that includes the edited row.
        caFootView.signEntity(createRecipeEntity());
    }

    @Override
    public void getDrugDetailsList(List<CheckAdviceDetailsResEntity> data) {
        // A null list leaves the current rows as they are.
        if (data == null) {
            return;
        }
        for (CheckAdviceDetailsResEntity resEntity : data) {
            // singleDoes, not measureNum, is what convertBean and the summary line read, so it is
            // copied first.
            resEntity.setSingleDoes(resEntity.getMeasureNum());
            // For status 1005 the server fields are mapped into the fields that editing uses. The
            // remark box is overwritten for each entity, so the last entity's remark wins. If
            // duration does not parse, the remaining mapping for that entity is skipped, but the
            // loop goes on to the next one.
            if (preStatus == 1005) {
                try {
                    remarks.setText(resEntity.getRemark());
                    resEntity.setCycle(Integer.parseInt(resEntity.getDuration()));
                    resEntity.setDrugUsageDesc(resEntity.getUsageDesc());
                    resEntity.setRemark(resEntity.getDrugRemark());
                    resEntity.setUsageDesc(resEntity.getFrequencyDesc() +" , "+"每次"+resEntity.getSingleDoes()+resEntity.getMeasureUnit() +" , "+resEntity.getDrugUsageDesc());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Replaces the whole list; the edit positions already stored in positionList are kept.
        adviceAdpater.setNewData(data);
        if (preStatus == 1005) {
            caFootView.signEntity(createRecipeEntity());
        }

    }



    //处理以及签名
    public void processAndObtain(ObtainPresEntity entity) {
        // Completes the signed entity with the organ, diagnosis code, current remark text,
        // prescription type and source "2". syncRecipe then reports back through obtainPresSucc,
        // or through the EventModel codes handled in upStatus.
        entity.setComplementDrug("");
        entity.setOrganId(VertifyDataUtil.getInstance().getRealOrganId());
        entity.setIcdCode(icdCode);
        entity.setRemark(remarks.getText().toString());
        entity.setPresType(yaoType);//处方类型
        entity.setPrescriptionSource("2");//处方来源
        if (Constants.isNCZK()) {
            entity.setTag(zkhl);//第一次传1，遇到错误信息后强制提交时传2
        }
        checkAdvicePresenter.syncRecipe(entity, this);
    }

    /**
     * These CheckAdviceView callbacks are not used by this screen and have empty bodies.
     */
    @Override
    public void getSign(ObtainPresEntity result) {

    }

    @Override
    public void obtainPresSucc(Object obj) {
        // Once the prescription is accepted, the diagnosis stored under the patient's admission id
        // is cleared. This is the same key createRecipeEntity reads the diagnosis from.
        endTime = System.currentTimeMillis();
        postBugly();
        PatientInfoProvider provider = (PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation();
        PatientInfoEntity patientInfoEntity = GsonUtils.fromJson(provider.getPatientInfo(), PatientInfoEntity.class);
        SPUtils.setSharedStringData(getBaseContext(), patientInfoEntity.getAdmissionId(), "");
        ToastUtils.showShort("处方已开具");
        //清除数据,关闭界面
        finish();
    }

    private void postBugly() {
        try {
            // Reports only slow submits. With startTime 1000 and endTime 4500, the 3500 ms gap is
            // over 2000 and gets reported. A startTime of 0 means the flow never started, so
            // nothing is sent. Errors while building or sending the report are caught and only
            // printed.
            if (startTime > 0 && (endTime - startTime) > 2000){//大于2秒才统计
                //耗时过长时上报
                String msg = VertifyDataUtil.getInstance().getDocName() + "=js"+ "开方time=" + TimeUtil.timeStamp2Date(startTime, null)+" 签名时间="
                        +TimeUtil.timeStamp2Date(middleTime, null)+ " 提交时间="+TimeUtil.timeStamp2Date(endTime, null);
                msg = msg + "";
                CrashReport.postCatchedException(new Throwable(msg));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getEntity(ObtainPresEntity presEntity) {

    }

    @Override
    public void ycObtainPres(Object result) {

    }

    @Override
    public void refundDrug() {

    }

    /**
     * 创建用于签名的处方数据
     */
    private RecipeEntity createRecipeEntity() {
        // Patient data is read as JSON from the routed provider on every call, so the recipe
        // reflects the current patient.
        PatientInfoProvider provider = (PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation();
        PatientInfoEntity patientInfoEntity = GsonUtils.fromJson(provider.getPatientInfo(), PatientInfoEntity.class);

        RecipeEntity recipeEntity = new RecipeEntity();
        recipeEntity.setRecipeInfo(convertBean(adviceAdpater.getData()));
        recipeEntity.setPatientAge(patientInfoEntity.getAge() + "");
        recipeEntity.setPatientCard(patientInfoEntity.getIdCard());
        // Gender 1 maps to male and 2 to female; any other value leaves the sex unset.
        if (patientInfoEntity.getGender() == 1) {
            recipeEntity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nan));//gender 1男2女
        } else if (patientInfoEntity.getGender() == 2) {
            recipeEntity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nv));
        }
        recipeEntity.setPatientName(patientInfoEntity.getPatientName());
        recipeEntity.setPatientCardType("SF");
        recipeEntity.setRecipeTime(TimeUtils.date2String(new Date()));
        // The diagnosis comes from shared preferences keyed by admission id; obtainPresSucc blanks
        // this key after a successful submit.
        recipeEntity.setDiagnose(SPUtils.getSharedStringData(getBaseContext(), patientInfoEntity.getAdmissionId()));
        recipeEntity.setRecipeTerm("3");//处方期限
        recipeEntity.setRemark(remarks.getText().toString());//处方备注
        return recipeEntity;
    }

    /**
     * 处理更新修改后的数据信息
     */
    private void processUpdateBean(CheckAdviceUpdateEntity event) {

        // Copies order number, app code and the row's product identity, price, units and spec into
        // the update record. The edit screen's event then carries full drug data and not just the
        // usage fields. updPosition must point at an existing row.
        event.setOrderNumber(orderNumber);//这个自己添加
        event.setAppCode(appCode);//这个自己添加
        event.getDrugRecordDto().setProductName(adviceAdpater.getData().get(updPosition).getProductName());//商品名称
        event.getDrugRecordDto().setMinBillPackingUnit(adviceAdpater.getData().get(updPosition).getMinBillPackingUnit());//最小单位
        event.getDrugRecordDto().setDrugCode(adviceAdpater.getData().get(updPosition).getDrugCode());//药品编码
        event.getDrugRecordDto().setPrice(adviceAdpater.getData().get(updPosition).getPrice());//药品价格
        event.getDrugRecordDto().setWholePackingUnit(adviceAdpater.getData().get(updPosition).getWholePackingUnit());//整包装单位
        event.getDrugRecordDto().setDrugSpec(adviceAdpater.getData().get(updPosition).getDrugSpec());//规格
        event.getDrugRecordDto().setType(yaoType);//处方类型
        event.getDrugRecordDto().setCommonName(adviceAdpater.getData().get(updPosition).getCommonName());
    }

    /**
     * 实体转换
     */
    public List<RecipeInfoData> convertBean(List<CheckAdviceDetailsResEntity> data) {
        // Maps each adapter row to the recipe format used for signing, keeping list order; an
        // empty list gives an empty result.
        List<RecipeInfoData> list = new ArrayList<>();
        for (CheckAdviceDetailsResEntity entity : data) {
            RecipeInfoData recipeInfoData = new RecipeInfoData();
            recipeInfoData.setDrugId(entity.getxId());//药品id
            recipeInfoData.setReasonId("");
            recipeInfoData.setUsageId(entity.getUsageId());//用法code
            recipeInfoData.setReason(entity.getReason());//备注勾选项
            recipeInfoData.setDays(entity.getCycle() );//用药天数
            recipeInfoData.setUsageDesc(entity.getUsageDesc());//用法描述
            recipeInfoData.setDosage(  entity.getSingleDoes()+"" );//单次数量
            recipeInfoData.setFrequency( entity.getFrequencyId());//频次编码
            recipeInfoData.setName( entity.getCommonName() );//通用名
            recipeInfoData.setPrice( entity.getPrice() + "");//单价
            recipeInfoData.setQuantity( entity.getDrugNum() + "");//药品总数
            recipeInfoData.setStandard( entity.getDrugSpec() );//药品规格
            recipeInfoData.setUnit( entity.getWholePackingUnit() );//包装单位
            recipeInfoData.setMinUnit(entity.getMeasureUnit());//用药单位
            recipeInfoData.setUsage(entity.getDrugUsageDesc());
            recipeInfoData.setDrugRemarks(entity.getRemark());//药品备注
             // A row that has a drug code is marked as searched; a row without one is not.
             if (TextUtils.isEmpty(entity.getDrugCode())){//没有药品编码时传false
                 recipeInfoData.setSearch(false);
             }else {//有药品编码时传true
                 recipeInfoData.setSearch(true);
             }
            list.add(recipeInfoData);
        }

        return list;
    }


    /**
     * Fails if any drug lacks a frequency id or a usage id; an empty list passes.
     */
    public boolean drugPass() {
        for (CheckAdviceDetailsResEntity d : adviceAdpater.getData()) {
            if (TextUtils.isEmpty(d.getFrequencyId()) ||
                    TextUtils.isEmpty(d.getUsageId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提示对话框
     */
    private void hintConfirmDialog(com.soldenia.common.byh.inter.Runnable<Object> runnable) {
        // Confirms that the orders pass review. Only OK runs the callback, passing an empty
        // string.
        CenterHintDialog.with(this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMesssage(StringsUtils.getString(R.string.mediccloud_yizhushifoutongguoshenhe))
                .setRightText(StringsUtils.getString(R.string.mediccloud_yes))
                .setLeftText(StringsUtils.getString(R.string.mediccloud_fou))
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runnable.runnable("");
                    }
                }).show();
    }

    private void showErrDialog(Object obj, com.soldenia.common.byh.inter.Runnable<Object> runnable) {
        // The payload is cast to ZKHisErrData; if it is null, submitting is re-enabled and no
        // dialog is shown.
        ZKHisErrData data = (ZKHisErrData) obj;
        if (data == null) {
            isClick = true;
            return;
        }
        StringBuilder sb = new StringBuilder("");
        if (data.getDataListInfoList().size() > 0) {
            // Lists each drug by name, followed by its numbered check items with warning level,
            // reason and description.
            for (int i = 0; i < data.getDataListInfoList().size(); i++) {
                ItemErrData d = (ItemErrData) data.getDataListInfoList().get(i);
                sb.append("药品: " + d.getDrug_lo_name() + "\n");
                for (int j = 0; j < d.getCheck_info_list().size(); j++) {
                    ItemChildErrData child = (ItemChildErrData) d.getCheck_info_list().get(j);
                    sb.append((j + 1) + "、" + child.getWarning_level() + "\n" + "原因： " + child.getName() + "\n" + "描述： " + child.getWarning_info() + "\n");
                }
            }
        }
        CenterScrollDialog.with(this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMesssage(sb.toString())
                .setRightText("强制提交")
                .setLeftText("去修改")
                .bindCancelClick(view -> {
                    isClick = true;
                    obtainPresEntity = null;
                    if (caFootView != null) {
                        caFootView.clearSelfStamp();
                    }
                })
                .bindOkClick(view -> {
                    zkhl = 2;
                    isClick = true;
                    postSubmit();
                    runnable.runnable("");
                })
                .touchOutCancel(false)
                .show();
    }

    @Override
    public Activity attachActivity() {
        return this;
    }

    @Override
    protected void clickLeftBack() {
        // Both back paths call finish on the signature view after the default back handling.
        super.clickLeftBack();
        if (caFootView != null) {
            caFootView.finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (caFootView != null) {
            caFootView.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the list views and footers before super.onDestroy; any exception here is only
        // printed and does not stop destruction.
        try {
            if (mRv != null) {
                mRv.removeAllViews();
                adviceAdpater.removeAllFooterView();
                adviceAdpater.removeAllHeaderView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void updateDrug(String status) {
        ToastUtils.showShort(status);
    }

    @Override
    public void deleteDrug(String drugId) {
        // drugId is a row position in string form, turned back into an index to get the row's
        // itemId. The request is disposed with the screen's lifecycle. Code 200 reloads the list
        // from the server, and any other code shows the server message.
        new MainModel().deleteSpeedSearchDrug(new DeleteSpeedBuyParam(admId, adviceAdpater.getData().get(Integer.parseInt(drugId)).getItemId()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ProgressDialogObserver<ResponseBody<Object>>() {
                    @Override
                    public void onNext(ResponseBody<Object> bodyResponseBody) {
                        if (bodyResponseBody.getCode() == 200) {
                            ToastUtils.showShort("删除成功");
                            postDrugDetaisList();
                        } else {
                            ToastUtils.showShort(bodyResponseBody.getMsg());
                        }
                    }

                    @Override
                    protected Context attachContext() {
                        return SpeedBuyCheckAdviceActivity.this;
                    }
                });
    }

    @Override
    public void rationalDrugsSystems(RationalDrugEntity entity) {

    }

    @Override
    public void ycReationalDrugsSystems(YCHLYYModel object) {

    }

    @Override
    public void getJSNum(Integer object) {

    }

}
