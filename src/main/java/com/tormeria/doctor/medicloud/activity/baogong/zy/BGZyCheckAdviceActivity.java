/*
 * Lets a doctor review the herbal drug rows of one order, set the dose count, frequency,
 * whole-prescription usage, decoction choice and remarks, sign, and submit the prescription.
 * goStart reads the order from the intent, builds the list and footer in initRv, then loads the
 * rows and the two pick lists. Row edits and deletes go through the presenter p and reload the
 * list, dropping any earlier signature. Submitting validates the footer, fetches diagnosis codes,
 * and hands off to the signing helper picked by the Constants flags. Signing results arrive as
 * EventBus events that lead to processAndObtain, whose success opens the patient's chat page.
 */
package com.tormeria.doctor.medicloud.activity.baogong.zy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormeria.doctor.ca.CaSignView;
import com.tormeria.doctor.ca.DataHelper;
import com.tormeria.doctor.ca.Event;
import com.tormeria.doctor.ca.activity.gks_three.ca.JDZCAHelperImp;
import com.tormeria.doctor.ca.activity.gn.ca.GNCAHelperImp;
import com.tormeria.doctor.ca.activity.gn.ca.GNCAModelFactory;
import com.tormeria.doctor.ca.activity.gn.model.CAGNStatusModel;
import com.tormeria.doctor.ca.activity.hb.ca.HBCAHelperImp;
import com.tormeria.doctor.ca.activity.hb.model.HBCAModel;
import com.tormeria.doctor.ca.activity.hb.resp.HbcaCertModel;
import com.tormeria.doctor.ca.activity.jjzy.JingJiangCAHelperImp;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.nds.NdsCAHelperImp;
import com.tormeria.doctor.ca.activity.tongchuan.TongChuanCAHelperImp;
import com.tormeria.doctor.ca.activity.yc.ca.YCCAHelperImp;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.DrugItemDraw;
import com.tormeria.doctor.ca.entity.DrugListToJson;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.entity.RecipeInfoData;
import com.tormeria.doctor.ca.entity.mzjh.PatientInfoCardEntity;
import com.tormeria.doctor.ca.interfacej.CallBack;
import com.tormeria.doctor.ca.model.ht.HtModel;
import com.tormeria.doctor.ca.model.mzjh.MZJHModel;
import com.tormeria.doctor.ca.model.yc.YCModel;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.adapter.bgzy.BGZyCheckAdviceAdpater;
import com.tormeria.doctor.medicloud.dialog.CommonBottomDrugDialogSpe;
import com.tormeria.doctor.medicloud.dialog.CommonBottomDrugListDialog;
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.req.ZYJS;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.ItemListBean;
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList;
import com.tormeria.doctor.medicloud.model.BGZyModelImp;
import com.tormeria.doctor.medicloud.model.StackModule;
import com.tormeria.doctor.medicloud.presenter.CheckAdvicePresenter;
import com.tormeria.doctor.medicloud.presenter.CheckAdvicePresenterImpl;
import com.tormeria.doctor.medicloud.speed_buy.SpeedBuyZYDrugUsageAdapter;
import com.tormeria.doctor.medicloud.v.CheckAdviceView;
import com.tormeria.doctor.medicloud.widget.TisanesWayView;
import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.byh.service.ImChatPageProvider;
import com.soldenia.common.byh.service.PatientInfoProvider;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.dialog.CenterHintDialog;
import com.soldenia.util.common.SPUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP view for this screen. The inherited presenter p answers through getDrugDetailsList,
 * updateDrug, deleteDrug and getJSNum, while checkAdvicePresenter is a separate instance used only
 * for syncRecipe in processAndObtain.
 */
public class BGZyCheckAdviceActivity extends MvpActivity<CheckAdviceView, CheckAdvicePresenter> implements CheckAdviceView {
    private TextView sureCommit;
    RecyclerView mRv;
    /**
     * Used when Constants.isJDZ3() is false, and then spdCheckAdapter stays null; in isJDZ3() mode
     * the reverse holds. For that reason most list accesses branch on the same flag.
     */
    protected BGZyCheckAdviceAdpater adviceAdpater;
    private View viewLine1;
    /**
     * Order number from the intent. It keys the list, dose-count, update and delete requests.
     */
    protected String orderNumber;
    /**
     * Starts empty and is read only once, to prefill the remarks box in initRv.
     */
    private String drugRemarks = "";
    private TextView zfyl, pinCi;
    private TextView zfyl1;
    private TextView index, addDrugIndex;
    /**
     * drugUsageList holds the whole-prescription usage picked in the bottom dialog, and
     * pcDrugUsageList holds the picked frequency. Both stay null until the user picks, and
     * processAndObtain reads their ids.
     */
    private DrugUsageList drugUsageList, pcDrugUsageList;
    private EditText remarks, worktableDosage, addDrugRemarks;
    /**
     * measure is the dose count sent as drugAmount, and the dose watcher maps 0 or unparsable text
     * to 1. updPosition is the row being edited; it stays -1 until goEdit sets it.
     */
    protected int measure = 1, updPosition = -1;
    private String appCode;
    /**
     * Snapshot of the active adapter's rows, taken by goDelete and read when the delete is
     * confirmed.
     */
    private List<CheckAdviceDetailsResEntity> datats = new ArrayList<>();
    private CommonBottomDrugListDialog commonBottomDrugListDialog, pcCommonBottomDrugListDialog;
    /**
     * Filled by the two requests in requstZfyl and bound as the data of the matching bottom
     * dialogs.
     */
    private List<DrugUsageList> zfylList = new ArrayList<>(), pcList = new ArrayList<>();
    private int delPosition;
    /**
     * Used once per submission, to fetch the admission details in postObtainRes_1.
     */
    private MZJHModel mzjhModel;

    /**
     * Time of the last tap that passed every check in postSubmit. It drives the three-second
     * repeat guard.
     */
    private long oldTime = 0;
    /**
     * These codes are filled from the findByIdDetails result map. icdCode comes from key icdCode,
     * icdCode2 from tcmCode (read only under Constants.isBD() or isJJZYPT()), and syncCode from
     * synCode (read only under isJJZYPT()). A missing key keeps the previous value.
     */
    private String icdCode = "";//诊断上传
    private String icdCode2 = "";//诊断上传
    private String syncCode = "";//诊断上传

    /**
     * postSubmit does nothing while this is false. postObtainRes clears it when verification
     * starts. It is set back to true on a failed verification, when chat ids are missing after
     * success, or on EventModel what 199002.
     */
    public boolean isClick = true;

    /**
     * 处方类型
     */
    public int yaoType = 0;

    /**
     * Both are set as a side effect of creatRecipeEneity and read by obtainPresSucc to open the
     * chat page.
     */
    private String admissionId;
    private String mPatImAccount;

