/*
 * Shows the drug orders of one order number for review, lets the doctor edit or delete them,
 * collects a signature through a CA flow chosen by site flags in Constants, and submits the
 * prescription. goStart reads the intent extras, builds the list and its footers in initRv, then
 * loads the drugs through the presenter p and the diagnosis code through MZJHModel. A submit tap
 * runs postSubmit, then verifyCA, which either calls a per-site helper or the shared
 * CABusinessDispatch. Verification results come back as EventBus events (veriftResult,
 * upCAStatus), and processAndObtain then sends the filled ObtainPresEntity to syncRecipe or
 * familySyncRecipe. State shared across these steps includes obtainPresEntity, signUrl, icdCode,
 * isClick and the timing fields, and any change to the drug list clears the signature.
 */
package com.tormeria.doctor.medicloud.activity.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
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
import com.tormeria.doctor.ca.activity.mzjh.ca.MZJHCASDKHelper;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.nds.NdsCAHelperImp;
import com.tormeria.doctor.ca.activity.renci.RenCiCAHelperImp;
import com.tormeria.doctor.ca.activity.sichuan.SiChuanCAHelperImp;
import com.tormeria.doctor.ca.activity.tongchuan.TongChuanCAHelperImp;
import com.tormeria.doctor.ca.activity.yc.ca.YCCAHelperImp;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.DrugItemDraw;
import com.tormeria.doctor.ca.entity.DrugListToJson;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.entity.RecipeInfoData;
import com.tormeria.doctor.ca.entity.mzjh.AppAuthorizeEntity;
import com.tormeria.doctor.ca.entity.mzjh.PatientInfoCardEntity;
import com.tormeria.doctor.ca.interfacej.CallBack;
import com.tormeria.doctor.ca.interfacej.InputPwSixListener;
import com.tormeria.doctor.ca.model.ht.HtModel;
import com.tormeria.doctor.ca.model.mzjh.MZJHModel;
import com.tormeria.doctor.ca.model.yc.YCModel;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.adapter.CheckAdviceAdpater;
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.ItemChildErrData;
import com.tormeria.doctor.medicloud.entity.req.ItemErrData;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.req.ZKHisErrData;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.presenter.CheckAdvicePresenter;
import com.tormeria.doctor.medicloud.presenter.CheckAdvicePresenterImpl;
import com.tormeria.doctor.medicloud.v.CheckAdviceView;
import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.byh.service.ImChatPageProvider;
import com.soldenia.common.byh.service.PatientInfoProvider;
import com.soldenia.common.byh.util.InputUtils;
import com.soldenia.common.byh.util.TimeUtil;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.CenterScrollDialog;
import com.soldenia.common.byh.widget.NewTiLinearLayout;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.dialog.CenterHintDialog;
import com.soldenia.util.common.SPUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view (CheckAdviceView), as a CallBack for MZJHModel requests, and as the
 * password listener for the CA input dialog.
 */
