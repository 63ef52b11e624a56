/*
 * Shows one prescription's details to a pharmacist and sends an accept or refuse decision once a
 * build-specific CA signing step has produced a signature. goStart picks a CA helper from the
 * Constants flags and reads the arguments. onLazyInitView asks the presenter for the details, and
 * getEleRecipeDetails fills the drug list, header and bottom views and keeps the entity. The
 * accept and refuse handlers record the decision in fields and start signing; EventBus events or
 * onActivityResult later deliver a signature into getSignData, which calls requestReview with
 * those fields. A review answer with a nonzero code reloads the details, and postBugly reports
 * when sign-to-reload took over two seconds.
 */
package com.tormeria.doctor.medicloud.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormeria.doctor.ca.DataHelper;
import com.tormeria.doctor.ca.activity.SignActivity;
import com.tormeria.doctor.ca.activity.gks_three.ca.JDZCAHelperImp;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2CertInfoData;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2Param;
import com.tormeria.doctor.ca.activity.gks_three.entity.RespSignNameModel;
import com.tormeria.doctor.ca.activity.gks_three.model.JdzModel;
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
import com.tormeria.doctor.ca.entity.DrugItemDraw;
import com.tormeria.doctor.ca.entity.DrugListToJson;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.entity.RecipeInfoData;
import com.tormeria.doctor.ca.interfacej.InputPwSixListener;
import com.tormeria.doctor.ca.model.ht.HtModel;
import com.tormeria.doctor.ca.model.yc.YCModel;
import com.tormeria.doctor.medicloud.PrescriptionStatus;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.adapter.CommonNewEleRecipeDetailsRecipeListAdapter;
import com.tormeria.doctor.medicloud.adapter.bgzy.BGZyEleRecipeDetailsRecipeListAdapter;
import com.tormeria.doctor.medicloud.dialog.EditAlertDialog;
import com.tormeria.doctor.medicloud.entity.res.DrugDetailDataBean;
import com.tormeria.doctor.medicloud.entity.res.DrugRemarkDataBean;
import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeDetailsResEntity;
import com.tormeria.doctor.medicloud.event.PrescriptionReviewEvent;
import com.tormeria.doctor.medicloud.model.PrescriptionReviewModule;
import com.tormeria.doctor.medicloud.model.PrescriptionReviewModuleImpl;
import com.tormeria.doctor.medicloud.presenter.EleRecipeDetailsPresenter;
import com.tormeria.doctor.medicloud.v.EleRecipeDetailsView;
import com.tormeria.doctor.medicloud.widget.SigleLineTextView;
import com.flyco.roundview.RoundTextView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.MvpFragment;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.eventbus.SignData;
import com.soldenia.common.byh.inter.Runnable;
import com.soldenia.common.byh.util.TimeUtil;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.GradientLinearLayout;
import com.soldenia.common.byh.widget.KeepTwoDecimalsView;
import com.soldenia.common.byh.widget.NewTiLinearLayout;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.widget.ProgressDialogObserver;
import com.soldenia.doctor.worktable.dialog.CenterHintDialog;
import com.soldenia.doctor.worktable.util.DelayUtils;
import com.soldenia.doctor.worktable.util.QueryUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view (getEleRecipeDetails, getEditMain, startReq, endReq) and as the
 * six-digit password listener whose inputVerify feeds the MZJH signing SDK.
 */
public class CommonPrescriptionReviewDetailsFragment extends MvpFragment<EleRecipeDetailsView, EleRecipeDetailsPresenter> implements EleRecipeDetailsView, InputPwSixListener {

    /**
     * Sends the review map built in requestReview; its answer decides whether the details are
     * reloaded.
     */
    PrescriptionReviewModule reviewModule = new PrescriptionReviewModuleImpl();
    RecyclerView drugList;
    TextView tvZH,accept, cardId, remarks, departMent, userName, diaReason;
    KeepTwoDecimalsView drugAmount;
    RoundTextView origin;
    TextView refuse;
    public TongChuanCAHelperImp tongChuanCAHelperImp;
    View progressBar;
    LinearLayout bottomRootView;
    BaseQuickAdapter adapter;
    TextView doctorDepartment;
    TextView tvIcd;
    /**
     * Read once from the "mainId" argument in goStart; keys the detail query, the review request
     * and the NDS and RenCi signing calls.
     */
    String mainId;
    ConstraintLayout failLayout;
    private GradientLinearLayout gradientLinearLayout;
    TextView tvRemarksHint;
    private SigleLineTextView staRemarks;
    private RelativeLayout rlRoot;
    private ImageView ivImageHlyy;
    private TextView mediccloud_hint_nde;
    private TextView tvEpand;
    TextView presType;
    /**
     * True while the full hint text (mediccloud_hint_nde) is shown and the one-line remark view is
     * hidden; starts collapsed.
     */
    private boolean expand = false;
    TextView tvLlyyHint;
    TextView tvChuFangStatus;
    private ImageView icon;
    private NdsCAHelperImp ndsCAHelperImp;
    private JingJiangCAHelperImp jingJiangCAHelperImp;
    private SiChuanCAHelperImp siChuanCAHelperImp;
    private RenCiCAHelperImp renCiCAHelperImp;
    /**
     * "1" for accept, "-1" for refuse, set by the button handlers before signing starts and read
     * in getSignData when the signature arrives, so it must be set before any signature event
     * comes in.
     */
    private String type;

    LinearLayout priceLayout,layoutZH;
    NewTiLinearLayout llNoHtDetailsTitle;
    /**
     * Refusal reason from the edit dialog; it also prefills the next dialog, and accept does not
     * clear it, so typing a reason, cancelling, then accepting still sends that text as content.
     */
    private String content;
    public GNCAHelperImp gncaHelperImp;
    private String caPw = "";
    /**
     * Together with caUrl, written by event 901; caUrl is the signature that event 902 submits.
     */
    private String CA_STATUS = "1";
    private String caUrl = "";
    /**
     * HTML URL of the loaded prescription, opened as a PDF by startOriRecipeImg; empty shows a
     * toast instead.
     */
    String oriUrl;
    /**
     * From the boolean "from" argument (false when absent); adds hotDataFlag=1 to the detail query
     * and prescriptionSource "2" to the review map.
     */
    private boolean fromZk;
    public YCCAHelperImp yccaHelperImp;
    public HBCAHelperImp hbcaHelperImp;
    /**
     * Signature held between two CA events: set by events 710, 721, 724, 726 or by the JDZ flows,
     * then submitted by events 504, 711, 722, 725 or 727.
     */
    String signUrl = "";
    public JDZCAHelperImp jdzcaHelperImp;
    /**
     * Toggled by events 903 (false) and 904 (true) in upCAStatus, alongside the MZJH SDK status
     * call.
     */
    public boolean SDK_SAVE = true;
    /**
     * entity11 is assigned before the views are filled and entity after, so both end up holding
     * the latest details; inputVerify reads entity11 and the other signing paths read entity.
     */
    private EleRecipeDetailsResEntity entity;
    private EleRecipeDetailsResEntity entity11;
    /**
     * Launch times of the fallback SignActivity for accept (lastTime) and refuse (lastTime2), each
     * throttled separately at 1200 ms.
     */
    private long lastTime = 0;
    private long lastTime2 = 0;
    /**
     * Signature drawing URL from the TongChuan helper's listener, submitted later by event 702.
     */
    private String signDrawUrl = "";