    /**
     * Built in goStart with this activity as its view.
     */
    CheckAdvicePresenterImpl checkAdvicePresenter;
    /**
     * Read from the DRUG_TYPE extra. When its drugFrom equals "1", the list, update, delete and
     * submit requests all carry orderSource "1".
     */
    private  DrugTypeData drugTypeData;

    /**
     * Starts this screen with the three extras goStart reads back: orderNumber, yaoType (which
     * defaults to 0 there when missing) and the serializable DRUG_TYPE data.
     */
    public static void startSelf(Context context, String orderNumber, int yaoType, DrugTypeData data) {
        Intent intent = new Intent(context, BGZyCheckAdviceActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("yaoType", yaoType);
        intent.putExtra("DRUG_TYPE",data);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_bg_zy_checkadvice;
    }


    @Override
    public void goStart() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default system bars.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Intent state must be read before initRv and postDrugDetaisList. The footer branches on
        // the flags, and the list request uses orderNumber, yaoType and drugTypeData.
        mzjhModel = new MZJHModel();
        yaoType = getIntent().getIntExtra("yaoType", 0);
        orderNumber = getIntent().getStringExtra("orderNumber");
        // A failed cast is only printed, and drugTypeData stays null.
        try {
            drugTypeData = (DrugTypeData) getIntent().getSerializableExtra("DRUG_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        appCode = VertifyDataUtil.getInstance().getAppCode();
        checkAdvicePresenter = new CheckAdvicePresenterImpl(this);
        // Title view passed as the parent to each helper's createSingView, so it must be set
        // before initRv runs.
        viewGroup = findViewById(R.id.mTitle);
        findViewById(R.id.vLeftImage).setOnClickListener(v -> finish());
        // initRv creates the adapter, dose box and pick widgets that the load callbacks write
        // into, so it runs before both loads.
        initRv();
        postDrugDetaisList();
        requstZfyl();
    }


    /**
     * Handler for the submit button. The checks run in order: footer fields, the isClick flag, a
     * three-second repeat guard, and a non-empty drug list. oldTime is stamped only once all of
     * them pass, so a rejected tap does not start the cooldown. Example: a passing tap at 10000 ms
     * and another at 12500 ms gives the repeat toast, because 2500 < 3000.
     */
    private void postSubmit() {
        if (!drugPass()) {
            return;
        }
        if (!isClick) {
            return;
        }
        if (System.currentTimeMillis() - oldTime < 3000) {
            ToastUtils.showShort("请勿重复点击");
            return;
        }
        // In Constants.isJDZ3() mode, each row's editable gram count drugNum must be non-zero. It
        // is copied into singleDoes and drugDosage, so convertBean later sends the edited amount
        // as the dosage.
        if (Constants.isJDZ3()) {
            if (spdCheckAdapter.getData().size() == 0) {
                ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingtianjiayaopin));
                return;
            } else {
                if (!spdCheckAdapter.getData().isEmpty()) {
                    for (CheckAdviceDetailsResEntity data : spdCheckAdapter.getData()) {
                        if (data.getDrugNum() == 0) {
                            ToastUtils.showShort("请填写药品g数");
                            return;
                        }
                        data.setSingleDoes(data.getDrugNum());
                        data.setDrugDosage(data.getDrugNum());
                    }
                }
            }
        } else {
            if (adviceAdpater.getData().size() == 0) {
                ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingtianjiayaopin));
                return;
            }
        }
        oldTime = System.currentTimeMillis();
        postObtainRes_1();

    }

    /**
     * Checks the footer through its TextViews, whose text the dialog listeners set together with
     * the selection fields. The dose box must be non-empty. A frequency is needed unless
     * Constants.isJJZYPT(). The usage is read from zfyl1 in that mode and from zfyl otherwise,
     * matching where the usage dialog writes it.
     */
    public boolean drugPass() {
        if (TextUtils.isEmpty(worktableDosage.getText().toString())) {
            ToastUtils.showShort("请填写剂数");
            return false;
        }
        if (!Constants.isJJZYPT()) {
            if (TextUtils.isEmpty(pinCi.getText().toString())) {
                ToastUtils.showShort("请选择频次");
                return false;
            }
        }

        if (Constants.isJJZYPT()) {
            if(TextUtils.isEmpty(zfyl1.getText().toString())){
                ToastUtils.showShort("请选择整方用法");
                return false;
            }
        }else{
            if (TextUtils.isEmpty(zfyl.getText().toString())) {
                ToastUtils.showShort("请选择整方用法");
                return false;
            }
        }

        return true;
    }

    /**
     * Second stage of submit. It loads the current patient from the patient-info provider as JSON,
     * asks MZJHModel for this doctor's admission details, and chooses the signing path from the
     * Constants flags inside the callback. Each branch first requires its signature view's sign()
     * to be true. Most branches then pass HtModel.toUniteJson, built over a fresh
     * creatRecipeEneity and the diagnosis codes, to their helper.
     */
    public void postObtainRes_1() {
        PatientInfoEntity infoEntity = GsonUtils.fromJson(((PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation()).getPatientInfo(), PatientInfoEntity.class);

        PatientInfoCardEntity param = new PatientInfoCardEntity();
        param.setAdmissionId(infoEntity.getAdmissionId());
        param.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        // Request type handed to findByIdDetails; the callback ignores the reqType it gets back.
        int FIND_BY_ID_DETAILS = 1000;
        mzjhModel.findByIdDetails(FIND_BY_ID_DETAILS, param, new CallBack() {
            @Override
            public void next(int reqType, Object resTType) {
                try {
                    // The response object is serialised to JSON and parsed back as a map, so its
                    // keys can be read without a typed model.
                    Map<String, Object> resultMap = parseJSON2Map(new Gson().toJson(resTType));
                    Object o = resultMap.get("icdCode");
                    if (o != null) {
                        icdCode = o.toString();
                    }
                    if (Constants.isNDSFY()) {
                        // This branch passes an empty string. The drug list reached ndsCAHelperImp
                        // earlier, through setOrderId in getDrugDetailsList.
                        if (!singView.sign()) {
                            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                        ndsCAHelperImp.verifySign(BGZyCheckAdviceActivity.this, "");
                    } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
                        if (!hbSingView.sign()) {
                            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                        // Only Constants.isBD() reads tcmCode here. authCode is set by EventModel
                        // what 501 and stays null until that event arrives.
                        if (Constants.isBD()) {
                            Object o2 = resultMap.get("tcmCode");
                            if (o2 != null) {
                                icdCode2 = o2.toString();
                            }
                        }
                        hbcaHelperImp.verifyHBSign(BGZyCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode, icdCode2), authCode);
                    } else if (Constants.isJGSRMYY()) {
                        if (singView.sign()) {
                            gncaHelperImp.verifySign(BGZyCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
                        } else {
                            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                    } else if (Constants.isTongChuan()) {
                        if (singView.sign()) {
                            tongChuanCAHelperImp.verifySign(BGZyCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
                        } else {
                            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                    } else if (Constants.isJDZ3()) {
                        // Java evaluates arguments left to right, so creatRecipeEneity refreshes
                        // admissionId before it is read as the third argument. The yes/no dialog
                        // comes first.
                        if (jdzSingView.sign()) {
                            hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable() {
                                @Override
                                public void runnable(Object param) {
                                    jdzcaHelperImp.verifyHBSign(BGZyCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode), admissionId);
                                }
                            });
                        } else {
                            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                    } else if (Constants.isYC()) {
                        if (singView.sign()) {
                            yccaHelperImp.verifySign(BGZyCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
                        } else {
                            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                    } else if (Constants.isJJZYPT()) {
                        // tcmCode and synCode are read before the dialog opens, so
                        // processAndObtain can later send them as tcmCode and synCode.
                        if (singView.sign()) {
                            Object o2 = resultMap.get("tcmCode");
                            if (o2 != null) {
                                icdCode2 = o2.toString();
                            }
                            Object o3 = resultMap.get("synCode");
                            if (o3 != null) {
                                syncCode = o3.toString();
                            }
                            hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable() {
                                @Override
                                public void runnable(Object param) {
                                    jingJiangCAHelperImp.verifySign(BGZyCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode, icdCode2));
                                }
                            });

                        } else {
                            com.luck.picture.lib.tools.ToastUtils.s(BGZyCheckAdviceActivity.this, getString(R.string.mediccloud_qingqianming));
                            return;
                        }
                    } else {
                        // Flags matching none of the branches above fall back to postObtainRes.
                        // That path needs a signature result already delivered as
                        // Event.ToSignEntityResult.
                        postObtainRes();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the list for the active mode, then the footer in this order: dose count, frequency
     * (skipped under Constants.isJJZYPT()), whole-prescription usage, decoction choice, remarks,
     * supplementary remarks. Last comes one signing view, chosen by the Constants flags.
     */
    private void initRv() {
        sureCommit = findViewById(R.id.sureCommit);
        viewLine1 = findViewById(R.id.viewLine1);
        sureCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSubmit();
            }
        });
        mRv = findViewById(R.id.worktable_rv);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setHasFixedSize(true);
        if (Constants.isJDZ3()) {

            // Rows in this mode have only a delete control. The dose count is fetched from the
            // server through getJSNumbler instead of staying at 1.
            spdCheckAdapter = new SpeedBuyZYDrugUsageAdapter();
            mRv.setAdapter(spdCheckAdapter);
            spdCheckAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.tv_delete) {
                        goDelete(position);
                    }
                }
            });
            getJSNumbler();
        } else {
            adviceAdpater = new BGZyCheckAdviceAdpater(new ArrayList<>());
            mRv.setAdapter(adviceAdpater);
            adviceAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Child clicks are matched by view id, and both actions receive the adapter
                    // position.
                    if (view.getId() == R.id.worktable_edit) {
                        goEdit(position);
                    }
                    if (view.getId() == R.id.worktable_delete) {
                        goDelete(position);
                    }
                }
            });
        }
        LinearLayout footerll = findViewById(R.id.cont_layout);
        LinearLayout footerll2 = findViewById(R.id.cont_layout_2);
        View viewDosage = LayoutInflater.from(this).inflate(R.layout.mediccloud_number, null);
        TextView numberUnit = viewDosage.findViewById(R.id.dosage_unit);
        numberUnit.setText("剂数");
        footerll.addView(viewDosage);

        initNumber(viewDosage);

        // No frequency widget under Constants.isJJZYPT(), which matches drugPass and
        // processAndObtain skipping the frequency in that mode.
        if (!Constants.isJJZYPT()) {
            View viewPinCi = LayoutInflater.from(this).inflate(R.layout.mediccloud_widget, null);
            footerll.addView(viewPinCi);
            initPinCi(viewPinCi);
        }

        View viewZfyl = LayoutInflater.from(this).inflate(R.layout.mediccloud_widget, null);
        footerll.addView(viewZfyl);
        initZfyl(viewZfyl);

        // Decoction choice with two fixed options, whose ids "0" and "1" are also used as the
        // selected index. A pick stores the id in creatFlag. creatFlag and selectPosition both
        // start at 1, and selectPosition is passed to setData.
        TisanesWayView selfVideo = new TisanesWayView(this);
        selfVideo.setMSelectListener(new TisanesWayView.SelectListener() {
            @Override
            public void id(String id, String name) {
                selfVideo.getAdapter().setSelectedList(new int[]{Integer.valueOf(id)});
                creatFlag = Integer.valueOf(id);
            }
        });
        DrugUsageList drugUsageList = new DrugUsageList();
        drugUsageList.setUsageDesc("自煎");
        drugUsageList.setxId("0");

        DrugUsageList drugUsageList2 = new DrugUsageList();
        drugUsageList2.setUsageDesc("代煎");
        drugUsageList2.setxId("1");

        List<DrugUsageList> tagList = new ArrayList<>();
        tagList.add(drugUsageList);
        tagList.add(drugUsageList2);
        selfVideo.setData(tagList, selectPosition);
        footerll.addView(selfVideo);

        View viewdRemark = LayoutInflater.from(this).inflate(R.layout.mediccloud_remrak_footview, null);
        footerll2.addView(viewdRemark);
        remarks = viewdRemark.findViewById(R.id.worktable_remarks);
        index = viewdRemark.findViewById(R.id.worktable_index);
        // Refreshes the counter on every change; 35 characters show as 35/200.
        remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                index.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        remarks.setText(TextUtils.isEmpty(drugRemarks) ? "" : drugRemarks);

        // The supplementary-remarks box starts hidden. Its text is still sent as complementDrug in
        // processAndObtain. Its counter is out of 500.
        View viewAddDrugRemark = LayoutInflater.from(this).inflate(R.layout.mediccloud_adddrug_footview, null);
        viewAddDrugRemark.setVisibility(View.GONE);
        footerll2.addView(viewAddDrugRemark);
        addDrugRemarks = viewAddDrugRemark.findViewById(R.id.worktable_remarks);
        addDrugIndex = viewAddDrugRemark.findViewById(R.id.worktable_index);
        addDrugRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addDrugIndex.setText(s.length() + "/500");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only the helper and view for the active flag are created, and the others stay null. That
        // is why updateDrug and deleteDrug null-check each view before clearing it.
        if (Constants.isYC()) {
            yccaHelperImp = new YCCAHelperImp();
            singView = yccaHelperImp.createSingView(viewGroup, this);
            footerll2.addView(singView);
        } else if (Constants.isJGSRMYY()) {
            gncaHelperImp = new GNCAHelperImp();
            singView = gncaHelperImp.createSingView(viewGroup, this);
            footerll2.addView(singView);
        } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
            hbcaHelperImp = new HBCAHelperImp();
            hbSingView = hbcaHelperImp.createSingView(viewGroup, this);
            footerll2.addView(hbSingView);
        } else if (Constants.isJDZ3()) {
            jdzcaHelperImp = new JDZCAHelperImp();
            jdzSingView = jdzcaHelperImp.createSingView(viewGroup, this);
            footerll2.addView(jdzSingView);
        } else if (Constants.isTongChuan()) {
            tongChuanCAHelperImp = new TongChuanCAHelperImp(this);
            singView = tongChuanCAHelperImp.createSingView(viewGroup, this);
            footerll2.addView(singView);
        } else if (Constants.isNDSFY()) {
            ndsCAHelperImp = new NdsCAHelperImp();
            singView = ndsCAHelperImp.createSingView(viewGroup, this);
            footerll2.addView(singView);
        }else if (Constants.isJJZYPT()) {
            jingJiangCAHelperImp = new JingJiangCAHelperImp(this);
            singView = jingJiangCAHelperImp.createSingView(viewGroup, this);
            footerll2.addView(singView);
        } else {
            // Default signing view. The data observer re-runs signEntity with a freshly built
            // recipe whenever the adapter's rows change.
            caFootView = new CaSignView(this);
            caFootView.bindActivity(this);
            caFootView.setSelfTitle(StringUtils.getString(R.string.mediccloud_yishengqianming));
            caFootView.setCaName(StringsUtils.getString(R.string.mediccloud_shenheqianming));
            caFootView.setSelfName(StringsUtils.getString(R.string.mediccloud_shenheqianming));
            footerll2.addView(caFootView);
            adviceAdpater.addDataObserver(new Runnable() {
                @Override
                public void run() {
                    caFootView.signEntity(creatRecipeEneity());
                }
            });
        }
    }

    /**
     * Opens the usage editor in mode 2 for one row, passing the row's singleDoes through
     * intValue(). It also posts the row as a sticky event. The edited result returns as a
     * CheckAdviceUpdateEntity event to getUpdateDrugData, which relies on the updPosition recorded
     * here.
     */
    protected void goEdit(int position) {
        updPosition = position;

        ItemListBean itemListBean = new ItemListBean();
        CheckAdviceDetailsResEntity drugItemBean = adviceAdpater.getData().get(position);
        itemListBean.setCommonName(drugItemBean.getCommonName());
        itemListBean.setMeasureUnit(drugItemBean.getMeasureUnit());
        itemListBean.setDrugSpec(drugItemBean.getDrugSpec());
        itemListBean.setUsageId(drugItemBean.getUsageId());
        itemListBean.setPrice(drugItemBean.getPrice() + "");
        itemListBean.setDrugCode(drugItemBean.getDrugCode());
        itemListBean.setWholePackingUnit(drugItemBean.getWholePackingUnit());
        BGZyDrugUsageActivity.Companion.startSelf(this, itemListBean, orderNumber, VertifyDataUtil.getInstance().getAppCode(), drugItemBean.getxId(), yaoType, drugItemBean.getSingleDoes().intValue(), 2);
        EventBus.getDefault().postSticky(drugItemBean);
    }

    /**
     * Requests the order's rows by hospital, type, app code and order number, and the presenter
     * answers in getDrugDetailsList. goStart runs it, and updateDrug and deleteDrug run it again.
     */
    private void postDrugDetaisList() {
        GetAdviceList getAdviceList = new GetAdviceList();
        getAdviceList.setHospitalName(VertifyDataUtil.getInstance().getHosName());
        getAdviceList.setType(yaoType);
        getAdviceList.setAppCode(appCode);
        getAdviceList.setOrderNumber(orderNumber);
        if(!TextUtils.isEmpty(drugTypeData.getDrugFrom())&&drugTypeData.getDrugFrom().equals("1")){
            getAdviceList.setOrderSource("1");
        }
        p.getDrugDetaisList(getAdviceList, this);
    }

    /**
     * Builds the recipe that the signing helpers sign, from the active adapter's rows and the
     * current patient. Gender 1 and 2 map to the two sex strings; any other value leaves the sex
     * unset. The diagnosis is read from shared preferences under the admission id, the same key
     * obtainPresSucc blanks. admissionId and mPatImAccount are refreshed as a side effect.
     */
    private RecipeEntity creatRecipeEneity() {
        PatientInfoEntity infoEntity = GsonUtils.fromJson(((PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation()).getPatientInfo(), PatientInfoEntity.class);
        RecipeEntity recipeEntity = new RecipeEntity();
        if (Constants.isJDZ3()) {
            recipeEntity.setRecipeInfo(convertBean(spdCheckAdapter.getData()));
        } else {
            recipeEntity.setRecipeInfo(convertBean(adviceAdpater.getData()));
        }
        recipeEntity.setPatientAge(infoEntity.getAge() + "");
        recipeEntity.setPatientCard(infoEntity.getIdCard());
        if (infoEntity.getGender() == 1) {
            recipeEntity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nan));
        } else if (infoEntity.getGender() == 2) {
            recipeEntity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nv));
        }

        recipeEntity.setPatientName(infoEntity.getPatientName());
        recipeEntity.setPatientCardType("SF");
        recipeEntity.setRecipeTime(TimeUtils.date2String(new Date()));
        recipeEntity.setDiagnose(SPUtils.getSharedStringData(getBaseContext(), infoEntity.getAdmissionId()));
        recipeEntity.setRecipeTerm("3");

        recipeEntity.setRemark(remarks.getText().toString());
        admissionId = infoEntity.getAdmissionId();
        mPatImAccount = infoEntity.getPatImAccount();
        return recipeEntity;
    }

    private int selectPosition = 1, creatFlag = 1;

    private StackModule stackModule = new StackModule();
    private ObtainPresEntity obtainPresEntity;

    /**
     * Stores the entity a signing step produced. postObtainRes will not continue while it is null,
     * and updateDrug and deleteDrug reset it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getObtainEntity(Event.ToSignEntityResult obtainPresEntity) {
        this.obtainPresEntity = obtainPresEntity.getResult();
    }


    /**
     * Shared end of every signing path. true sends the stored entity on through processAndObtain,
     * and false re-enables submit. upCAStatus also calls it directly with a true result.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void veriftResult(Event.VerifyResult result) {
        if (result.getBool()) {
            processAndObtain(obtainPresEntity);
        } else {
            ToastUtils.showShort("验签失败");
            isClick = true;
        }
    }

    /**
     * Tags the edit with orderSource when needed, then sends it; the presenter answers in
     * updateDrug.
     */
    private void updateDrugInfo(CheckAdviceUpdateEntity entity) {
        if(!TextUtils.isEmpty(drugTypeData.getDrugFrom())&&drugTypeData.getDrugFrom().equals("1")){
            entity.setOrderSource("1");
        }
        p.updateDrugInfo(entity);
    }

    /**
     * Asks for the server-side dose count; the answer arrives in getJSNum.
     */
    private void getJSNumbler() {
        p.getJSDrugNum(new ZYJS(orderNumber));
    }

    /**
     * Normalises rows before showing them. A null or zero singleDoes falls back to drugDosage, so
     * singleDoes 0 with drugDosage 10 becomes 10. In Constants.isJDZ3() mode, drugDosage is also
     * copied into drugNum, the count postSubmit checks. A null list returns early and leaves the
     * current rows in place.
     */
    @Override
    public void getDrugDetailsList(List<CheckAdviceDetailsResEntity> data) {
        if (data == null) {
            return;
        }
        for (CheckAdviceDetailsResEntity datum : data) {
            if (datum.getSingleDoes() == null || datum.getSingleDoes() == 0) {
                datum.setSingleDoes(datum.getDrugDosage());
            }
        }
        if (Constants.isJDZ3()) {
            for (CheckAdviceDetailsResEntity datum : data) {
                datum.setDrugNum(datum.getDrugDosage());
            }
            spdCheckAdapter.setNewData(data);
        } else {
            adviceAdpater.setNewData(data);
        }
        // The NDS helper gets the reloaded rows as DrugItemDraw entries plus the current remarks
        // under orderNumber, and it is handed the remarks box.
        if (Constants.isNDSFY()) {
            DrugListToJson json = new DrugListToJson();
            List<DrugItemDraw> drugList = new ArrayList<>();
            for (CheckAdviceDetailsResEntity adpaterDatum : adviceAdpater.getData()) {
                DrugItemDraw itemDraw = new DrugItemDraw();
                itemDraw.setDrugRemark(adpaterDatum.getRemark());
                itemDraw.setName(adpaterDatum.getCommonName());
                itemDraw.setStandard(adpaterDatum.getDrugSpec());
                itemDraw.setPrice(adpaterDatum.getPrice() + "");
                itemDraw.setUsageDesc(adpaterDatum.getUsageDesc());
                drugList.add(itemDraw);
            }
            json.setDrugList(drugList);
            json.setPresRemark(remarks.getText().toString());
            ndsCAHelperImp.setOrderId(orderNumber, json);
            ndsCAHelperImp.initView(null, null, null, remarks, null);
        }
    }

    /**
     * The earlier signature was made over the old rows. So the stored entity and every created
     * stamp are cleared before the list reloads, and the user must sign again.
     */
    @Override
    public void updateDrug(String msg) {
        ToastUtils.showShort(msg);
        obtainPresEntity = null;
        //清空电子章等
        if (null != caFootView) {
            caFootView.clearSelfStamp();
        }
        if (null != singView) {
            singView.clearCAStampBitmap();
        }
        if (null != jdzSingView) {
            jdzSingView.clearCAStampBitmap();
        }
        if (null != hbSingView) {
            hbSingView.clearCAStampBitmap();
        }
        postDrugDetaisList();
    }

    /**
     * Fills the update request's drug record from the row at updPosition in the active adapter,
     * adding order number, app code and yaoType. updPosition must already have been set by goEdit.
     */
    private void processUpdateBean(CheckAdviceUpdateEntity updateEntity) {
        CheckAdviceDetailsResEntity drug;
        if (Constants.isJDZ3()) {
            drug = spdCheckAdapter.getData().get(updPosition);
        } else {
            drug = adviceAdpater.getData().get(updPosition);
        }
        updateEntity.setOrderNumber(orderNumber);
        updateEntity.setAppCode(appCode);
        updateEntity.getDrugRecordDto().setProductName(drug.getProductName());
        updateEntity.getDrugRecordDto().setMinBillPackingUnit(drug.getMinBillPackingUnit());
        updateEntity.getDrugRecordDto().setDrugCode(drug.getDrugCode());
        updateEntity.getDrugRecordDto().setPrice(drug.getPrice());
        updateEntity.getDrugRecordDto().setWholePackingUnit(drug.getWholePackingUnit());
        updateEntity.getDrugRecordDto().setDrugSpec(drug.getDrugSpec());
        updateEntity.getDrugRecordDto().setType(yaoType);
        updateEntity.getDrugRecordDto().setCommonName(drug.getCommonName());
    }

    /**
     * Priority 2 lets this screen handle the update before lower-priority subscribers, and
     * cancelEventDelivery then stops them from seeing it. EventBus permits cancelling only in
     * POSTING mode.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void getUpdateDrugData(CheckAdviceUpdateEntity updateEntity) {
        processUpdateBean(updateEntity);
        updateDrugInfo(updateEntity);
        EventBus.getDefault().cancelEventDelivery(updateEntity);
    }

    /**
     * When the NDS helper exists and IS_YC() is true, the signature view's label is reset each
     * time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //同步电子签名信息
        if (Constants.isNDSFY() && ndsCAHelperImp != null) {
            if (ndsCAHelperImp.IS_YC()) {
                singView.setSignText("使用CA签名");
            }
        }
    }

    /**
     * The server value replaces measure. Setting the text also runs the dose watcher, so measure
     * finally follows the parsed text.
     */
    @Override
    public void getJSNum(Integer size) {
        measure = size;
        worktableDosage.setText(String.valueOf(measure));
    }

    /**
     * Completes the prescription request from the footer state and sends it with syncRecipe;
     * obtainPresSucc handles success. Outside Constants.isJJZYPT() the frequency id is sent. In
     * that mode synCode and tcmCode are sent instead. measure becomes drugAmount, so 7 doses give
     * 7.0.
     */
    public void processAndObtain(ObtainPresEntity presEntity) {
        if (!Constants.isJJZYPT()) {
            presEntity.setFrequencyId(pcDrugUsageList.getxId());
        } else {
            presEntity.setSynCode(syncCode);
            presEntity.setTcmCode(icdCode2);
        }
        presEntity.setDrugUsageId(drugUsageList.getxId());
        presEntity.setDrugAmount((double) measure);
        presEntity.setComplementDrug(addDrugRemarks.getText().toString());
        presEntity.setOrganId(VertifyDataUtil.getInstance().getRealOrganId());
        presEntity.setIcdCode(icdCode);
        presEntity.setTcmIcdCode(icdCode2);
        presEntity.setRemark(remarks.getText().toString());
        presEntity.setPresType(yaoType);
        // Example: under isBD(), yaoType 3 sends creatFlag and yaoType 4 does not; without isBD(),
        // only yaoType 3 sends it.
        if ((Constants.isBD() && yaoType != 4) || (!Constants.isBD() && yaoType == 3)) {
            presEntity.setCreatFlag(creatFlag);
        }
        if(!TextUtils.isEmpty(drugTypeData.getDrugFrom())&&drugTypeData.getDrugFrom().equals("1")){
            presEntity.setOrderSource("1");
        }
        checkAdvicePresenter.syncRecipe(presEntity, this);
    }

    /**
     * Logs an analytics event when enabled and blanks the saved diagnosis for this admission. It
     * then opens the patient's chat and closes this screen. If either id is empty, a toast is
     * shown and submit is re-enabled instead.
     */
    @Override
    public void obtainPresSucc(Object msg) {
        if (Constants.is_YM_TJ(false)) {
            MobclickAgent.onEvent(getApplicationContext(), Constants.YM.EVENT_PRESCRIPTION_RATE);
        }
        PatientInfoEntity infoEntity = GsonUtils.fromJson(((PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation()).getPatientInfo(), PatientInfoEntity.class);
        SPUtils.setSharedStringData(getBaseContext(), infoEntity.getAdmissionId(), "");
        ImChatPageProvider provider = (ImChatPageProvider) ARouter.getInstance().build("/OnlineConsultationRouter/imchat/provider/ImPageProvider").navigation();
        if (!TextUtils.isEmpty(admissionId) && !TextUtils.isEmpty(mPatImAccount)) {
            provider.startImPage(admissionId, mPatImAccount);
            finish();
        } else {
            ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_weihuoqudaoliaotianzhanghuid));
            isClick = true;
        }
    }

    /**
     * Maps each row to a RecipeInfoData for signing. Quantity is singleDoes under Constants.isBD()
     * or isJJZYPT() and drugNum otherwise. search is true only when the row has a non-empty drug
     * code. An empty list gives an empty result.
     */
    public List<RecipeInfoData> convertBean(List<CheckAdviceDetailsResEntity> sourceData) {
        List<RecipeInfoData> data = new ArrayList<>();
        for (CheckAdviceDetailsResEntity sourceDatum : sourceData) {
            RecipeInfoData recipeInfo = new RecipeInfoData();
            recipeInfo.setDrugId(sourceDatum.getxId());
            recipeInfo.setReasonId(sourceDatum.getReasonId());
            recipeInfo.setUsageId(sourceDatum.getUsageId());
            recipeInfo.setReason(sourceDatum.getReason());
            recipeInfo.setDays(sourceDatum.getCycle());
            recipeInfo.setUsageDesc(sourceDatum.getUsageDesc());
            recipeInfo.setDosage(sourceDatum.getSingleDoes() + "");
            recipeInfo.setFrequency(sourceDatum.getFrequencyId());
            recipeInfo.setName(sourceDatum.getCommonName());
            recipeInfo.setPrice(sourceDatum.getPrice() + "");
            if (Constants.isBD() || Constants.isJJZYPT()) {
                recipeInfo.setQuantity(sourceDatum.getSingleDoes() + "");
            } else {
                recipeInfo.setQuantity(sourceDatum.getDrugNum() + "");
            }

            recipeInfo.setStandard(sourceDatum.getDrugSpec());
            recipeInfo.setUnit(sourceDatum.getWholePackingUnit());
            recipeInfo.setMinUnit(sourceDatum.getMeasureUnit());
            recipeInfo.setUsage(sourceDatum.getDrugUsageDesc());
            recipeInfo.setDrugRemarks(sourceDatum.getRemark());
            if (TextUtils.isEmpty(sourceDatum.getDrugCode())) {
                recipeInfo.setSearch(false);
            } else {
                recipeInfo.setSearch(true);
            }
            data.add(recipeInfo);
        }
        return data;
    }

    /**
     * Only the default signing view gets finish(); this is repeated in onBackPressedSupport so
     * both back routes do it.
     */
    @Override
    protected void clickLeftBack() {
        super.clickLeftBack();
        if (null != caFootView) {
            caFootView.finish();
        }
    }

    public JDZCAHelperImp jdzcaHelperImp;
    public HBCAHelperImp hbcaHelperImp;
    public YCCAHelperImp yccaHelperImp;
    public GNCAHelperImp gncaHelperImp;
    public TongChuanCAHelperImp tongChuanCAHelperImp;
    private NdsCAHelperImp ndsCAHelperImp;
    private JingJiangCAHelperImp jingJiangCAHelperImp;
    private CaSignView caFootView;
    private String signUrl;
    /**
     * Three slots of one view type. hbSingView serves isJDYY, isBD and isFCSRMYY, jdzSingView
     * serves isJDZ3, and singView serves the other helpers.
     */
    private YCCaSignView hbSingView, singView, jdzSingView;
    /**
     * signUrl holds the latest signature image source from upCAStatus, either a URL or Base64
     * depending on the event, and is sent as doctorSign. authCode comes from event 501.
     */
    private String authCode;
    private ViewGroup viewGroup;

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (null != caFootView) {
            caFootView.finish();
        }
    }

    /**
     * Decodes a JSON object into a map with Gson. The empty HashMap only supplies the target
     * class, and the map Gson builds is returned. JSON null yields null.
     */
    public static Map<String, Object> parseJSON2Map(String jsonStr) {
        Map<String, Object> map = new HashMap<>();
        // 最外层解析
        Gson gson = new Gson();
        map = gson.fromJson(jsonStr, map.getClass());
        return map;
    }

    /**
     * Wires the dose box. Typing updates measure. The minus and plus buttons step it by one and
     * leave it at least 1. Example: at 1, minus keeps 1; at 3, plus shows 4. drugPass checks the
     * box text, while processAndObtain sends measure.
     */
    public void initNumber(View viewDosage) {
        TextView deleteTv = viewDosage.findViewById(R.id.tvDelete);
        TextView addTv = viewDosage.findViewById(R.id.tvAdd);
        worktableDosage = viewDosage.findViewById(R.id.worktable_dosage);
        worktableDosage.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(9, 9)});
        worktableDosage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inParam = s.toString();
                try {
                    // Integer.valueOf throws on empty text, on non-digits and on values beyond int
                    // range, such as "3000000000". Every such case sets measure to 1.
                    Integer size = Integer.valueOf(inParam);
                    if (size == 0) {
                        measure = 1;
                    } else {
                        measure = size;
                    }
                } catch (Exception e) {
                    measure = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        deleteTv.setOnClickListener(v -> {
            if (measure <= 1) {
                measure = 1;
            } else {
                measure -= 1;
            }
            worktableDosage.setText(String.valueOf(measure));
        });
        addTv.setOnClickListener(v -> {
            measure += 1;
            if (measure <= 1) {
                measure = 1;
            }
            worktableDosage.setText(String.valueOf(measure));
        });
    }

    /**
     * Taps do nothing until the frequency list has loaded, because the dialog is built in
     * requstZfyl's callback.
     */
    public void initPinCi(View view) {
        pinCi = view.findViewById(R.id.worktable_time);
        pinCi.setOnClickListener(v -> {
            if (null != pcCommonBottomDrugListDialog) {
                pcCommonBottomDrugListDialog.show();
            }
        });
    }

    /**
     * Uses the same widget layout as the frequency picker. Under Constants.isJJZYPT(), the extra
     * zfyl1 view is shown and receives the picked usage, while taps still go to zfyl.
     */
    public void initZfyl(View view) {
        zfyl = view.findViewById(R.id.worktable_time);
        if(Constants.isJJZYPT()){
            zfyl1 = view.findViewById(R.id.worktable_time_1);
            zfyl1.setVisibility(View.VISIBLE);
        }
        TextView titTv = view.findViewById(R.id.tvDialogTitle);
        titTv.setText("整方用法");
        zfyl.setOnClickListener(v -> {
            if (null != commonBottomDrugListDialog) {
                commonBottomDrugListDialog.show();
            }
        });
    }

    /**
     * Loads the whole-prescription usage list and, unless Constants.isJJZYPT(), the frequency
     * list. Each request builds its bottom dialog on success. A null payload leaves its list
     * empty, but the dialog is still built. AutoDispose ties both requests to the activity
     * lifecycle.
     */
    public void requstZfyl() {
        new BGZyModelImp().getDrugUsageList("2")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ProgressObserver<ResponseBody<List<DrugUsageList>>>(this) {

                    @Override
                    public void onReqNext(ResponseBody<List<DrugUsageList>> o) {
                        if (o.getData() != null) {
                            zfylList.addAll(o.getData());
                        }
                        // The usage dialog is type 2 under Constants.isJJZYPT() and 0 otherwise.
                        // The frequency dialog below is type 1 and shows getFrequencyDesc instead
                        // of getUsageDesc.
                        int type = 0;
                        if( Constants.isJJZYPT()){
                            type = 2;
                        }
                        commonBottomDrugListDialog = CommonBottomDrugListDialog.with(viewLine1, BGZyCheckAdviceActivity.this)
                                .bindListener(new CommonBottomDrugDialogSpe.OnClickItem() {
                                    @Override
                                    public void click(DrugUsageList drugUsageL) {
                                        drugUsageList = drugUsageL;
                                        if( Constants.isJJZYPT()){
                                            zfyl1.setText(drugUsageList.getUsageDesc());
                                        }else{
                                            zfyl.setText(drugUsageList.getUsageDesc());
                                        }

                                    }
                                })
                                .bindTitle("整方用法")
                                .bindType(type)
                                .bindData(zfylList);
                    }


                });
        if (!Constants.isJJZYPT()) {
            new BGZyModelImp().getFrequencyList("1")
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressObserver<ResponseBody<List<DrugUsageList>>>(this) {

                        @Override
                        public void onReqNext(ResponseBody<List<DrugUsageList>> o) {
                            if (o.getData() != null) {
                                pcList.addAll(o.getData());
                            }
                            pcCommonBottomDrugListDialog = CommonBottomDrugListDialog.with(viewLine1, BGZyCheckAdviceActivity.this)
                                    .bindListener(new CommonBottomDrugDialogSpe.OnClickItem() {
                                        @Override
                                        public void click(DrugUsageList drugUsageL) {
                                            pcDrugUsageList = drugUsageL;
                                            pinCi.setText(pcDrugUsageList.getFrequencyDesc());

                                        }
                                    })
                                    .bindTitle("频次")
                                    .bindType(1)
                                    .bindData(pcList);
                        }


                    });
        }
    }

    /**
     * Adapter used only in Constants.isJDZ3() mode, with rows carrying an editable drugNum.
     */
    private SpeedBuyZYDrugUsageAdapter spdCheckAdapter;

    /**
     * Asks for confirmation, then sends the row's drug code and id, together with the order
     * number, type and app code, to deleteDrugInfo. The rows are captured when the dialog opens,
     * and position is read from them on confirm. deleteDrug handles the answer.
     */
    private void goDelete(int position) {
        if (Constants.isJDZ3()) {
            datats = spdCheckAdapter.getData();
        } else {
            datats = adviceAdpater.getData();
        }
        delPosition = position;
        new AlertDialog.Builder(this).setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMessage(StringsUtils.getString(R.string.mediccloud_shifouquerenshanchugaiyizhujilu))
                .setNegativeButton(StringsUtils.getString(R.string.commbyh_quxiao), (dialog, which) -> {
                })
                .setPositiveButton(StringsUtils.getString(R.string.commbyh_queding), (dialog, which) -> {
                    DeleteDrugInfo deleteDrugInfo = new DeleteDrugInfo();
                    deleteDrugInfo.setDrugCode(datats.get(position).getDrugCode());
                    deleteDrugInfo.setOrderNumber(orderNumber);
                    deleteDrugInfo.setType(yaoType);
                    deleteDrugInfo.setxId(datats.get(position).getxId());
                    deleteDrugInfo.setAppCode(appCode);
                    deleteDrugInfo(deleteDrugInfo);
                }).show();
    }

    /**
     * 确认审核后发起验签
     */
    private void postObtainRes() {
        // Default signing path. A signature result must already have arrived through
        // getObtainEntity. After the user confirms, isClick is cleared and CABusinessDispatch
        // verifies, and the outcome returns as Event.VerifyResult to veriftResult.
        if (obtainPresEntity == null) {
            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
            return;
        }
        hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable() {
            @Override
            public void runnable(Object param) {
                isClick = false;
                CABusinessDispatch.INSTANCE.verifySign();
            }
        });
    }


    private void newHintConfirmDialog(final com.soldenia.common.byh.inter.Runnable runnable) {
        CenterHintDialog.with(BGZyCheckAdviceActivity.this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMesssage(StringsUtils.getString(R.string.mediccloud_jishengyizhongyaopin))
                .setRightText(StringsUtils.getString(R.string.mediccloud_wo_konw))
                .setLeftText(StringsUtils.getString(R.string.mediccloud_fou))
                .setShowCancel(false)
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runnable.runnable("");
                    }
                })
                .show();
    }

    /**
     * Filter used on the dose box only.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digits, int decDigits) {
            mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(" +
                    "\\[0-9]{0,%d})?", digits, decDigits));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // A lone "0" typed into an empty box becomes "1"; other input passes unchanged.
            // Example: typing 0 into an empty box shows 1, while typing 0 after 2 shows 20.
            if ("0".equals(source) && dest.length() == 0)
                return "1";
            else
                return source;
        }
    }

    /**
     * Tags the delete with orderSource when needed, then sends it; the presenter answers in
     * deleteDrug.
     */
    private void deleteDrugInfo(DeleteDrugInfo deleteDrugInfo) {
        if(!TextUtils.isEmpty(drugTypeData.getDrugFrom())&&drugTypeData.getDrugFrom().equals("1")){
            deleteDrugInfo.setOrderSource("1");
        }
        p.deleteDrugInfo(deleteDrugInfo);
    }

    @Override
    public void refundDrug() {

    }

    /**
     * Mirrors updateDrug: it drops the stored entity and all created stamps, then reloads the
     * list.
     */
    @Override
    public void deleteDrug(String msg) {
        ToastUtils.showShort(msg);
        obtainPresEntity = null;
        //清空电子章等
        if (null != caFootView) {
            caFootView.clearSelfStamp();
        }
        if (null != singView) {
            singView.clearCAStampBitmap();
        }
        if (null != jdzSingView) {
            jdzSingView.clearCAStampBitmap();
        }
        if (null != hbSingView) {
            hbSingView.clearCAStampBitmap();
        }
        postDrugDetaisList();
    }

    /**
     * Signing events from the helpers, handled on the main thread and dispatched on getWhat(). The
     * listed codes build the final entity from DataHelper and a fresh recipe, using signUrl as the
     * doctor signature and the event message as uniqueId. They then reuse veriftResult as a passed
     * verification. The other codes load or decode a signature image into their view and keep it
     * in signUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upCAStatus(EventModel result) {

        if (result.getWhat() == 406 ||
                result.getWhat() == 502 ||
                result.getWhat() == 702 ||
                result.getWhat() == 504 ||
                result.getWhat() == 711 ||
                result.getWhat() == 606 ||
                result.getWhat() == 727) {
            // The recipe is stored in DataHelper before the entity is filled from DataHelper's
            // getters.
            RecipeEntity entity = creatRecipeEneity();
            DataHelper.INSTANCE.setJsonEntity(entity);
            ObtainPresEntity presEntity = new ObtainPresEntity();
            presEntity.setAppCode(DataHelper.INSTANCE.getAppCode());
            presEntity.setAdmissionId(DataHelper.INSTANCE.getAdmissionId());
            presEntity.setDiagnostic(entity.getDiagnose());
            presEntity.setDoctorSign(signUrl);
            presEntity.setDrugRegimenInfoDtoList(DataHelper.INSTANCE.parseDrug());
            presEntity.setOutLineOrderId(DataHelper.INSTANCE.getOrderId());
            presEntity.setRemark(entity.getRemark());
            presEntity.setOrganId(VertifyDataUtil.getInstance().getOrganId());
            presEntity.setUniqueId(result.getMsg());
            Event.VerifyResult verifyResult = new Event.VerifyResult(true);
            obtainPresEntity = presEntity;
            veriftResult(verifyResult);
        } else if (result.getWhat() == 501) {
            // The message is kept as authCode for verifyHBSign. The certificate's sign URL becomes
            // signUrl and hbSingView's image, and a missing payload shows an error toast.
            authCode = result.getMsg();
            new HBCAModel().getCaCert()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressObserverOV<ResponseBody<HbcaCertModel>>() {
                        @Override
                        protected Context attachContext() {
                            return BGZyCheckAdviceActivity.this;
                        }

                        @Override
                        protected void next(ResponseBody<HbcaCertModel> responseBody) {
                            HbcaCertModel data = responseBody.getData();
                            if (data != null) {
                                signUrl = data.getSignUrl();
                                hbSingView.setSignImageView(data.getSignUrl());
                            } else {
                                ToastUtils.showShort("签章获取错误");
                            }
                        }

                        @Override
                        protected void reqErr(int e, String errMsg) {

                        }
                    });
        } else if (result.getWhat() == 407) {
            // The doctor's signature string becomes signUrl and singView's image.
            new YCModel().getSign(VertifyDataUtil.getInstance().getDoctorId())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
                        @Override
                        protected Context attachContext() {
                            return BGZyCheckAdviceActivity.this;
                        }

                        @Override
                        protected void next(ResponseBody<Object> responseBody) {
                            if (responseBody.getData() != null) {
                                signUrl = responseBody.getData().toString();
                                singView.setSignImageView(responseBody.getData().toString());
                            } else {
                                ToastUtils.showShort("签章获取错误");
                            }
                        }

                        @Override
                        protected void reqErr(int e, String errMsg) {

                        }
                    });
        } else if (result.getWhat() == 608) {
            // The GN status model supplies the signature URL directly, without a request.
            CAGNStatusModel caStatus = new GNCAModelFactory().getCAStatus(this);
            caStatus.getPassWord();
            signUrl = caStatus.getUrl();
            singView.setSignImageView(signUrl);
        } else if (result.getWhat() == 501) {
            authCode = result.getMsg();
            new HBCAModel().getCaCert()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressObserverOV<ResponseBody<HbcaCertModel>>() {
                        @Override
                        protected Context attachContext() {
                            return BGZyCheckAdviceActivity.this;
                        }

                        @Override
                        protected void next(ResponseBody<HbcaCertModel> responseBody) {
                            HbcaCertModel data = responseBody.getData();
                            if (data != null) {
                                signUrl = data.getSignUrl();
                                hbSingView.setSignImageView(data.getSignUrl());
                            } else {
                                ToastUtils.showShort("签章获取错误");
                            }
                        }

                        @Override
                        protected void reqErr(int e, String errMsg) {

                        }
                    });
        } else if (result.getWhat() == 612) {
            // The message is Base64 image data, decoded into a bitmap for jdzSingView; code 710
            // does the same for singView.
            signUrl = result.getMsg();
            byte[] decode = Base64.decode(signUrl, Base64.DEFAULT);
            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            jdzSingView.setBitmapImageView(mBitmap);
        } else if (result.getWhat() == 710) {
            signUrl = result.getMsg();
            byte[] decode = Base64.decode(signUrl, Base64.DEFAULT);
            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            singView.setBitmapImageView(mBitmap);
        } else if (result.getWhat() == 726) {
            // The message is used as-is as the image source.
            signUrl = result.getMsg();
            singView.setSignImageView(signUrl);
        }
    }

    /**
     * Second subscriber for the same event type, so every EventModel also reaches upCAStatus. Only
     * what 199002 matters here, and it re-enables submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upStatus(EventModel result) {
        if (result.getWhat() == 199002) {
            isClick = true;
        }
    }

    /**
     * Yes/no confirmation before a signing step. runnable runs only from the right-hand button,
     * with an empty string as its argument.
     */
    private void hintConfirmDialog(final com.soldenia.common.byh.inter.Runnable runnable) {
        CenterHintDialog.with(this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMesssage(StringsUtils.getString(R.string.mediccloud_yizhushifoutongguoshenhe))
                .setRightText(StringsUtils.getString(R.string.mediccloud_yes))
                .setLeftText(StringsUtils.getString(R.string.mediccloud_fou))
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runnable.runnable("");
                    }
                })
                .show();
    }

    @Override
    public void getSign(ObtainPresEntity obtainPresEntity) {

    }

    @Override
    public void getEntity(ObtainPresEntity entity) {

    }

    @Override
    public void rationalDrugsSystems(RationalDrugEntity rationalDtugEntity) {

    }

    @Override
    public void ycObtainPres(Object msg) {

    }

    @Override
    public void ycReationalDrugsSystems(YCHLYYModel ychlyyModel) {

    }

    @Override
    public Activity attachActivity() {
        return this;
    }

}