public class CommonCheckAdviceActivity extends MvpActivity<CheckAdviceView, CheckAdvicePresenter> implements
        CheckAdviceView,
        CallBack, InputPwSixListener {

    /**
     * Only a result carrying this request code and RESULT_OK replaces signUrl in onActivityResult.
     */
    public static final int REQUEST_CODE = 302;

    /**
     * The data argument is stored under the "mainId" key and orderCode under "orderCode", which
     * goStart reads into mainId and appCode. The "mzjh" and "drugRemarks" extras read by goStart
     * are not set here, so through this entry they fall back to false and null.
     */
    public static void startSelf(Context context, String orderNumber, String orderCode, DrugTypeData type, boolean upYao, String data) {
        Intent intent = new Intent(context, CommonCheckAdviceActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("upYao", upYao);
        intent.putExtra("mainId", data);
        intent.putExtra("DRUG_TYPE", type);
        context.startActivity(intent);
    }

    private RecyclerView mRv;
    private NewTiLinearLayout viewGroup;
    private CheckAdviceAdpater adviceAdpater;
    private TextView addDrugIndex, index, accept;
    /**
     * icdCode starts from shared preferences and is replaced when getICDCode's callback arrives;
     * icdCode2 is only filled for the BD site and only sent by processAndObtain for BD.
     */
    private String icdCode = "", icdCode2 = "";

    /**
     * Null means no signed prescription is ready. It is set by getObtainEntity or upCAStatus and
     * cleared whenever the drug list changes or the user chooses to edit after a review warning.
     */
    private ObtainPresEntity obtainPresEntity;
    /**
     * Separate presenter instance used only for syncRecipe and familySyncRecipe; list, delete and
     * update requests go through the inherited p.
     */
    CheckAdvicePresenterImpl checkAdvicePresenter;
    private ProgressBar progressBar;


    /**
     * At most one of these helpers is created in initRv, the one matching the active site flag;
     * verifyCA and upCAStatus dereference the same one, so their flag branches must stay aligned.
     */
    private NdsCAHelperImp ndsCAHelperImp;

    public GNCAHelperImp gncaHelperImp;

    public YCCAHelperImp yccaHelperImp;

    public HBCAHelperImp hbcaHelperImp;

    public JDZCAHelperImp jdzcaHelperImp;

    private RenCiCAHelperImp renCiCAHelperImp;

    public TongChuanCAHelperImp tongChuanCAHelperImp;

    private SiChuanCAHelperImp siChuanCAHelperImp;

    private JingJiangCAHelperImp jingJiangCAHelperImp;

    private MZJHModel mzjhModel;
    private EditText remarks, addDrugRemarks;

    private String appCode;
    /**
     * Index of the row opened by goEdit; getUpdateDrugData and processUpdateBean read the adapter
     * row at this index when the edited data comes back.
     */
    private int updPosition;
    /**
     * When true, clickLeftBack finishes directly and skips both the superclass handling and
     * caFootView.finish().
     */
    private boolean mzjh = false;
    private String drugRemarks = "";
    DrugTypeData drugTypeData;
    /**
     * Only the sign view for the active site is non-null; singView is shared by every site except
     * the HB group and the JDZ group, which use hbSingView and jdzSingView, and the default flow
     * uses caFootView.
     */
    private YCCaSignView jdzSingView;
    private EditText picesUseWay, picesDoasge, picesRemarks;
    private YCCaSignView singView;
    private YCCaSignView hbSingView;
    private CaSignView caFootView;
    private View footViewremark;
    /**
     * Sent as the tag for NCZK only. It starts at 1 and becomes 2 once the doctor picks the right
     * button in the review-warning dialog, so every later submit from this screen carries 2.
     */
    private int zkhl = 1;


    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_nde_checkadvice;
    }

    /**
     * drugTypeData must be read before initRv and postDrugDetaisList, because both call
     * drugTypeData.getType(), and the adapter must exist before the list request returns.
     */
    @Override
    public void goStart() {
        // The light status-bar flag needs API 23, so the whole block is skipped on older devices
        // and the default window styling stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //设置透明状态栏和透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏和导航栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

        }
        mzjhModel = new MZJHModel();
        mzjh = getIntent().getBooleanExtra("mzjh", false);
        drugRemarks = getIntent().getStringExtra("drugRemarks");
        orderNumber = getIntent().getStringExtra("orderNumber");
        mainId = getIntent().getStringExtra("mainId");
        upYao = getIntent().getBooleanExtra("upYao", false);
        appCode = getIntent().getStringExtra("orderCode");
        // Only a starting value: getICDCode later overwrites it from the server response, or with
        // an empty string if the response has no icdCode.
        icdCode = SPUtils.getSharedStringData(getBaseContext(), "DIAGNORESULE_KEY");
        // Every later path calls drugTypeData.getType(), so callers must supply the DRUG_TYPE
        // extra.
        drugTypeData = (DrugTypeData)
                getIntent().getSerializableExtra("DRUG_TYPE");
        checkAdvicePresenter = new CheckAdvicePresenterImpl(this);
        progressBar = findViewById(R.id.progressBar);
        viewGroup = findViewById(R.id.mTitle);
        viewGroup.getLeftImg().setOnClickListener(v -> finish());
        initRv();
        postDrugDetaisList();
        getICDCode();


    }

    /**
     * 防止重复点击
     */
    public boolean isClick = true;

    /**
     * Checks run in a fixed order: the in-flight flag, a 3-second debounce, a non-empty list, then
     * the three header fields for type 3. oldTime is stamped only after all checks pass, so a
     * rejected tap does not start the lockout; for example a passing tap at 10000 ms followed by
     * one at 12500 ms gives 2500 < 3000 and only shows a toast.
     */
    private void postSubmit() {
        if (!isClick) {
            return;
        }
        if (System.currentTimeMillis() - oldTime < 3000) {
            ToastUtils.s(this, "请勿重复点击");
            return;
        }
        // The adapter count excludes header and footer views, so it reflects only drug rows.
        if (adviceAdpater.getData().size() == 0) {
            //请添加药品
            ToastUtils.s(this, StringsUtils.getString(R.string.mediccloud_qingtianjiayaopin));
            return;
        }
        // Type 3 lists get the extra input header built in initRv; processAndObtain parses two of
        // these fields as numbers and sends the third as the decoction text.
        if (drugTypeData.getType() == 3) {
            if (TextUtils.isEmpty(picesDoasge.getText())) {
                //请输入饮片计数
                ToastUtils.s(this, "请输入饮片计数");
                return;
            }
            if (TextUtils.isEmpty(picesUseWay.getText())) {
                ToastUtils.s(this, "请输入用法方法");
                return;
            }
            if (TextUtils.isEmpty(picesRemarks.getText())) {
                ToastUtils.s(this, "请输入煎煮法");
                return;
            }
        }
        // Stamped before verifyCA, so the debounce also covers taps made while a confirmation
        // dialog or CA flow is still open.
        oldTime = System.currentTimeMillis();
        verifyCA();
    }

    /**
     * Only read in obtainPresSucc, where together with isHnHt it sends the doctor to the
     * prescription review screen instead of the chat.
     */
    public boolean upYao = false;
    /**
     * Fallback XID for the review screen when the submit response has no readable xId.
     */
    public String mainId = "";

    /**
     * 接着验证CA
     */
    public void verifyCA() {
        // Each CA branch first requires its own sign view to report sign() true, then passes the
        // HtModel JSON of a fresh recipe snapshot and icdCode to the site helper. The outcome
        // arrives later through EventBus, handled in upCAStatus or veriftResult; the final else
        // uses the shared CaSignView flow through postObtainRes.
        if (Constants.isNDSFY() || Constants.isYAS()) {
            if (!singView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }

            if (Constants.isNDSFY()) {
                // NDSFY passes an empty payload because the drug list was already handed to
                // ndsCAHelperImp through setOrderId in getDrugDetailsList.
                ndsCAHelperImp.verifySign(this, "");
            } else if (Constants.isYAS()) {
                siChuanCAHelperImp.verifySign(this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
            }
        } else if (Constants.isYC()) {
            if (!singView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }
            yccaHelperImp.verifySign(this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
        } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
            if (!hbSingView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }
            // authCode is only set when upCAStatus receives event 501, so it is null until that
            // event has arrived.
            hbcaHelperImp.verifyHBSign(this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode), authCode);
        } else if (Constants.isJGSRMYY()) {
            if (!singView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }
            gncaHelperImp.verifySign(this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
            return;
        } else if (Constants.isTongChuan()) {
            if (!singView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }
            tongChuanCAHelperImp.verifySign(this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
        } else if (Constants.isJDZ3() || Constants.isJDEY()) {
            if (!jdzSingView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }
            // The helper runs only if the doctor confirms the dialog. creatRecipeEneity() is
            // evaluated before admissionId in this argument list, so the admissionId passed is the
            // one that same call has just refreshed.
            hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable<Object>() {
                @Override
                public void runnable(Object s) {
                    jdzcaHelperImp.verifyHBSign(CommonCheckAdviceActivity.this,
                            new HtModel().toUniteJson(creatRecipeEneity(), icdCode), admissionId);
                }
            });

        } else if (Constants.isXZRC() || Constants.isHKDEFY()) {
            if (!singView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }

            hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable<Object>() {
                @Override
                public void runnable(Object s) {
                    // The three helper calls run in sequence on confirm: update the status view,
                    // query the doctor's CA status, then start signature verification with the
                    // recipe JSON.
                    renCiCAHelperImp.caStatusView(0, new StringBuffer("开具药品")
                            .toString());
                    renCiCAHelperImp.obtainMineCAStatus(CommonCheckAdviceActivity.this);
                    renCiCAHelperImp.verifySign(CommonCheckAdviceActivity.this, new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
                }
            });
        } else if (Constants.isJJZYPT()) {
            if (!singView.sign()) {
                //请签名
                ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
                return;
            }
            hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable<Object>() {
                @Override
                public void runnable(Object s) {
                    jingJiangCAHelperImp.verifySign(CommonCheckAdviceActivity.this,
                            new HtModel().toUniteJson(creatRecipeEneity(), icdCode));
                }
            });
        } else {
            // Sites without a dedicated helper rely on obtainPresEntity, which the CaSignView flow
            // supplies through the ToSignEntityResult event.
            postObtainRes();
        }
    }

    /**
     * admissionId and mPatImAccount are filled as a side effect of creatRecipeEneity;
     * obtainPresSucc and ycObtainPres need both non-empty to open the chat page.
     */
    private String admissionId;
    private String mPatImAccount = null;
    private String orderNumber;
    private String authCode;

    /**
     * Time of the last submit that passed validation; 0 lets the first tap through.
     */
    private long oldTime = 0;

    /**
     * Reads the current patient from the router provider, then requests details by admission and
     * doctor id with request code 1000. The callback converts the response to JSON and back into a
     * map to read icdCode, and for BD also tcmCode. Any parse exception is only printed, leaving
     * the previous codes in place.
     */
    private void getICDCode() {
        PatientInfoProvider pro = (PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation();
        PatientInfoEntity patientInfoEntity = GsonUtils.fromJson(pro.getPatientInfo(), PatientInfoEntity.class);
        PatientInfoCardEntity patientInfoCardEntity = new PatientInfoCardEntity();
        patientInfoCardEntity.setAdmissionId(patientInfoEntity.getAdmissionId());
        patientInfoCardEntity.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        // Runs asynchronously, so a submit made before this callback returns uses the icdCode from
        // shared preferences.
        mzjhModel.findByIdDetails(1000, patientInfoCardEntity, new CallBack() {
            @Override
            public void next(int what, Object object) {
                try {
                    Map<String, Object> bodyMap = parseJSON2Map(new Gson().toJson(object));
                    // A missing icdCode key resets the code to an empty string rather than keeping
                    // the preference value.
                    if (bodyMap.get("icdCode") != null) {
                        icdCode = bodyMap.get("icdCode").toString();
                    } else {
                        icdCode = "";
                    }
                    if (Constants.isBD()) {
                        Object o = bodyMap.get("tcmCode");//中医诊断
                        if (o != null) {
                            icdCode2 = o.toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Footers are added in display order: the type-3 input block, or the drug-count hint for other
     * types, then the remarks block, the hidden add-drug block, and last the one sign view for the
     * active site.
     */
    private void initRv() {
        accept = (TextView) findViewById(R.id.accept);
        //提交按钮
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postSubmit();
            }
        });
        mRv = findViewById(R.id.worktable_rv);
        // Nested scrolling is turned off and a fixed size is declared so the list lays out as one
        // block inside the page.
        mRv.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        mRv.setHasFixedSize(true);
        adviceAdpater = new CheckAdviceAdpater(new ArrayList<CheckAdviceDetailsResEntity>());
        mRv.setAdapter(adviceAdpater);
        // Child clicks are routed by view id, so only the delete and edit buttons of a row react.
        adviceAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == (R.id.worktable_delete)) {
                    goDelete(position);
                }
                if (view.getId() == (R.id.worktable_edit)) {
                    goEdit(position);
                }

            }
        });
        // The type-3 block is added as a footer, so it appears below the drug rows;
        // InputUtils.noZero is applied to its use-way and dosage fields.
        if (drugTypeData.getType() == 3) {
            //增加饮片的view
            View headView = LayoutInflater.from(this)
                    .inflate(R.layout.mediccloud_zc_pices_head_layout, null);
            picesUseWay = headView.findViewById(R.id.worktable_pieces_useway);
            picesDoasge = headView.findViewById(R.id.worktable_pieces_dosage);
            picesRemarks = headView.findViewById(R.id.worktable_remarks_useway);
            adviceAdpater.addFooterView(headView);
            InputUtils.noZero(picesUseWay);
            InputUtils.noZero(picesDoasge);
        }

        if (drugTypeData.getType() != 3) {//饮片不需要
            TextView footView1 = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.mediccloud_zc_drug_count_hint_layout, null);
            adviceAdpater.addDataObserver(new Runnable() {
                @Override
                public void run() {
                    // The hint shows the drug count and the number of groups of five, rounded up;
                    // for 7 drugs that is 7 and ceil(1.4) = 2.
                    footView1.setText(String.format(StringsUtils.getString(R.string.mediccloud_dangqianyaopwei),
                            adviceAdpater.getData().size(), (int) Math.ceil(adviceAdpater.getData().size() / 5.0)));
                    // With five or fewer drugs the hint is hidden.
                    if (adviceAdpater.getData().size() <= 5) {
                        footView1.setVisibility(View.GONE);
                    }

                }
            });
            adviceAdpater.addFooterView(footView1);
        }
        //云医嘱和加药备注
        footViewremark = LayoutInflater.from(this)
                .inflate(R.layout.mediccloud_remrak_footview, null);
        // The remarks field in this footer feeds the recipe remark, the NDS and YAS drug JSON and
        // processAndObtain.
        adviceAdpater.addFooterView(footViewremark);
        remarks = footViewremark.findViewById(R.id.worktable_remarks);
        index = footViewremark.findViewById(R.id.worktable_index);
        remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 200, for example 37 characters gives 37/200.
                index.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //赋值处理
        remarks.setText(TextUtils.isEmpty(drugRemarks) ? "" : drugRemarks);
        // 加药气泡
        View footView = LayoutInflater.from(this).inflate(R.layout.mediccloud_adddrug_footview, null);
        // Kept hidden, but processAndObtain still reads addDrugRemarks into complementDrug, so it
        // normally sends its empty text.
        footView.setVisibility(View.GONE);
        adviceAdpater.addFooterView(footView);
        addDrugRemarks = footView.findViewById(R.id.worktable_remarks);
        addDrugIndex = footView.findViewById(R.id.worktable_index);
        addDrugRemarks.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the add-drug remark length against 500.
                addDrugIndex.setText(charSequence.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Exactly one branch runs. It creates the site helper and its sign view, which verifyCA
        // later checks with sign(); a flag matched here but not in verifyCA, or the reverse, would
        // leave that helper null.
        if (Constants.isYC()) {
            yccaHelperImp = new YCCAHelperImp();
            singView = yccaHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else if (Constants.isJGSRMYY()) {
            gncaHelperImp = new GNCAHelperImp();
            singView = gncaHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
            hbcaHelperImp = new HBCAHelperImp();
            hbSingView = hbcaHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(hbSingView);
        } else if (Constants.isJDZ3() || Constants.isJDEY()) {
            jdzcaHelperImp = new JDZCAHelperImp();
            jdzSingView = jdzcaHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(jdzSingView);
        } else if (Constants.isTongChuan()) {
            tongChuanCAHelperImp = new TongChuanCAHelperImp(this);
            singView = tongChuanCAHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else if (Constants.isNDSFY()) {
            ndsCAHelperImp = new NdsCAHelperImp();
            singView = ndsCAHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else if (Constants.isXZRC() || Constants.isHKDEFY()) {
            renCiCAHelperImp = new RenCiCAHelperImp(this);
            singView = renCiCAHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else if (Constants.isJJZYPT()) {
            jingJiangCAHelperImp = new JingJiangCAHelperImp(this);
            singView = jingJiangCAHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else if (Constants.isYAS()) {
            siChuanCAHelperImp = new SiChuanCAHelperImp(this);
            singView = siChuanCAHelperImp.createSingView(viewGroup, this);
            adviceAdpater.addFooterView(singView);
        } else {
            //初始化签名view，主要是公版流程
            caFootView = new CaSignView(this);
            // The default sign view is bound to this activity before titles are set, and it gets
            // the recipe through the data observer below.
            caFootView.bindActivity(this);
            caFootView.setSelfTitle(StringUtils.getString(R.string.mediccloud_yishengqianming));
            caFootView.setCaName(StringsUtils.getString(R.string.mediccloud_shenheqianming));
            caFootView.setSelfName(StringsUtils.getString(R.string.mediccloud_shenheqianming));
            adviceAdpater.addFooterView(caFootView);
            // Each time the adapter data changes the sign view receives a fresh recipe snapshot,
            // so a signature is always built from the current list.
            adviceAdpater.addDataObserver(new Runnable() {
                @Override
                public void run() {
                    caFootView.signEntity(creatRecipeEneity());
                }
            });
        }

    }

    /**
     * 编辑药品
     *
     * @param position
     */
    private void goEdit(int position) {
        // updPosition must be stored before leaving, because the edited result comes back later as
        // an event and is matched to this row only by index.
        updPosition = position;
        if (drugTypeData.getType() == 3) {
            // Type 3 rows open the ZC usage editor with the name, total dosage and remark of the
            // row.
            CommonZCDrugUsageActivity.Companion.startSelfEdit(this,
                    adviceAdpater.getData().get(position).getCommonName(),
                    adviceAdpater.getData().get(position).getDrugDosage().toString(),
                    adviceAdpater.getData().get(position).getRemark());
        } else {
            CommonDrugUsageActivity.startSelf(this, orderNumber,
                    appCode, drugTypeData, 2);
            // postSticky keeps the row in EventBus after delivery, so the usage screen started
            // just above can still receive it when it registers.
            EventBus.getDefault().postSticky(adviceAdpater.getData().get(position));
        }
    }

    /**
     * 列表删除x
     *
     * @param position
     */
    private void goDelete(final int position) {
        final List<?> data = adviceAdpater.getData();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        //温馨提示
        dialog.setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                //是否确认删除该医嘱记录？
                .setMessage(StringsUtils.getString(R.string.mediccloud_shifouquerenshanchugaiyizhujilu))
                //取消
                .setNegativeButton(StringsUtils.getString(R.string.commbyh_quxiao), (dialog1, which) -> {
                })
                //确定
                .setPositiveButton(StringsUtils.getString(R.string.commbyh_queding), (dialog2, which) -> {
                    // The delete request identifies the row by drug code and xId, plus the list
                    // type, appCode and orderNumber; the result arrives in deleteDrug.
                    DeleteDrugInfo info = new DeleteDrugInfo();
                    info.setDrugCode(adviceAdpater.getData().get(position).getDrugCode());
                    info.setxId(adviceAdpater.getData().get(position).getxId());
                    info.setType(drugTypeData.getType());
                    info.setAppCode(appCode);
                    info.setOrderNumber(orderNumber);
                    deleteDrugInfo(info);
                }).show();
    }


    //医嘱列表
    private void postDrugDetaisList() {
        // Builds the list query from the hospital name, list type, appCode and orderNumber; the
        // response arrives in getDrugDetailsList.
        GetAdviceList adviceList = new GetAdviceList();
        adviceList.setHospitalName(VertifyDataUtil.getInstance().getHosName());
        adviceList.setType(drugTypeData.getType());
        adviceList.setAppCode(appCode);
        adviceList.setOrderNumber(orderNumber);
        // orderSource is set to "1" only when drugFrom is exactly "1"; delete, update and submit
        // apply the same rule.
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom())) {
            if (drugTypeData.getDrugFrom().equals("1")) {
                //医联体
                adviceList.setOrderSource("1");
            }
        }
        // For the NCZK site the store id of the drug type is sent as pharmacyId.
        if (Constants.isNCZK()) {
            adviceList.setPharmacyId(drugTypeData.getStoreId());
        }
        p.getDrugDetaisList(adviceList, this);

    }

    //创建json格式的数据
    private RecipeEntity creatRecipeEneity() {
        // Builds a fresh recipe snapshot from the current patient and the adapter rows each time
        // it is called. Gender 1 and 2 map to the two sex strings, any other value leaves the sex
        // unset. The diagnosis is read from shared preferences keyed by admissionId, and the same
        // key is cleared after a successful submit.
        PatientInfoProvider pro = (PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation();
        PatientInfoEntity patientInfoEntity = GsonUtils.fromJson(pro.getPatientInfo(), PatientInfoEntity.class);
        RecipeEntity recipeEntity = new RecipeEntity();
        // convertBean maps every drug row, so the snapshot always matches the list at the moment
        // of the call.
        recipeEntity.setRecipeInfo(convertBean(adviceAdpater.getData()));
        recipeEntity.setPatientAge("" + patientInfoEntity.getAge());
        recipeEntity.setPatientCard(patientInfoEntity.getIdCard());
        if (patientInfoEntity.getGender() == 1) {
            recipeEntity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nan));
        } else if (patientInfoEntity.getGender() == 2) {
            recipeEntity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nv));
        }
        recipeEntity.setPatientName(patientInfoEntity.getPatientName());
        recipeEntity.setPatientCardType("SF");
        recipeEntity.setRecipeTime(TimeUtils.date2String(new Date()));
        recipeEntity.setDiagnose(SPUtils.getSharedStringData(getBaseContext(), patientInfoEntity.getAdmissionId()));
        recipeEntity.setRecipeTerm("3");
        recipeEntity.setRemark(remarks.getText().toString());
        recipeEntity.setSignUrl(signUrl);
        // These two fields are refreshed here as a side effect, so any path that builds a recipe
        // also prepares the data needed to open the chat after success.
        admissionId = patientInfoEntity.getAdmissionId();
        mPatImAccount = patientInfoEntity.getPatImAccount();
        return recipeEntity;
    }

    private void postObtainRes() {
        // A null entity means the shared sign view has not produced a result yet, so the doctor is
        // asked to sign first.
        if (obtainPresEntity == null) {
            //请签名
            ToastUtils.s(this, getString(R.string.mediccloud_qingqianming));
            return;
        }
        hintConfirmDialog(new com.soldenia.common.byh.inter.Runnable<Object>() {
            @Override
            public void runnable(Object o) {
                // Set only after confirmation, so cancelling the dialog leaves submit enabled; it
                // is reset by a failed verification, a missing chat account, a review dialog or
                // event 199002.
                isClick = false;
                // startTime is set only on this path, so postBugly reports nothing for the
                // site-specific flows.
                startTime = System.currentTimeMillis();
                // The result comes back as Event.VerifyResult and is handled by veriftResult.
                CABusinessDispatch.INSTANCE.verifySign();
            }
        });

    }

    /**
     * POSTING delivers on the sender's thread, so the entity is stored before the sender
     * continues.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getObtainEntity(Event.ToSignEntityResult result) {
        this.obtainPresEntity = result.getResult();
    }

    /**
     * Also called directly from upCAStatus with a locally built result. On success middleTime is
     * stamped for postBugly. On failure the submit button is re-enabled.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void veriftResult(Event.VerifyResult result) {
        if (result.getBool()) {
            middleTime = System.currentTimeMillis();
            // Uses the field, so callers must set obtainPresEntity before a true result is posted;
            // upCAStatus does this right before calling here.
            processAndObtain(obtainPresEntity);
        } else {
            ToastUtils.s(this, "验签失败");
            isClick = true;
        }
    }

    //删除药品
    private void deleteDrugInfo(DeleteDrugInfo info) {
        // Applies the same orderSource and pharmacy rules as the list query before deleting
        // through p.
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom())) {
            if (drugTypeData.getDrugFrom().equals("1")) {
                //医联体
                info.setOrderSource("1");
            }
        }
        if (Constants.isNCZK()) {
            info.setPharmacyId(drugTypeData.getStoreId());
        }
        p.deleteDrugInfo(info);
    }

    //修改更新药品用法
    private void updateDrugInfo(CheckAdviceUpdateEntity entity) {
        // Applies the same orderSource and pharmacy rules as the list query before sending the
        // update through p.
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom())) {
            if (drugTypeData.getDrugFrom().equals("1")) {
                //医联体
                entity.setOrderSource("1");
            }
        }
        if (Constants.isNCZK()) {
            entity.setPharmacyId(drugTypeData.getStoreId());
        }
        p.updateDrugInfo(entity);

    }


    //返回药品得详情
    @Override
    public void getDrugDetailsList(List<CheckAdviceDetailsResEntity> data) {
        // For type 3, a missing or zero single dose is filled from the total dosage; for example
        // singleDoes null and drugDosage 10 gives singleDoes 10, which convertBean then sends as
        // the dosage.
        if (drugTypeData.getType() == 3) {
            for (CheckAdviceDetailsResEntity datum : data) {
                if (datum.getSingleDoes() == null || datum.getSingleDoes() == 0) {
                    datum.setSingleDoes(datum.getDrugDosage());
                }

            }

        }

        // setNewData notifies the data observers, which refresh the count hint and, in the default
        // flow, the CaSignView recipe.
        adviceAdpater.setNewData(data);
        // For NDSFY and YAS the loaded list is also packed into a drug JSON with the current
        // remark text, which the CA helper uses as the signing content.
        if (Constants.isNDSFY() || Constants.isYAS()) {
            DrugListToJson drugListToJson = new DrugListToJson();
            List<DrugItemDraw> drugList = new ArrayList<>();
            List<CheckAdviceDetailsResEntity> list = adviceAdpater.getData();
            for (CheckAdviceDetailsResEntity checkAdviceDetailsResEntity : list) {
                DrugItemDraw drugItemDraw = new DrugItemDraw();
                drugItemDraw.setDrugRemark(checkAdviceDetailsResEntity.getRemark());
                drugItemDraw.setName(checkAdviceDetailsResEntity.getCommonName());
                drugItemDraw.setStandard(checkAdviceDetailsResEntity.getDrugSpec());
                drugItemDraw.setPrice("" + checkAdviceDetailsResEntity.getPrice());
                drugItemDraw.setUsageDesc(checkAdviceDetailsResEntity.getUsageDesc());
                drugList.add(drugItemDraw);
            }
            drugListToJson.setDrugList(drugList);
            drugListToJson.setPresRemark(remarks.getText().toString());
            if (Constants.isNDSFY()) {
                // Gives the NDS helper its signing content up front, which is why verifyCA later
                // passes it an empty payload.
                ndsCAHelperImp.setOrderId(orderNumber, drugListToJson);
                ndsCAHelperImp.initView(null, null, null, remarks,
                        null);
            } else if (Constants.isYAS()) {
                siChuanCAHelperImp.caStatusView(0, new Gson().toJson(drugListToJson));
            }
        }
    }

    @Override
    public void deleteDrug(String data) {
        // Any change to the list voids the signature: the prepared entity is dropped and every
        // non-null sign view is cleared before the list is reloaded.
        ToastUtils.s(this, data);
        obtainPresEntity = null;
        if (caFootView != null) {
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

    @Override
    public void updateDrug(String data) {
        // Same reset as deleteDrug, so an edited list also has to be signed again.
        ToastUtils.s(this, data);
        obtainPresEntity = null;
        if (caFootView != null) {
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
     * 修改本地数据
     */
    private void processUpdateBean(CheckAdviceUpdateEntity entity) {
        // Copies identity, price and unit fields from the row at updPosition into the incoming
        // entity, so the update request carries the row's stored values; getDrugRecordDto() must
        // be non-null.
        entity.setOrderNumber(orderNumber);
        entity.setAppCode(appCode);
        entity.getDrugRecordDto().setProductName(adviceAdpater.getData().get(updPosition).getProductName());
        entity.getDrugRecordDto().setMinBillPackingUnit(adviceAdpater.getData().get(updPosition).getMinBillPackingUnit());
        entity.getDrugRecordDto().setDrugCode(adviceAdpater.getData().get(updPosition).getDrugCode());
        entity.getDrugRecordDto().setPrice(adviceAdpater.getData().get(updPosition).getPrice());
        entity.getDrugRecordDto().setWholePackingUnit(adviceAdpater.getData().get(updPosition).getWholePackingUnit());
        entity.getDrugRecordDto().setDrugSpec(adviceAdpater.getData().get(updPosition).getDrugSpec());
        entity.getDrugRecordDto().setType(drugTypeData.getType());
        entity.getDrugRecordDto().setCommonName(adviceAdpater.getData().get(updPosition).getCommonName());
    }

    /**
     * Priority 2 lets this handler see the update before lower-priority subscribers, and
     * cancelEventDelivery then stops them; EventBus allows cancelling only from a POSTING handler,
     * which this is.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void getUpdateDrugData(final CheckAdviceUpdateEntity usageUpdateEntity) {
        // Only entities marked with fromEdit 2 are handled here; others pass through to other
        // subscribers.
        if (usageUpdateEntity.getFromEdit() == 2) {
            processUpdateBean(usageUpdateEntity);
            // For HnHt the row's manufacturer, sale way, package quantity, dosage and drug source
            // are also sent.
            if (Constants.isHnHt()) {
                CheckAdviceDetailsResEntity data = adviceAdpater.getData().get(updPosition);
                usageUpdateEntity.getDrugRecordDto().setManufacturer(data.getManufacturer());
                usageUpdateEntity.getDrugRecordDto().setMzSaleWay(data.getMzSaleWay());
                usageUpdateEntity.getDrugRecordDto().setPackageQyt(data.getPackageQyt());
                usageUpdateEntity.getDrugRecordDto().setDosage(data.getDosage());
                usageUpdateEntity.getDrugRecordDto().setDrugFrom(data.getDrugFrom());
                updateDrugInfo(usageUpdateEntity);
            } else {
                updateDrugInfo(usageUpdateEntity);
            }
            // Only the JDZ stamp is cleared here; the other sign views are cleared once the server
            // confirms in updateDrug.
            if (null != jdzSingView) {
                jdzSingView.clearCAStampBitmap();
            }
            EventBus.getDefault().cancelEventDelivery(usageUpdateEntity);
        }
    }

    /**
     * Fills the signed entity with the remarks, organ id, diagnosis codes and list type, adds
     * type-3 and site-specific fields, then submits through the separate presenter. The zk_family
     * source goes to familySyncRecipe with the icd code blanked, every other source to syncRecipe.
     */
    public void processAndObtain(ObtainPresEntity obtainPresEntity) {
        obtainPresEntity.setComplementDrug(addDrugRemarks.getText().toString());
        obtainPresEntity.setOrganId(VertifyDataUtil.getInstance().getRealOrganId());
        obtainPresEntity.setIcdCode(icdCode);
        if (Constants.isBD()) {
            obtainPresEntity.setTcmIcdCode(icdCode2);
        }
        obtainPresEntity.setRemark(remarks.getText().toString());
        obtainPresEntity.setPresType(drugTypeData.getType());
        if (drugTypeData.getType() == 3) {
            obtainPresEntity.setDecoction(picesRemarks.getText().toString());
            // Double.parseDouble expects numeric text; postSubmit has already rejected empty
            // fields.
            obtainPresEntity.setDrugAmount(Double.parseDouble(picesDoasge.getText().toString()));
            obtainPresEntity.setUseMethod(Double.parseDouble(picesUseWay.getText().toString()));
            // creatZYRemark returns the remark already set on the entity, so the remark stays the
            // text from the remarks footer.
            obtainPresEntity.setRemark(creatZYRemark(obtainPresEntity));
        }
        //特殊字段传递
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom())) {
            if (drugTypeData.getDrugFrom().equals("1")) {
                //医联体
                obtainPresEntity.setOrderSource("1");
            }
        }
        if (Constants.isNCZK()) {
            obtainPresEntity.setPharmacyId(drugTypeData.getStoreId());
            obtainPresEntity.setPharmacyName(drugTypeData.getTypeName());
            // zkhl is 1 until the doctor picks the right button in the review-warning dialog,
            // after which it is 2.
            obtainPresEntity.setTag(zkhl);
        }
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom())) {
            if (drugTypeData.getDrugFrom().equals("zk_family")) {
                obtainPresEntity.setIcdCode("");
                checkAdvicePresenter.familySyncRecipe(obtainPresEntity, this);
                return;
            }
        }
        // The success callback for this request is obtainPresSucc.
        checkAdvicePresenter.syncRecipe(obtainPresEntity, this);
    }


    /**
     * Returns the entity's current remark unchanged.
     */
    private String creatZYRemark(ObtainPresEntity obtainPresEntity) {
        return obtainPresEntity.getRemark();
    }

    /**
     * Epoch milliseconds used by postBugly: submit start, verification success, and submit
     * success.
     */
    private long startTime, middleTime, endTime;

    //生成成功
    @Override
    public void obtainPresSucc(Object object) {
        // endTime is stamped before postBugly so the elapsed time covers the whole submit.
        progressBar.setVisibility(View.GONE);
        endTime = System.currentTimeMillis();
        postBugly();
        // For HnHt with upYao the doctor goes to the review screen for the new prescription; every
        // other case returns to the patient chat.
        if (Constants.isHnHt() && upYao) {
            if (object != null) {
                try {
                    // The response is turned into a JSON tree to read xId; a missing key or
                    // non-object response throws and falls back to mainId below.
                    com.google.gson.JsonPrimitive xId = new Gson().toJsonTree(object).getAsJsonObject().getAsJsonPrimitive("xId");
                    // A numeric xId is written without exponent or trailing zeros; for example a
                    // Gson double 1.23456789E8 becomes "123456789".
                    String xIdText = xId.isNumber() ? xId.getAsBigDecimal().stripTrailingZeros().toPlainString() : xId.getAsString();
                    Intent intent = new Intent(this, PrescriptionReviewDetailActivity.class);
                    intent.putExtra("XID", xIdText);
                    intent.putExtra("type", false);
                    intent.putExtra("from", false);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Intent intent = new Intent(this, PrescriptionReviewDetailActivity.class);
                    intent.putExtra("XID", mainId);
                    intent.putExtra("type", false);
                    intent.putExtra("from", false);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, PrescriptionReviewDetailActivity.class);
                intent.putExtra("XID", mainId);
                intent.putExtra("type", false);
                intent.putExtra("from", false);
                startActivity(intent);
                finish();
            }

        } else {
            if (Constants.is_YM_TJ(false)) {
                MobclickAgent.onEvent(getApplicationContext(), Constants.YM.EVENT_PRESCRIPTION_RATE);
            }
            //清空特定数据
            PatientInfoProvider pro = (PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation();
            PatientInfoEntity patientInfoEntity = GsonUtils.fromJson(pro.getPatientInfo(), PatientInfoEntity.class);
            // Clears the diagnosis stored for this admission so the next prescription starts
            // without it.
            SPUtils.setSharedStringData(getBaseContext(), patientInfoEntity.getAdmissionId(), "");
            ImChatPageProvider provider = (ImChatPageProvider) ARouter.getInstance().build("/OnlineConsultationRouter/imchat/provider/ImPageProvider").navigation();
            // Without both ids the chat cannot be opened, so the screen stays and submit is
            // re-enabled.
            if (!TextUtils.isEmpty(admissionId) && !TextUtils.isEmpty(mPatImAccount)) {
                // Patients from the zk_family source open the family chat page instead of the
                // regular one.
                if (!TextUtils.isEmpty(drugTypeData.getDrugFrom())) {
                    if (drugTypeData.getDrugFrom().equals("zk_family")) {
                        provider.startFamilyImPage(admissionId, mPatImAccount);
                        finish();
                        return;
                    }
                }
                provider.startImPage(admissionId, mPatImAccount);
                finish();
                return;
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.s(this, StringsUtils.getString(R.string.mediccloud_weihuoqudaoliaotianzhanghuid));
                isClick = true;
                return;
            }
        }

    }

    /**
     * Reports slow submits as a caught exception. Nothing is sent when startTime was never set or
     * the total time is 2000 ms or less; for example start 1000 and end 2500 gives 1500 and is
     * skipped, while end 4000 gives 3000 and is reported with all three times.
     */
    private void postBugly() {
        try {
            if (startTime <= 0) {
                return;
            }
            if ((endTime - startTime) <= 2000) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(VertifyDataUtil.getInstance().getDocName()).append("=ty开方time=")
                    .append(TimeUtil.timeStamp2Date(startTime, null)).append(" CA时间=")
                    .append(TimeUtil.timeStamp2Date(middleTime, null)).append(" 结束时间=")
                    .append(TimeUtil.timeStamp2Date(endTime, null));
            CrashReport.postCatchedException(new Throwable(buffer.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 转换后台要的数据类型
     *
     * @param detailsList
     * @return
     */
    public List<RecipeInfoData> convertBean(List<CheckAdviceDetailsResEntity> detailsList) {
        // Builds one RecipeInfoData per drug row in list order. Numeric fields are turned into
        // text by string concatenation, so a null Double becomes the text "null".
        List<RecipeInfoData> recipeInfos = new ArrayList<>();
        for (CheckAdviceDetailsResEntity detailsListBean : detailsList) {
            RecipeInfoData recipeInfoData = new RecipeInfoData();
            recipeInfoData.setDrugId(detailsListBean.getxId());
            recipeInfoData.setReasonId(detailsListBean.getReasonId());
            recipeInfoData.setUsageId(detailsListBean.getUsageId());
            recipeInfoData.setReason(detailsListBean.getReason());
            recipeInfoData.setDays(detailsListBean.getCycle());
            recipeInfoData.setUsageDesc(detailsListBean.getUsageDesc());
            recipeInfoData.setDosage("" + detailsListBean.getSingleDoes());
            recipeInfoData.setFrequency(detailsListBean.getFrequencyId());
            recipeInfoData.setName(detailsListBean.getCommonName());
            recipeInfoData.setPrice("" + detailsListBean.getPrice());
            recipeInfoData.setQuantity("" + detailsListBean.getDrugDosage());
            recipeInfoData.setStandard(detailsListBean.getDrugSpec());
            recipeInfoData.setUnit(detailsListBean.getWholePackingUnit());
            recipeInfoData.setMinUnit(detailsListBean.getMeasureUnit());
            recipeInfoData.setUsage(detailsListBean.getDrugUsageDesc());
            recipeInfoData.setDrugRemarks(detailsListBean.getRemark());
            // Rows with a drug code are marked as searched; rows without one are marked false.
            if (TextUtils.isEmpty(detailsListBean.getDrugCode())) {
                recipeInfoData.setSearch(false);
            } else {
                recipeInfoData.setSearch(true);
            }
            recipeInfos.add(recipeInfoData);
        }
        return recipeInfos;
    }

    @Override
    protected void clickLeftBack() {
        // For the mzjh entry the activity just closes, skipping both the superclass handling and
        // the sign view cleanup.
        if (mzjh) {
            finish();
            return;
        }
        super.clickLeftBack();
        if (caFootView != null) {
            caFootView.finish();
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressedSupport() {
        // The default sign view is finished after the superclass back handling.
        super.onBackPressedSupport();
        if (caFootView != null) {
            caFootView.finish();
        }
    }

    /**
     * 输入的CA--密码
     *
     * @param pw
     */
    @Override
    public void inputVerify(String pw) {
        // Requests an authorize code with request code 1 and an empty entity; the response goes to
        // next(int, Object). The entered password is not passed along.
        AppAuthorizeEntity authorizeEntity = new AppAuthorizeEntity();
        mzjhModel.getAuthorizeCode(1, authorizeEntity, this);
    }

    /**
     * 有的医院接医创,有的接签章,都是用signView,但是不同厂商需要具体区分
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isNDSFY()) {
            // The null check covers the case where the NDS helper was not created; the label
            // changes only when that helper reports IS_YC.
            if (ndsCAHelperImp != null && ndsCAHelperImp.IS_YC()) {
                singView.setSignText("使用CA签名");
            }
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void upCAStatus(EventModel eventModel) {
        // Runs on the main thread because several branches update views. While
        // MZJHCASDKHelper.isIdenCard() is true every event is ignored; otherwise the code in
        // getWhat() selects the branch.
        if (MZJHCASDKHelper.isIdenCard()) {
            return;
        } else if (eventModel.getWhat() == 406
                || eventModel.getWhat() == 502
                || eventModel.getWhat() == 702
                || eventModel.getWhat() == 504
                || eventModel.getWhat() == 711
                || eventModel.getWhat() == 606
                || eventModel.getWhat() == 725) {
            // For this group the recipe is rebuilt, given to DataHelper first, and DataHelper's
            // getters then fill a new entity that is passed straight to veriftResult as a success.
            RecipeEntity recipeEntity = creatRecipeEneity();
            DataHelper.INSTANCE.setJsonEntity(recipeEntity);
            ObtainPresEntity obtainPresEntity = new ObtainPresEntity();
            obtainPresEntity.setAppCode(DataHelper.INSTANCE.getAppCode());
            obtainPresEntity.setAdmissionId(DataHelper.INSTANCE.getAdmissionId());
            obtainPresEntity.setDiagnostic(recipeEntity.getDiagnose());
            // JDEY and YAS send the text "1" as the doctor sign; the other sites in this group
            // send signUrl.
            if (Constants.isJDEY() || Constants.isYAS()) {
                obtainPresEntity.setDoctorSign("1");
            } else {
                obtainPresEntity.setDoctorSign(signUrl);
            }
            obtainPresEntity.setDrugRegimenInfoDtoList(DataHelper.INSTANCE.parseDrug());
            obtainPresEntity.setOutLineOrderId(DataHelper.INSTANCE.getOrderId());
            obtainPresEntity.setRemark(recipeEntity.getRemark());
            obtainPresEntity.setOrganId(VertifyDataUtil.getInstance().getOrganId());
            Event.VerifyResult result = new Event.VerifyResult(true);
            this.obtainPresEntity = obtainPresEntity;
            veriftResult(result);
        } else if (eventModel.getWhat() == 722 || eventModel.getWhat() == 727) {
            String uniqueId = eventModel.getMsg();
            // An empty id counts as a failed verification: the entity is dropped and veriftResult
            // shows the failure toast and re-enables submit.
            if (TextUtils.isEmpty(uniqueId)) {
                Event.VerifyResult result = new Event.VerifyResult(false);
                obtainPresEntity = null;
                veriftResult(result);
                return;
            }
            RecipeEntity recipeEntity = creatRecipeEneity();
            DataHelper.INSTANCE.setJsonEntity(recipeEntity);
            ObtainPresEntity obtainPresEntity = new ObtainPresEntity();
            obtainPresEntity.setAppCode(DataHelper.INSTANCE.getAppCode());
            obtainPresEntity.setAdmissionId(DataHelper.INSTANCE.getAdmissionId());
            obtainPresEntity.setDiagnostic(recipeEntity.getDiagnose());
            obtainPresEntity.setDoctorSign(signUrl);
            obtainPresEntity.setDrugRegimenInfoDtoList(DataHelper.INSTANCE.parseDrug());
            obtainPresEntity.setOutLineOrderId(DataHelper.INSTANCE.getOrderId());
            obtainPresEntity.setRemark(recipeEntity.getRemark());
            obtainPresEntity.setOrganId(VertifyDataUtil.getInstance().getOrganId());
            // Same entity as the group above, plus the unique id from the event message.
            obtainPresEntity.setUniqueId(uniqueId);
            Event.VerifyResult result = new Event.VerifyResult(true);
            this.obtainPresEntity = obtainPresEntity;
            veriftResult(result);
        } else if (eventModel.getWhat() == 407) {
            // Fetches the sign image address for the doctor; the request is disposed with the
            // activity lifecycle, and an empty response only shows a toast.
            new YCModel().getSign(VertifyDataUtil.getInstance().getDoctorId())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
                        @Override
                        protected Context attachContext() {
                            return CommonCheckAdviceActivity.this;
                        }

                        @Override
                        protected void next(ResponseBody<Object> signResponseBody) {
                            if (signResponseBody.getData() != null) {
                                signUrl = signResponseBody.getData().toString();
                                singView.setSignImageView(signResponseBody.getData().toString());
                            } else {
                                ToastUtils.s(CommonCheckAdviceActivity.this, "签章获取错误");
                            }
                        }

                        @Override
                        protected void reqErr(int code, String msg) {

                        }
                    });
        } else if (eventModel.getWhat() == 608) {
            // The GN branch reads the sign image address from the local CA status model rather
            // than from the network.
            CAGNStatusModel entity = new GNCAModelFactory().getCAStatus(this);
            entity.getPassWord();
            signUrl = entity.getUrl();
            singView.setSignImageView(signUrl);
        } else if (eventModel.getWhat() == 501) {
            // The message is kept as authCode for verifyHBSign before the HB certificate request
            // runs.
            authCode = eventModel.getMsg();
            HBCAModel model = new HBCAModel();
            model.getCaCert().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressObserverOV<ResponseBody<HbcaCertModel>>() {
                        @Override
                        protected Context attachContext() {
                            return CommonCheckAdviceActivity.this;
                        }

                        @Override
                        protected void next(ResponseBody<HbcaCertModel> hbcaCertModelResponseBody) {
                            HbcaCertModel entity = hbcaCertModelResponseBody.getData();
                            if (null != entity) {
                                signUrl = entity.getSignUrl();
                                hbSingView.setSignImageView(entity.getSignUrl());
                            } else {
                                ToastUtils.s(CommonCheckAdviceActivity.this, "签章获取错误");
                            }

                        }

                        @Override
                        protected void reqErr(int code, String msg) {

                        }
                    });
        } else if (eventModel.getWhat() == 612) {
            signUrl = eventModel.getMsg();
            // The message is Base64 image data; BitmapFactory returns null if the bytes are not a
            // decodable image.
            byte[] encode = Base64.decode(signUrl, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(encode, 0, encode.length);
            jdzSingView.setBitmapImageView(decodedByte);

        } else if (eventModel.getWhat() == 710 ||
                eventModel.getWhat() == 721 ||
                eventModel.getWhat() == 724) {
            // Same Base64 decoding as above, but shown in the shared singView.
            signUrl = eventModel.getMsg();
            byte[] encode = Base64.decode(signUrl, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(encode, 0, encode.length);
            singView.setBitmapImageView(decodedByte);
        } else if (eventModel.getWhat() == 726) {
            Log.i(getTAG(), "=== Start Preview ===" + eventModel.getMsg());
            signUrl = eventModel.getMsg();
            singView.setSignImageView(signUrl);
        } else if (eventModel.getWhat() == 199002) {
            // Re-enables submit without other changes.
            isClick = true;
        } else if (eventModel.getWhat() == 19900201) {
            // The event data must be a ZKHisErrData; the dialog lets the doctor edit or force the
            // submit.
            showErrDialog(eventModel.getData(), new com.soldenia.common.byh.inter.Runnable<Object>() {
                @Override
                public void runnable(Object o) {

                }
            });
        }


    }


    /**
     * Gson fills the map with its default types for Object values, so nested objects become maps
     * and numbers become Double; the starting HashMap only supplies the target class.
     */
    public static Map<String, Object> parseJSON2Map(String jsonStr) {
        Map<String, Object> resultMap = new HashMap<>();
        Gson gson = new Gson();
        resultMap = gson.fromJson(jsonStr, resultMap.getClass());
        return resultMap;
    }

    /**
     * Holds the sign image address or Base64 data from the latest CA event or activity result; it
     * is used as the recipe sign and as the doctor sign.
     */
    private String signUrl = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The result intent may omit the extra, in which case signUrl becomes null.
                signUrl = data.getStringExtra("signUrl");
            }
        }
    }

    @Override
    public void ycObtainPres(Object o) {
        // Same chat return as obtainPresSucc's non-HnHt path, but without analytics, timing or the
        // family chat branch.
        progressBar.setVisibility(View.GONE);
        //清空特定数据
        PatientInfoProvider pro = (PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation();
        PatientInfoEntity patientInfoEntity = GsonUtils.fromJson(pro.getPatientInfo(), PatientInfoEntity.class);

        SPUtils.setSharedStringData(getBaseContext(), patientInfoEntity.getAdmissionId(), "");
        ImChatPageProvider provider = (ImChatPageProvider) ARouter.getInstance().build("/OnlineConsultationRouter/imchat/provider/ImPageProvider").navigation();
        if (!TextUtils.isEmpty(admissionId) && !TextUtils.isEmpty(mPatImAccount)) {
            provider.startImPage(admissionId, mPatImAccount);
            finish();
            return;
        } else {
            progressBar.setVisibility(View.GONE);
            ToastUtils.s(this, StringsUtils.getString(R.string.mediccloud_weihuoqudaoliaotianzhanghuid));
            isClick = true;
            return;
        }
    }

    /**
     * The runnable runs only when the doctor confirms; closing the dialog changes nothing, though
     * the 3-second debounce from postSubmit still applies.
     */
    private void hintConfirmDialog(com.soldenia.common.byh.inter.Runnable<Object> runnable) {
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

    /**
     * Shows the OK button only, so the runnable runs on acknowledgement.
     */
    private void newHintConfirmDialog(com.soldenia.common.byh.inter.Runnable<Object> runnable) {
        CenterHintDialog.with(this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMesssage(StringsUtils.getString(R.string.mediccloud_jishengyizhongyaopin))
                .setRightText(StringsUtils.getString(R.string.mediccloud_wo_konw))
                .setLeftText(StringsUtils.getString(R.string.mediccloud_fou))
                .setShowCancel(false)
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runnable.runnable("");
                    }
                }).show();
    }

    /**
     * 云药审核展示
     *
     * @param obj
     * @param okRunnable
     */
    private void showErrDialog(Object obj, com.soldenia.common.byh.inter.Runnable<Object> okRunnable) {
        // A null entity only re-enables submit. Otherwise the message lists each drug, then its
        // checks numbered from 1 with warning level, reason and description; a drug with two
        // checks gives lines starting with 1 and 2.
        ZKHisErrData entity = (ZKHisErrData) obj;
        if (entity == null) {
            isClick = true;
            return;
        }
        StringBuilder builder = new StringBuilder("");
        if (entity.getDataListInfoList().size() > 0) {
            for (int i = 0; i < entity.getDataListInfoList().size(); i++) {
                ItemErrData errData = entity.getDataListInfoList().get(i);
                builder.append("药品: " + errData.getDrug_lo_name() + "\n");
                for (int m = 0; m < errData.getCheck_info_list().size(); m++) {
                    ItemChildErrData item = errData.getCheck_info_list().get(m);
                    builder.append((m + 1) + "、" + item.getWarning_level() + "\n" +
                            "原因： " + item.getName() + "\n" +
                            "描述： " + item.getWarning_info() + "\n");
                }

            }

        }
        // Touching outside does not close the dialog, so the doctor has to choose a button.
        CenterScrollDialog.with(this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMesssage(builder.toString())
                .setRightText("强制提交")
                .setLeftText("去修改")
                .bindCancelClick(view -> {
                    // Choosing to edit drops the prepared entity and the shared sign stamp, so the
                    // next submit needs a new signature.
                    isClick = true;
                    obtainPresEntity = null;
                    if (caFootView != null) {
                        caFootView.clearSelfStamp();
                    }
                })
                .bindOkClick(view -> {
                    // zkhl is set before resubmitting so processAndObtain sends tag 2; postSubmit
                    // still applies its 3-second check against oldTime.
                    zkhl = 2;
                    isClick = true;
                    postSubmit();
                    okRunnable.runnable("");
                })
                .touchOutCancel(false)
                .show();
    }

    @Override
    public Activity attachActivity() {
        return this;
    }

    /**
     * Receives the response to inputVerify's getAuthorizeCode; the body is empty, so that response
     * changes nothing on this screen.
     */
    @Override
    public void next(int what, Object object) {

    }

    /**
     * These CheckAdviceView callbacks have empty bodies, so such presenter results cause no change
     * on this screen.
     */
    @Override
    public void getSign(ObtainPresEntity obtainPresEntity) {

    }

    @Override
    public void getEntity(ObtainPresEntity obtainPresEntity) {

    }

    @Override
    public void getJSNum(Integer num) {

    }

    @Override
    public void rationalDrugsSystems(RationalDrugEntity entity) {

    }

    @Override
    public void refundDrug() {

    }

    @Override
    public void ycReationalDrugsSystems(YCHLYYModel entity) {

    }
}