    /**
     * Timing for postBugly: startTime when a signature reaches getSignData, middleTime when the
     * review answer arrives, endTime when the reloaded details arrive.
     */
    private long startTime = 0;
    private long middleTime = 0;
    private long endTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.common_mediccloud_fragment_prescription_review_detail;
    }

    @Override
    protected void goStart() {
        // Only the first matching flag gets a helper, and all others stay null; the click and
        // event handlers test the same flags, so a helper is only called on the build that created
        // it.
        if (Constants.isJGSRMYY()) {
            gncaHelperImp = new GNCAHelperImp();
        } else if (Constants.isTongChuan()) {
            tongChuanCAHelperImp = new TongChuanCAHelperImp(_mActivity);
            // A non-empty URL from the TongChuan helper is kept for event 702 and immediately
            // triggers verifySign on the current recipe JSON; null or empty URLs are ignored.
            tongChuanCAHelperImp.setUrlListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String url) {
                    if (null != url && !url.isEmpty()) {
                        signDrawUrl = url;
                        tongChuanCAHelperImp.verifySign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)));
                    }
                    return null;
                }
            });
        } else if (Constants.isYC()) {
            yccaHelperImp = new YCCAHelperImp();
        } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
            hbcaHelperImp = new HBCAHelperImp();
        } else if (Constants.isJDZ3() || Constants.isJDEY()) {
            jdzcaHelperImp = new JDZCAHelperImp();
        } else if (Constants.isNDSFY()) {
            ndsCAHelperImp = new NdsCAHelperImp();
        } else if (Constants.isXZRC() || Constants.isHKDEFY()) {
            renCiCAHelperImp = new RenCiCAHelperImp(_mActivity);
        } else if (Constants.isYAS()) {
            siChuanCAHelperImp = new SiChuanCAHelperImp(_mActivity);
        } else if (Constants.isJJZYPT()) {
            jingJiangCAHelperImp = new JingJiangCAHelperImp(_mActivity);
        }
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mainId = getArguments().getString("mainId");
        fromZk = getArguments().getBoolean("from");
        // findView must run before viewClick, because the listeners are attached to the fields
        // findView assigns.
        findView();
        viewClick();
    }

    private void findView() {
        ImageView vLeft = findViewById(R.id.vLeftImage);
        vLeft.setBackgroundResource(R.drawable.ic_back_living);
        vLeft.setOnClickListener(v -> {
            clickLeftBack();
        });
        vToolTitleTextView = findViewById(rootView,R.id.vTitle);
        vToolTitleTextView.setTextColor(getResources().getColor(R.color.white));
        vTitleLayout = findViewById(rootView,R.id.vToolBar);
        progressBar = findViewById(rootView,R.id.mProgressBar);
        // The progress overlay consumes every touch, so the content beneath cannot be tapped until
        // getEleRecipeDetails hides it.
        progressBar.setOnTouchListener((v, event) -> true);
        bottomRootView = findViewById(rootView,R.id.mediccloud_bottom_view);
        refuse = (TextView) findViewById(rootView,R.id.refuse);
        accept = (TextView) findViewById(rootView,R.id.accept);
        tvIcd = (TextView) findViewById(rootView,R.id.tvIcd);
        failLayout = findViewById(rootView,R.id.mediccloud_fail);
        userName = findViewById(rootView,R.id.mediccloud_name);///患者姓名
        departMent = findViewById(rootView,R.id.busDept);///开单科室
        tvLlyyHint = findViewById(R.id.tv1);
        tvChuFangStatus = findViewById(R.id.tvChuFangStatus);
        ivImageHlyy = findViewById(R.id.ivImageHlyy);
        icon = findViewById(R.id.iv_status);
        staRemarks = findViewById(R.id.mediccloud_hint_1);
        mediccloud_hint_nde = findViewById(R.id.mediccloud_hint_nde);
        tvEpand = findViewById(R.id.tvEpand);//展开/收起
        rlRoot = findViewById(R.id.rlRoot);
        presType = findViewById(rootView,R.id.preType);///处方类型
        cardId = findViewById(rootView,R.id.mediccloud_cardId);///编号
        diaReason = findViewById(rootView,R.id.mediccloud_diagnose);///诊断
        drugAmount = findViewById(rootView,R.id.drugAmount);///处方费用
        origin = findViewById(rootView,R.id.mediccloud_oriImg);///原始处方
        drugList = findViewById(rootView,R.id.mRv);///药品列表
        remarks = findViewById(rootView,R.id.mediccloud_remarks);///处方备注
        tvRemarksHint = findViewById(rootView,R.id.tvRemarksHint);//处方备注
        doctorDepartment = findViewById(rootView,R.id.mediccloud_doctor_department);//头部处方笺标题
        llNoHtDetailsTitle = findViewById(R.id.llNoHtDetailsTitle);
        gradientLinearLayout = findViewById(R.id.gradieView);
        priceLayout = (LinearLayout) findViewById(R.id.layout_price);
        layoutZH = (LinearLayout) findViewById(R.id.layout_zh);
        tvZH = (TextView) findViewById(R.id.tv_zh);
    }

    private void viewClick() {
        origin.setOnClickListener((v) -> {
            startOriRecipeImg();
        });
        // Each tap swaps between the collapsed one-line remark and the full hint, flipping the
        // arrow icon and the label; the first tap expands.
        tvEpand.setOnClickListener(view -> {
            if (expand) {
                staRemarks.setVisibility(View.VISIBLE);
                mediccloud_hint_nde.setVisibility(View.GONE);
                ivImageHlyy.setImageResource(R.drawable.hlyy_top);
                expand = false;
                tvEpand.setText("展开");
            } else {
                staRemarks.setVisibility(View.GONE);
                mediccloud_hint_nde.setVisibility(View.VISIBLE);
                ivImageHlyy.setImageResource(R.drawable.hlyy_down);
                expand = true;
                tvEpand.setText("收起");
            }
        });

        // type and content are stored before signing starts, because the signature arrives later
        // through an event and getSignData reads both fields then.
        EditAlertDialog.OnClickDialogBtnListener onClickDialogBtnListener = new EditAlertDialog.OnClickDialogBtnListener() {
            @Override
            public void onClickOk(String editDialog) {
                type = "-1";
                content = editDialog;
                if (Constants.isNDSFY()) {
                    ndsCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
                } else if (Constants.isYC()) {
                    yccaHelperImp.useCA(getActivity(), llNoHtDetailsTitle);

                } else if (Constants.isJGSRMYY()) {
                    gncaHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
                } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
                    hbcaHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
                } else if (Constants.isJDZ3() || Constants.isJDEY()) {
                    jdz();
                } else if (Constants.isTongChuan()) {
                    tongChuanCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
                } else if (Constants.isXZRC() || Constants.isHKDEFY()) {
                    // RenCi builds fetch their CA status and verify with mainId directly; the
                    // accept path also calls caStatusView(1) first, and refuse does not.
                    renCiCAHelperImp.obtainMineCAStatus(getActivity());
                    renCiCAHelperImp.verifySign(getContext(), mainId);
                    Log.i(getTAG(), "~~~~~~~~~~~~~~~~~~2" + VertifyDataUtil.getInstance().getUserInfo().getName());
                } else if (Constants.isYAS()) {
                    siChuanCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
                } else if (Constants.isJJZYPT()) {
                    jingJiangCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
                } else {
                    // Builds without a CA helper sign in SignActivity, and a repeat tap within
                    // 1200 ms of the last launch only shows a toast: a launch at 10000 ms blocks a
                    // tap at 10800 (800 < 1200), while a tap at 11300 (1300) launches again.
                    if ((System.currentTimeMillis() - lastTime2) > 1200) {
                        SignActivity.Companion.startSelf(getActivity(),
                                getString(R.string.mediccloud_shenhechufang),
                                entity,
                                DataHelper.Type.CHECK_REFUSE,
                                getString(R.string.mediccloud_qianmingtuihuichufang));
                        lastTime2 = System.currentTimeMillis();
                    } else {
                        ToastUtils.s(getActivity(), "请勿重复点击");
                    }

                }
            }

            @Override
            public void onClickCancle() {

            }
        };
        // A new dialog is built on every tap, prefilled with the last confirmed reason.
        refuse.setOnClickListener(view -> {
            new EditAlertDialog.Builder().setOnclickBtnListener(onClickDialogBtnListener).
                    setEdtContent(content)
                    .build(mContext
                    ).show();
        });

        //完成审核
        accept.setOnClickListener(view -> {
            // Set before branching so every signing path, including the asynchronous ones, submits
            // an accept.
            type = "1";
            if (Constants.isNDSFY()) {
                ndsCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else if (Constants.isYC()) {
                yccaHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else if (Constants.isJGSRMYY()) {
                gncaHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else if (Constants.isJDYY() || Constants.isBD() || Constants.isFCSRMYY()) {
                hbcaHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else if (Constants.isJDZ3() || Constants.isJDEY()) {
                jdz();
            } else if (Constants.isTongChuan()) {
                tongChuanCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else if (Constants.isXZRC() || Constants.isHKDEFY()) {
                Log.i(getTAG(), "~~~~~~~~~~~~~~~~~1~" + VertifyDataUtil.getInstance().getUserInfo().getName());
                renCiCAHelperImp.caStatusView(1);
                renCiCAHelperImp.obtainMineCAStatus(getActivity());
                renCiCAHelperImp.verifySign(getContext(), mainId);
            } else if (Constants.isYAS()) {
                siChuanCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else if (Constants.isJJZYPT()) {
                jingJiangCAHelperImp.useCA(getActivity(), llNoHtDetailsTitle);
            } else {
                // Same 1200 ms throttle as refuse, but on lastTime, so an accept tap is not
                // blocked by a recent refuse launch.
                if ((System.currentTimeMillis() - lastTime) > 1200) {
                    SignActivity.Companion.startSelf(getActivity(),
                            getString(R.string.mediccloud_shenhechufang),
                            entity,
                            DataHelper.Type.CHECK_SUC,
                            getString(R.string.mediccloud_qianmingtongguoshenhe));
                    lastTime = System.currentTimeMillis();
                } else {
                    ToastUtils.s(getActivity(), "请勿重复点击");
                }
            }
        });
    }

    /**
     * 提交审核结果
     *
     * @param opration        操作方式
     * @param oprationUser    操作人
     * @param reviewContent   拒绝理由
     * @param operationId     操作人Id
     * @param data            签名数据
     */
    private void requestReview(String opration, String oprationUser, String reviewContent
            , String operationId, SignData data) {
        // All values go in as strings; data must be non-null because every build reads either
        // signUrl or releShip from it.
        HashMap<String, String> map = new HashMap<>();
        map.put("mainId", mainId);
        map.put("oprationUser", oprationUser);
        map.put("content", reviewContent);
        map.put("opration", opration);
        map.put("operationId", operationId);
        // Only requests opened with the "from" flag carry prescriptionSource "2".
        if (fromZk) map.put("prescriptionSource", "2");
        // JDEY and YAS builds send the constant "1" as doctorSign instead of the signature URL.
        if (Constants.isJDEY() || Constants.isYAS()) {
            map.put("doctorSign", "1");
        } else {
            map.put("doctorSign", data.signUrl);
        }
        // uniqueId comes from releShip, which in the shown code only events 722 and 727 fill;
        // other routes leave it null.
        if (Constants.isXZRC() || Constants.isJJZYPT() || Constants.isHKDEFY()) {
            map.put("uniqueId", data.releShip);
        }
        // Calls equals on the prescription source, so NCZK builds need it non-null; only "11" adds
        // zkFamily.
        if (Constants.isNCZK()) {
            if (entity.getPrescriptionSource().equals("11")) {
                map.put("zkFamily", "11");
            }
        }
        // AutoDispose ends the subscription with the fragment lifecycle; the global loader opens
        // in onSubscribe and closes in onComplete.
        reviewModule.review(map).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new SampleObserver<ResponseBody<Object>>() {
            @Override
            public void onNext(ResponseBody<Object> body) {
                // A code of 0 only shows the server message; any other code posts
                // PrescriptionReviewEvent to other listeners and reloads this screen.
                if (body.getCode() == 0) {
                    ToastUtils.s(getActivity(), body.getMsg());
                } else {
                    EventBus.getDefault().post(new PrescriptionReviewEvent());
                    // Reloading re-runs the detail query, so getEleRecipeDetails rebuilds the
                    // header, list and remark rows with the new status.
                    onLazyInitView(null);
                }
                // Marks when the review answer arrived, for the timing report in postBugly.
                middleTime = System.currentTimeMillis();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                GlobeLoadingHelper.show(getActivity());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                GlobeLoadingHelper.dissmiss();
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        if (fromZk) {
            // The fromZk query is the same as the other one plus hotDataFlag=1.
            HashMap<String, Object> queryMap = QueryUtils.creatFactory().put("mainId", mainId).put("type", "pharmaceutist").put("hotDataFlag", 1).creat();
            p.getEleRecipeDetails(queryMap, this);
        } else {
            HashMap<String, Object> queryMap = QueryUtils.creatFactory().put("mainId", mainId).put("type", "pharmaceutist").creat();
            p.getEleRecipeDetails(queryMap, this);
        }
    }

    @Override
    public void getEleRecipeDetails(EleRecipeDetailsResEntity entity) {
        // Hiding the overlay here releases the touch block installed in findView.
        progressBar.setVisibility(View.GONE);
        oriUrl = entity.getHtmlUrl();
        entity11 =entity;
        initRv(entity);
        refreshHeadView(entity);
        refreshBottomView(entity);
        this.entity = entity;
        // endTime closes the sign-to-reload interval, so postBugly must run after it is set.
        endTime = System.currentTimeMillis();
        postBugly();
    }

    private void initRv(EleRecipeDetailsResEntity entity) {
        // NDSFY and YAS builds hand the helper a drug list up front: each drug becomes a
        // DrugItemDraw with its unit price turned into a string and an empty prescription remark,
        // sent as an object to NDS and as Gson JSON to YAS.
        if (Constants.isNDSFY() ||Constants.isYAS()) {
            List<DrugItemDraw> itemDraws = new ArrayList<>();
            for (int i = 0; i < entity.getDrugDetailData().size(); i++) {
                DrugDetailDataBean bean = entity.getDrugDetailData().get(i);
                DrugItemDraw drugItemDraw = new DrugItemDraw();
                drugItemDraw.setDrugRemark(bean.getDocRemark());
                drugItemDraw.setName(bean.getDrugName());
                drugItemDraw.setStandard(bean.getDrugSpec());
                drugItemDraw.setPrice(bean.getUnitPrice() + "");
                drugItemDraw.setUsageDesc(bean.getDosage());
                itemDraws.add(drugItemDraw);
            }
            DrugListToJson json = new DrugListToJson();
            json.setDrugList(itemDraws);
            json.setPresRemark("");
            if (Constants.isNDSFY()){
                ndsCAHelperImp.setOrderId(mainId, json);
            } else if (Constants.isYAS()){
                siChuanCAHelperImp.caStatusView(0, new Gson().toJson(json));
            }
        }
        if (Constants.isBD()) {
            // BD codes: 3 also relabels the diagnosis row, and 4 only sets the type; any other
            // value leaves the layout's text.
            int presType = entity.getPresType();//处方类型 3 中药  4 西药
            switch (presType) {
                case 3:
                    this.presType.setText("中草药");
                    tvIcd.setText("中医诊断");
                    break;
                case 4:
                    this.presType.setText("西药");
                    break;
                default:
                    break;
            }
        } else if (Constants.isJJZYPT()) {
            // JJZYPT codes 1 to 3 also relabel the diagnosis row; 4 only sets the type; other
            // values leave the text unchanged.
            int presType = entity.getPresType();//处方类型 1-颗瓶药，2-中成药，3-中药，4-西药
            switch (presType) {
                case 1:
                    this.presType.setText("颗瓶药");
                    tvIcd.setText("中医诊断");
                    break;
                case 2:
                    this.presType.setText("中成药");
                    tvIcd.setText("中医诊断");
                    break;
                case 3:
                    this.presType.setText("中草药");
                    tvIcd.setText("中医诊断");
                    break;
                case 4:
                    this.presType.setText("西药");
                    break;

                default:
                    break;
            }
        } else {
            // Default mapping from codes 1 to 4; other values leave the layout's text.
            int presType = entity.getPresType();//处方类型 1 西药 2 成药 3 中药 4 西药和中成药
            switch (presType) {
                case 1:
                    this.presType.setText("西药");
                    break;
                case 2:
                    this.presType.setText("中成药");
                    break;
                case 3:
                    this.presType.setText("中药饮片");
                    break;
                case 4:
                    this.presType.setText("西药和中成药");
                    break;
                default:
                    break;
            }
        }
        // Chooses the list widget: on BD, type 4 gets the flex grid from the ViewStub and others
        // the linear list; elsewhere types 1 and 3 get the linear list and others the grid, so
        // type 2 is a grid except on BD.
        if (Constants.isBD()) {
            if (entity.getPresType() == 4) {
                ViewStub drugListView = rootView.findViewById(R.id.xiyaoViewStub11);


                // A ViewStub leaves the view tree once inflated, so on a reload this lookup
                // returns null and the method returns here.
                if (null == drugListView) {
                    return;
                }
                View subView = drugListView.inflate();
                if (null == subView) {
                    return;
                }

                RecyclerView mRv = subView.findViewById(R.id.xiyaoRv);
                FlexboxLayoutManager fm = new FlexboxLayoutManager(getActivity());

                mRv.setLayoutManager(fm);
                mRv.setHasFixedSize(true);
                mRv.setAdapter(new CommonNewEleRecipeDetailsRecipeListAdapter(entity.getDrugDetailData()));

            } else {
                drugList.setVisibility(View.VISIBLE);
                // The adapter starts empty and receives the drugs through setNewData after it is
                // attached.
                adapter = new BGZyEleRecipeDetailsRecipeListAdapter(new ArrayList<>());
                drugList.setLayoutManager(new LinearLayoutManager(getContext()));
                // With nested scrolling off, the list scrolls with the enclosing container.
                drugList.setNestedScrollingEnabled(false);
                drugList.setAdapter(adapter);
                adapter.setNewData(entity.getDrugDetailData());
            }
        } else {
            if (entity.getPresType() == 3 || entity.getPresType() == 1) {
                drugList.setVisibility(View.VISIBLE);
                adapter = new BGZyEleRecipeDetailsRecipeListAdapter(new ArrayList<>());
                drugList.setLayoutManager(new LinearLayoutManager(getContext()));
                drugList.setNestedScrollingEnabled(false);
                drugList.setAdapter(adapter);
                adapter.setNewData(entity.getDrugDetailData());
            } else {
                ViewStub drugListView = rootView.findViewById(R.id.xiyaoViewStub11);


                if (null == drugListView) {
                    return;
                }
                View subView = drugListView.inflate();
                if (null == subView) {
                    return;
                }

                RecyclerView mRv = subView.findViewById(R.id.xiyaoRv);
                FlexboxLayoutManager fm = new FlexboxLayoutManager(getActivity());

                mRv.setLayoutManager(fm);
                mRv.setHasFixedSize(true);
                mRv.setAdapter(new CommonNewEleRecipeDetailsRecipeListAdapter(entity.getDrugDetailData()));
            }
        }

    }

    private void refreshBottomView(EleRecipeDetailsResEntity entity) {
        cardId.setText(entity.getPresCode());
        // The review buttons appear only for item status 50.
        bottomRootView.setVisibility(entity.getItemStatus() == 50 ? View.VISIBLE : View.GONE);//显示底部审核按钮
        // The rows of an earlier load (the details reload after a review) are cleared first. A null
        // remark list leaves the section empty. An empty list passes through both loops without effect.
        LinearLayout getDrugLayout = findViewById(R.id.mediccloud_getdrug_layout);
        // Rows from an earlier load are removed first, so a reload after a review does not
        // duplicate them.
        getDrugLayout.removeAllViews();
        if (entity.getDrugRemarkData() == null) return;
        // Filters the remark list in place: types 40 and 50 stay with a suffix appended, others
        // are removed, and i steps back so the next item is not skipped. Type 40 is also dropped
        // when item status is 90. With status 90 and types [20, 40, 50], only 50 remains.
        for (int i = 0; i < entity.getDrugRemarkData().size(); i++) {
            int remarkType = entity.getDrugRemarkData().get(i).getRemarkType();
            if (remarkType == 40 || remarkType == 50) {
                entity.getDrugRemarkData().get(i).setRemarkTypeMsg(entity.getDrugRemarkData().get(i).getRemarkTypeMsg() + StringsUtils.getString(R.string.mediccloud_shijian));
            } else {
                entity.getDrugRemarkData().remove(i);
                i--;
            }
            if (entity.getItemStatus() == 90 && remarkType == 40) {
                entity.getDrugRemarkData().remove(i);
                i--;
            }
        }
        // Rows are shown in reverse of the received order.
        Collections.reverse(entity.getDrugRemarkData());
        if (entity.getDrugRemarkData().size() != 0) {
            for (DrugRemarkDataBean drugRemarkDataBean : entity.getDrugRemarkData()) {
                // Each row is inflated without a parent and appended; remarkTime is in seconds,
                // and the 1000L long multiplier avoids int overflow when it becomes milliseconds.
                @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.mediccloud_ele_recipe_details_getdurg_item, null);
                ((TextView) view.findViewById(R.id.key)).setText(drugRemarkDataBean.getRemarkTypeMsg() + "：");
                ((TextView) view.findViewById(R.id.values)).setText(TimeUtils.date2String(new Date(drugRemarkDataBean.getRemarkTime() * 1000L)));
                getDrugLayout.addView(view);
            }
        }
    }

    private void refreshHeadView(EleRecipeDetailsResEntity entity) {
        setBackgroundColorStatus(entity, 1);
        // Gender "1" shows the male label and any other value the female one; a null gender throws
        // here.
        String gender = StringUtils.getString(entity.getPatientGender().equals("1") ? R.string.mediccloud_nan : R.string.mediccloud_nv);
        userName.setText(entity.getPatientName() + "  " + gender + "  " + entity.getPatientAge() + StringUtils.getString(R.string.commbyh_sui));
        // On BD and JJZYPT, type 4 prefers the ICD name and falls back to the TCM one; other types
        // prefer the TCM name.
        if (Constants.isBD() || Constants.isJJZYPT()) {
            if (entity.getPresType() == 4) {
                diaReason.setText(!TextUtils.isEmpty(entity.getIcdName()) ? entity.getIcdName() : entity.getTcmIcdName());
            } else {
                diaReason.setText(!TextUtils.isEmpty(entity.getTcmIcdName()) ? entity.getTcmIcdName() : entity.getIcdName());
            }
        } else {
            diaReason.setText(entity.getDiagnostic());
        }
        // The syndrome row shows only on JJZYPT, for types other than 4, when a syndrome name
        // exists; it is never hidden again here.
        if (Constants.isJJZYPT()&&entity.getPresType()!=4&&!TextUtils.isEmpty(entity.getSynName())){
            layoutZH.setVisibility(View.VISIBLE);
            tvZH.setText(entity.getSynName());
        }

        if (ByPlatform.hasYc()) {
            doctorDepartment.setText(entity.getPresOrganName() + "互联网医院处方笺");
        } else {
            doctorDepartment.setText(entity.getPresOrganName() + "电子处方笺");
        }
        departMent.setText(entity.getPresDeptName());
        // Price must be non-null, as toString is called on it.
        drugAmount.initData(entity.getPrice().toString());
        if (Constants.isBD()){
            // On BD, every type except 4 shows the herbal block: dose count, whole-prescription
            // usage and frequency.
            if (entity.getPresType() != 4) {

                findViewById(R.id.zc_info).setVisibility(View.VISIBLE);
                // Values stay empty unless a branch fills them; the JJZYPT branch leaves frequency
                // empty and hides that row.
                String ransu ="",makettou="",yfyl="";
                if (Constants.isNCZK()) {
                    if (entity.getPrescriptionSource().equals("2")) {//自开
                        priceLayout.setVisibility(View.GONE);
                    }
                    ransu = "" + entity.getDrugAmount();
                    yfyl = entity.getFrequency();
                    // useMethod 1 shows one label, and every other value shows the other.
                    if (entity.getUseMethod()==1){//代煎
                        makettou = "代煎";
                    }else {//自煎
                        makettou = "自煎";
                    }
                }else  if (Constants.isJJZYPT()){
                    ransu = "" + entity.getDrugAmount();
                    makettou = entity.getDrugUsageDesc();
                }else {
                    ransu = entity.getAgeNum();
                    yfyl = entity.getFrequency();
                    makettou = entity.getDrugUsage();
                }
                ((TextView) findViewById(R.id.drugDoasgeZC)).setText("剂数：" + ransu);
                ((TextView) findViewById(R.id.jianzhuZC)).setText("整方用法：" + makettou);
                ((TextView) findViewById(R.id.usageZC)).setText("频次：" + yfyl);
                if (Constants.isJJZYPT()) {
                    ((TextView) findViewById(R.id.usageZC)).setVisibility(View.GONE);
                }
                // Span 0 to 5 covers exactly the five-character label "整方用法：", making it bold and
                // 1.1 times larger; this text replaces the plain text set two lines above.
                SpannableStringBuilder ssb = new SpannableStringBuilder("整方用法：" + makettou);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new RelativeSizeSpan(1.1f),0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.jianzhuZC)).setText(ssb);

            }
        }else if (entity.getPresType() == 3 || entity.getPresType() == 1) {

            findViewById(R.id.zc_info).setVisibility(View.VISIBLE);
            String ransu ="",makettou="",yfyl="";
            if (Constants.isNCZK()) {
                if (entity.getPrescriptionSource().equals("2")) {//自开
                    priceLayout.setVisibility(View.GONE);
                }
                ransu = "" + entity.getDrugAmount();
                yfyl = entity.getFrequency();
                if (entity.getUseMethod()==1){//代煎
                    makettou = "代煎";
                }else {//自煎
                    makettou = "自煎";
                }
            }else  if (Constants.isJJZYPT()){
                ransu = "" + entity.getDrugAmount();
                makettou = entity.getDrugUsageDesc();
            }else {
                ransu = entity.getAgeNum();
                yfyl = entity.getFrequency();
                makettou = entity.getDrugUsage();
            }
            ((TextView) findViewById(R.id.drugDoasgeZC)).setText("剂数：" + ransu);
            ((TextView) findViewById(R.id.jianzhuZC)).setText("整方用法：" + makettou);
            ((TextView) findViewById(R.id.usageZC)).setText("频次：" + yfyl);
            if (Constants.isJJZYPT()) {
                ((TextView) findViewById(R.id.usageZC)).setVisibility(View.GONE);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder("整方用法：" + makettou);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(1.1f),0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.jianzhuZC)).setText(ssb);

        }

        // An empty or null remark shows "暂无"; creatRecipeEneity later reads this view's text as
        // the remark.
        if (TextUtils.isEmpty(entity.getPresRemark())) {
            remarks.setText("暂无");
        } else {
            remarks.setText(entity.getPresRemark());
        }

    }

    /**
     * flag 0 takes the description, title and color from the PrescriptionStatus YS table by item
     * status; any other flag uses mainStatus text with three fixed colors. The chosen color tints
     * the status bar, toolbar and gradient.
     */
    private void setBackgroundColorStatus(EleRecipeDetailsResEntity entity, int flag) {
        int color;
        String mainStatus = "合理";
        String show;

        TextView textView = findViewById(R.id.statusDesc);

        ImageView imageView = findViewById(R.id.statusImg);
        // The status image changes only for "合理" and "不合理"; other values keep the layout's image.
        if(!TextUtils.isEmpty(entity.getMainStatus())) {
            if (entity.getMainStatus().equals("合理")) {
                imageView.setImageResource(R.drawable.ele_pre_status_yishenhe);
            } else if (entity.getMainStatus().equals("不合理")) {
                imageView.setImageResource(R.drawable.ele_pre_status_yishixiao);
            }
        }
        if (flag == 0) {
            textView.setText(PrescriptionStatus.Companion.getYS().getStatusDesc(entity.getItemStatus()));
            vToolTitleTextView.setText(PrescriptionStatus.Companion.getYS().getStatus(entity.getItemStatus()));
            color = Color.parseColor(PrescriptionStatus.Companion.getYS().getColor(entity.getItemStatus()));
        } else {
            // This branch calls equals on mainStatus, so it must be non-null even though the image
            // check above tolerates an empty one; the title stays "合理" for any status other than
            // the two matched ones.
            if (entity.getMainStatus().equals("待审核")) {
                mainStatus = entity.getMainStatus();
                color = Color.parseColor("#FF9F07");
                show = "处方等待药师进行审核";
            } else if (entity.getMainStatus().equals("不合理")) {
                mainStatus =entity.getMainStatus();
                color = Color.parseColor("#5863DE");
                show = TextUtils.isEmpty(entity.getVerifyReason())? "":entity.getVerifyReason();
            } else {
                color = Color.parseColor("#00BB8E");
                show = "处方审核已通过，该处方已发送患者";
            }
            textView.setText(show);
            vToolTitleTextView.setText(mainStatus);
        }
        // Window.setStatusBarColor exists from API 21, and it needs the system-bar-background flag
        // to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(color);
        }
        vTitleLayout.setBackgroundColor(color);
        gradientLinearLayout.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientLinearLayout.setStartColor(color);
        // An end color of 0 is fully transparent, so the header fades from the status color to
        // nothing.
        gradientLinearLayout.setEndColor(0);
        gradientLinearLayout.setBackground();
        gradientLinearLayout.postInvalidate();
        // For item status 30 a countdown runs to createTime plus 259200000 ms (72 hours): created
        // at 1,000,000 s, the deadline is 1,259,200,000 ms, and at 1,200,000,000 ms it starts with
        // 59,200 s left. Past the deadline, no countdown starts.
        if (entity.getItemStatus() == 30) {
            long currentTimeMillis = System.currentTimeMillis();
            long timToEnd = entity.getCreateTime() * 1000L + 259200000L;
            if (currentTimeMillis < timToEnd) {
                DelayUtils.creatFactory(entity.getMainId()).bindTaskTime(Math.abs(currentTimeMillis - timToEnd) / 1000).bindListener(new DelayUtils.Delay() {
                    @Override
                    public void delay(long millisUntilFinished, long totalSize, long total) {
                        // The callback's first value minus its second, times 1000, is formatted as
                        // a time span of up to four units and written into the status line on each
                        // tick.
                        String hint = String.format(StringsUtils.getString(R.string.mediccloud_qingzai_sneiwanchengzhifu), TimeUtils.getFitTimeSpan((millisUntilFinished - totalSize) * 1000, 0, 4));
                        textView.setText(hint);
                    }
                }).start();
            }
        }
    }

    /**
     * Single point where a signature becomes a review request, reached from events, upView,
     * saveCAUseRecord and onActivityResult; it uses the type and content stored when the button
     * was tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignData(SignData data) {
        Log.i(getTAG(), "~~~~~~~~~~~~~~~~~~" + VertifyDataUtil.getInstance().getUserInfo().getName());
        startTime = System.currentTimeMillis();
        requestReview(type, VertifyDataUtil.getInstance().getUserInfo().getName(), content, VertifyDataUtil.getInstance().getDoctorId(), data);
    }

    /**
     * Every subscriber method here takes EventModel, so each posted model reaches all of them and
     * each acts only on its own codes. This one starts verification, and for 710, 721, 724 and 726
     * it first stores the message as signUrl for a later completion event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSign(EventModel model) {
        // Each code calls one specific helper, which exists only when goStart created it for the
        // same build flag.
        if (model.getWhat() == 407) {
            yccaHelperImp.verifySign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)));
        } else if (model.getWhat() == 608) {
            gncaHelperImp.verifySign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)));
        } else if (model.getWhat() == 501) {
            hbcaHelperImp.verifyHBSign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)), model.getMsg());
        } else if (model.getWhat() == 710) {
            signUrl = model.getMsg();
            ndsCAHelperImp.verifySign(getActivity(), "");
        } else if (model.getWhat() == 721) {
            signUrl = model.getMsg();
            renCiCAHelperImp.obtainMineCAStatus(_mActivity);
        } else if (model.getWhat() == 724) {
            signUrl = model.getMsg();
            siChuanCAHelperImp.verifySign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)));
        } else if (model.getWhat() == 726) {
            signUrl = model.getMsg();
            jingJiangCAHelperImp.verifySign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upView(EventModel model) {
        // Event 406 fetches the YC signature for the current doctor and submits its data as a
        // string; request errors are ignored.
        if (model.getWhat() == 406) {
            new YCModel().getSign(VertifyDataUtil.getInstance().getDoctorId()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
                @Override
                protected Context attachContext() {
                    return getActivity();
                }

                @Override
                protected void next(ResponseBody<Object> response) {
                    SignData data = new SignData();
                    data.signUrl = response.getData().toString();
                    getSignData(data);
                }

                @Override
                protected void reqErr(int code, String error) {

                }
            });
        } else if (model.getWhat() == 606) {
            // A null GN status means nothing is submitted.
            CAGNStatusModel caStatus = new GNCAModelFactory().getCAStatus(getActivity());
            if (null != caStatus) {
                SignData data = new SignData();
                data.signUrl = caStatus.getUrl();
                getSignData(data);
            }
        } else if (model.getWhat() == 502) {
            // Event 502 fetches the HB certificate and submits its signUrl.
            new HBCAModel().getCaCert().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressDialogObserver<ResponseBody<HbcaCertModel>>() {
                        @Override
                        public void onNext(ResponseBody<HbcaCertModel> response) {
                            String signUrl = response.getData().getSignUrl();
                            SignData data = new SignData();
                            data.signUrl = signUrl;
                            getSignData(data);
                        }

                        @Override
                        protected Context attachContext() {
                            return getActivity();
                        }
                    });
        } else if (model.getWhat() == 504 ||
                model.getWhat() == 711 ||
                model.getWhat() == 725) {
            // These codes submit the signUrl stored by an earlier event, such as 710 before NDS
            // verification or 724 before SiChuan.
            SignData data = new SignData();
            data.signUrl = signUrl;
            getSignData(data);

        }else if (model.getWhat() == 702) {
            // Submits the drawing URL that the TongChuan listener stored.
            SignData data = new SignData();
            data.signUrl = signDrawUrl;
            getSignData(data);
        }else if (model.getWhat() == 722 || model.getWhat() == 727){
            // An empty message counts as a failed check; otherwise the message becomes releShip
            // and is sent as uniqueId.
            if (TextUtils.isEmpty(model.getMsg())){
                com.soldenia.common.byh.util.ToastUtils.showShort("校验失败");
            }else {
                SignData data = new SignData();
                data.signUrl = signUrl;
                data.releShip=model.getMsg();
                getSignData(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCAStatus(EventModel model) {
        // getData must be non-null for event 901; the stored URL waits for event 902.
        if (model.getWhat() == 901) {
            CA_STATUS = model.getMsg();
            caUrl = model.getData().toString();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveCAUseRecord(EventModel model) {
        if (model.getWhat() == 902) {
            SignData data = new SignData();
            data.signUrl = caUrl;
            getSignData(data);
        }
    }

    @Override
    public void inputVerify(String psw) {
        // Verification runs only after details have loaded, because it needs the recipe built from
        // entity11.
        caPw = psw;
        if (null != entity11) {
            MZJHCASDKHelper.verifySign(psw, getActivity(), creatRecipeEneity(entity11));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume of an NDSFY build, as long as the helper has not been released in
        // onDestroyView.
        if (Constants.isNDSFY() && null != ndsCAHelperImp) {
            ndsCAHelperImp.IS_YC();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upCAStatus(EventModel model) {
        // Each code takes effect only when its message repeats the code as text, for example what
        // 903 with message "903".
        if (model.getWhat() == 903 && model.getMsg().equals(String.valueOf(903))) {
            SDK_SAVE = false;
            MZJHCASDKHelper.obtianCASatus(false);
        } else if (model.getWhat() == 904 && model.getMsg().equals(String.valueOf(904))) {
            SDK_SAVE = true;
            MZJHCASDKHelper.obtianCASatus(true);
        }
    }

    /**
     * Builds the recipe object the CA helpers sign: gender "1" or "2" maps to a label and anything
     * else leaves it unset, the card type is fixed to "SF", the time is the current moment, and
     * the remark is read from the remarks view, so it is "暂无" when none exists.
     */
    private RecipeEntity creatRecipeEneity(EleRecipeDetailsResEntity entity11) {
        RecipeEntity entity = new RecipeEntity();
        entity.setRecipeInfo(convertBean(entity11));
        entity.setPatientAge(entity11.getPatientAge() + "");
        entity.setPatientCard(entity11.getPatientCredNo());
        if (entity11.getPatientGender().equalsIgnoreCase("1")) {
            entity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nan));
        } else if (entity11.getPatientGender().equalsIgnoreCase("2")) {
            entity.setPatientSex(StringsUtils.getString(R.string.mediccloud_nv));
        }
        entity.setPatientName(entity11.getPatientName());
        entity.setPatientId(entity11.getPatientNo());
        entity.setPatientCardType("SF");
        entity.setRecipeTime(TimeUtils.date2String(new Date()));
        entity.setDiagnose(entity11.getIcdName());
        entity.setRecipeTerm(entity.getRecipeTerm());
        entity.setRemark(remarks.getText().toString());
        return entity;
    }

    /**
     * Converts each drug in order; amount must be non-null and is truncated to an int for both
     * quantity and days, so 2.5 becomes "2" and 2.
     */
    public List<RecipeInfoData> convertBean(EleRecipeDetailsResEntity entity11) {
        List<RecipeInfoData> recipeInfo = new ArrayList<>();
        List<DrugDetailDataBean> drugDetailData = entity11.getDrugDetailData();
        for (int i = 0, len = drugDetailData.size(); i < len; i++) {
            RecipeInfoData data = new RecipeInfoData();
            DrugDetailDataBean drugDetailDataBean = drugDetailData.get(i);
            data.setUnit(drugDetailDataBean.getAmountUnit());
            data.setDosage(drugDetailDataBean.getDosage());
            data.setUsage(drugDetailDataBean.getDosage());
            data.setFrequency(drugDetailDataBean.getDosage());
            data.setDosage(drugDetailDataBean.getDosage());
            data.setPrice(drugDetailDataBean.getUnitPrice());
            drugDetailDataBean.getAmount().intValue();
            data.setQuantity(String.valueOf(drugDetailDataBean.getAmount().intValue()));
            data.setDays(drugDetailDataBean.getAmount().intValue());
            data.setName(drugDetailDataBean.getDrugName());
            data.setStandard(drugDetailDataBean.getDrugSpec());
            data.setReason(drugDetailDataBean.getReasonDesc());
            recipeInfo.add(data);
        }
        return recipeInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to REQUEST_CODE submits a signature, taken from the "signUrl"
        // extra; other results are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            SignData model = new SignData();
            model.signUrl = data.getStringExtra("signUrl");
            getSignData(model);
        }
    }

    /**
     * Reports only after a signature has started a review and the reload finished more than 2000
     * ms later (start 10,000 ms, end 12,500 ms gives 2500, so it reports). startTime is never
     * reset, so later slow loads report too; the report is a non-fatal Throwable, and errors are
     * swallowed.
     */
    private void postBugly() {
        try {
            if (startTime > 0) {
                if ((endTime - startTime) > 2000) {
                    String msgInfo = (VertifyDataUtil.getInstance().getDocName() +
                            "=审方time=" + TimeUtil.timeStamp2Date(startTime, null) +
                            " s时间=" + TimeUtil.timeStamp2Date(middleTime, null) +
                            " 刷新详情t=" + TimeUtil.timeStamp2Date(endTime, null));
                    CrashReport.postCatchedException(new Throwable(msgInfo + ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the original prescription through the router's PDF fragment, passing oriUrl as
     * "pdfUrl".
     */
    private void startOriRecipeImg() {
        if (TextUtils.isEmpty(oriUrl)) {
            com.soldenia.common.byh.util.ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_zanwuyuanshiyaopinchufang));
            return;
        }
        ISupportFragment fragment = (ISupportFragment) ARouter.getInstance().build("/WorkTableRouter/common/pdfshow/pdffragment").withString("pdfUrl", oriUrl).navigation();
        start(fragment);
    }

    @Override
    protected void clickLeftBack() {
        // When the host is PrescriptionReviewDetailActivity, back closes the whole activity
        // instead of popping this fragment.
        if (getActivity() instanceof PrescriptionReviewDetailActivity) {
            getActivity().finish();
        } else {
            super.clickLeftBack();
        }
    }

    /**
     * The callback runs only on the confirm button, with an empty string; cancel does nothing.
     */
    private void hintConfirmDialog(Runnable<Object> runnable) {
        CenterHintDialog.with(getActivity()).setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi)).setMesssage(StringsUtils.getString(R.string.mediccloud_yizhushifoutongguoshenhe_22)).setRightText(StringsUtils.getString(R.string.mediccloud_queren)).setLeftText(StringsUtils.getString(R.string.mediccloud_xml_quxiao)).bindOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.runnable("");
            }
        }).show();
    }

    /**
     * JDZ3 fetches the signature image: a 200 code with data and an empty image shows the no-image
     * dialog; otherwise the image becomes signUrl and, after confirmation, verifyHBSign runs with
     * the admission id. An error message of "-1" shows the no-certificate dialog.
     */
    public void jdz(){
        if (Constants.isJDZ3()) {
            new JdzModel().getUserInfo().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserverOV<ResponseBody<RespSignNameModel>>() {
                @Override
                protected Context attachContext() {
                    return getActivity();
                }

                @Override
                protected void next(ResponseBody<RespSignNameModel> response) {
                    RespSignNameModel data = response.getData();
                    if (response.getCode() == 200 && null != data) {
                        if (TextUtils.isEmpty(data.getSignatureImg())) {
                            jdzcaHelperImp.noSignImgDialog(getActivity());
                        } else {
                            signUrl = data.getSignatureImg();
                            hintConfirmDialog(new Runnable<Object>() {
                                @Override
                                public void runnable(Object t) {
                                    jdzcaHelperImp.verifyHBSign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)), entity.getAdmissionId());

                                }
                            });
                        }
                    }
                }

                @Override
                protected void reqErr(int errorCode, String errorMsg) {
                    if (errorMsg.equals("-1")) {
                        jdzcaHelperImp.noCertDialog(getActivity());
                    }
                }
            });
        } else if (Constants.isJDEY()) {
            // JDEY checks the certificate in order: certificate status 0, then user status 0, then
            // both equal to 1 with an expiry check. Any other combination, such as 1 and 2, does
            // nothing.
            new JdzModel().getJ2UserInfo(new JDZ2Param(VertifyDataUtil.getInstance().getOrganId(),VertifyDataUtil.getInstance().getUserInfo().getEmplCode())).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserverOV<ResponseBody<JDZ2CertInfoData>>(true, false) {
                @Override
                protected Context attachContext() {
                    return getActivity();
                }

                @Override
                protected void next(ResponseBody<JDZ2CertInfoData> response) {
                    JDZ2CertInfoData data = response.getData();
                    if (response.getCode() == 200 && null != data) {
                        if ( data.getCertStatus() == 0) {
                            jdzcaHelperImp.noCertDialog(getActivity());
                        } else if (data.getUserStatus() == 0) {
                            com.soldenia.common.byh.util.ToastUtils.showShort("证书未启用");
                        } else if ( data.getCertStatus() == 1 && data.getUserStatus() == 1) {
                            // A certificate whose parsed end time is earlier than now counts as
                            // expired; otherwise the signature image is fetched.
                            if (new Date().getTime()>TimeUtil.parseTimeDate(data.getCertEndTime())){
                                jdzcaHelperImp.outTimeCertDialog(getActivity());
                            }else {
                                getj2SignImage();
                            }
                        }
                    }
                }
                @Override
                protected void reqErr(int errorCode, String errorMsg) {
                    if (errorMsg.equals("-1")) {
                        jdzcaHelperImp.noCertDialog(getActivity());
                    }
                }
            });
        }
    }
    /**
     * Every request error, not only "-1", shows the no-image dialog; success follows the same
     * confirm and verify path as JDZ3.
     */
    private void getj2SignImage() {
        new JdzModel().getJ2SignImage(new JDZ2Param(VertifyDataUtil.getInstance().getOrganId(),VertifyDataUtil.getInstance().getUserInfo().getEmplCode())).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserverOV<ResponseBody<String>>(true, false) {
            @Override
            protected Context attachContext() {
                return getActivity();
            }

            @Override
            protected void next(ResponseBody<String> response) {
                String data = response.getData();
                if (response.getCode() == 200 && null != data) {
                    if (TextUtils.isEmpty(data)) {
                        jdzcaHelperImp.noSignImgDialog(getActivity());
                    } else {
                        signUrl = data;
                        hintConfirmDialog(new Runnable<Object>() {
                            @Override
                            public void runnable(Object t) {
                                jdzcaHelperImp.verifyHBSign(getActivity(), new HtModel().toUniteJson(creatRecipeEneity(entity)), entity.getAdmissionId());

                            }
                        });
                    }
                }
            }

            @Override
            protected void reqErr(int errorCode, String errorMsg) {
                jdzcaHelperImp.noSignImgDialog(getActivity());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the countdowns before the views go away, then drops the helpers and list
        // references; the try block absorbs a failure if a view is already null.
        DelayUtils.clear();
        try {
            renCiCAHelperImp = null;
            ndsCAHelperImp = null;
            yccaHelperImp = null;

            hbcaHelperImp = null;
            jdzcaHelperImp = null;
            gncaHelperImp = null;
            tongChuanCAHelperImp=null;
            drugList.removeAllViews();
            drugList = null;
            adapter = null;
            llNoHtDetailsTitle.removeAllViews();
            llNoHtDetailsTitle = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
        // Asks the runtime for a garbage collection after the view is released.
        System.gc();
    }

    @Override
    public void getEditMain(EditMainRespsone respsone) {

    }

    @Override
    public void startReq() {
        super.startReq();
        try {
            // Wrapped so that a failure to show the loader, for example with no activity attached,
            // is only logged.
            GlobeLoadingHelper.show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endReq() {
        super.endReq();
        try {
            GlobeLoadingHelper.dissmiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code that onActivityResult expects before it reads a "signUrl" extra.
     */
    public static final int REQUEST_CODE = 303;
}
