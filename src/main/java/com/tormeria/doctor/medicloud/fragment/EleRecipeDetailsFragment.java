/*
 * Shows one prescription's details, loaded by mainId and hisRecipeNo taken from the fragment
 * arguments. goStart reads those arguments and binds the views, then onLazyInitView calls post,
 * which hands a query map to the presenter. The result comes back through getEleRecipeDetails,
 * which stores it in entity and oriUrl and then fills the drug list, the header and the bottom
 * remarks in that order. The header step also colours the status bar and may start a countdown,
 * which onDestroyView undoes. editMain and getEditMain are a separate request and reply pair that
 * open DrugAdviceActivity.
 */
package com.tormeria.doctor.medicloud.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormeria.doctor.medicloud.PrescriptionStatus;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.EleRecipeActivity;
import com.tormeria.doctor.medicloud.adapter.NewEleRecipeDetailsRecipeListAdapter;
import com.tormeria.doctor.medicloud.adapter.bgzy.BGZyEleRecipeDetailsRecipeListAdapter;
import com.tormeria.doctor.medicloud.entity.res.DrugRemarkDataBean;
import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeDetailsResEntity;
import com.tormeria.doctor.medicloud.presenter.EleRecipeDetailsPresenter;
import com.tormeria.doctor.medicloud.v.EleRecipeDetailsView;
import com.tormeria.doctor.medicloud.widget.SigleLineTextView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.soldenia.common.base.rmvp.MvpFragment;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.GradientLinearLayout;
import com.soldenia.common.byh.widget.KeepTwoDecimalsView;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.util.DelayUtils;
import com.soldenia.doctor.worktable.util.QueryUtils;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * All view fields are assigned in findView, so none of them may be used before goStart has run.
 */
public class EleRecipeDetailsFragment extends MvpFragment<EleRecipeDetailsView,
        EleRecipeDetailsPresenter> implements EleRecipeDetailsView, View.OnClickListener {
    RecyclerView drugList;
    BaseQuickAdapter adapter;

    TextView userName;
    //卡的相关信息
    TextView cardId;
    TextView departMent;
    //诊断理由
    TextView diaReason;
    //图片
    TextView origin;
    //处方信息
    TextView docotrDept;
    TextView presType;
    TextView remarks;
    private GradientLinearLayout gradientLinearLayout;
    KeepTwoDecimalsView drugAmount;
    private FrameLayout rootViewLayout;

    /**
     * Query keys for post; goStart turns a missing hisRecipeNo into an empty string, so the map
     * never carries null for it.
     */
    String hisRecipeNo;
    String mainId;

    private SigleLineTextView staRemarks;
    private TextView mediccloud_hint_nde;
    private TextView tvEpand;
    private RelativeLayout rlRoot;
    private LinearLayout priceLayout;
    /**
     * Intent extra keys that getEditMain uses when it opens DrugAdviceActivity.
     */
    public static final String EDIT_MAIN = "EDIT_MAIN";
    public static final String EDIT_NAME = "name";
    /**
     * These two flags only decide which hotDataFlag value post adds to the query; fromZk is
     * checked first and wins over fromZkIM.
     */
    private boolean fromZk;
    private int fromZkIM = 0;
    private LinearLayout layoutZH;
    private TextView tvZH;
    private TextView tvIcd;

    @Override
    protected int getLayoutId() {
        return R.layout.new_mediccloud_fragment_prescription_review_detail;
    }

    @Override
    protected void goStart() {
        // getArguments() must not be null here; a fragment started without arguments fails on this
        // first read.
        mainId = getArguments().getString("mainId");
        hisRecipeNo = getArguments().getString("hisRecipeNo");
        // Bundle.getBoolean and getInt return false and 0 for missing keys, so an absent flag
        // gives the plain query in post; any exception is only printed.
        try {
            fromZk = getArguments().getBoolean("fromZk");
            fromZkIM = getArguments().getInt("fromZkIM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hisRecipeNo == null) {
            hisRecipeNo = "";
        }
        // Views must be bound before the click listener is set on origin, and before any data
        // callback writes into them.
        findView();
        origin.setOnClickListener(this);
    }

    private void findView() {
        ImageView leftImg = findViewById(R.id.vLeftImage);
        leftImg.setBackgroundResource(R.drawable.ic_back_living);
        leftImg.setOnClickListener(v -> clickLeftBack());
        // vToolTitleTextView and vTitleLayout are not declared in this class, so they are
        // inherited; setBackgroundColorStatus later writes the status title and colour into them.
        vToolTitleTextView = findViewById(rootView,R.id.vTitle);
        vToolTitleTextView.setTextColor(getResources().getColor(R.color.white));
        vTitleLayout = (View) findViewById(rootView,R.id.vToolBar);
        rootViewLayout = findViewById(rootView, R.id.rootView_layout);
        failLayout =  findViewById(rootView, R.id.mediccloud_fail);
        userName = (TextView) findViewById(rootView, R.id.mediccloud_name);
        cardId = (TextView) findViewById(rootView, R.id.mediccloud_cardId);
        docotrDept = (TextView) findViewById(rootView, R.id.mediccloud_doctor_department);
        presType = (TextView) findViewById(rootView, R.id.preType);
        departMent = (TextView) findViewById(rootView, R.id.busDept);
        gradientLinearLayout = findViewById(R.id.gradieView);
        diaReason = (TextView) findViewById(rootView, R.id.mediccloud_diagnose);
        origin = (TextView) findViewById(rootView, R.id.mediccloud_oriImg);
        drugList = findViewById(rootView, R.id.mRv);
        remarks = (TextView) findViewById(rootView, R.id.mediccloud_remarks);
        tvRemarksHint = (TextView) findViewById(rootView, R.id.tvRemarksHint);
        drugAmount = findViewById(rootView, R.id.drugAmount);
        // From here some lookups use the one-argument findViewById instead of the rootView form.
        tvLlyyHint = findViewById(R.id.tv1);
        tvChuFangStatus = findViewById(R.id.tvChuFangStatus);
        ivImageHlyy = findViewById(R.id.ivImageHlyy);
        icon = findViewById(R.id.iv_status);
        staRemarks = findViewById(R.id.mediccloud_hint_1);
        mediccloud_hint_nde = findViewById(R.id.mediccloud_hint_nde);
        tvEpand = findViewById(R.id.tvEpand);
        rlRoot = findViewById(R.id.rlRoot);
        priceLayout = findViewById(R.id.layout_price);
        layoutZH = findViewById(R.id.layout_zh);
        tvZH = findViewById(R.id.tv_zh);
        tvIcd = findViewById(rootView,R.id.tvIcd);
    }
    private TextView tvLlyyHint;
    ConstraintLayout failLayout;
    private TextView tvChuFangStatus;
    private ImageView ivImageHlyy;
    private ImageView icon;

    @Override
    public void onClick(View v) {
        if (v == origin) {
            startOriRecipeImg();
        }
    }

    /**
     * oriUrl is only set once details arrive, so a tap before then, or on a record with no URL,
     * shows a toast and opens nothing.
     */
    private void startOriRecipeImg() {
        if (TextUtils.isEmpty(oriUrl)) {
            ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_zanwuyuanshiyaopinchufang));
            return;
        }
        // Routes to the PDF viewer fragment and passes the URL under the key pdfUrl.
        start((ISupportFragment) ARouter.getInstance()
                .build("/WorkTableRouter/common/pdfshow/pdffragment")
                .withString("pdfUrl",oriUrl)
                .navigation());
    }

    /**
     * The three maps differ only in hotDataFlag: 2 when fromZk is true, 1 when fromZkIM equals 1,
     * and no flag otherwise.
     */
    private void post() {
        HashMap<String, Object> map = null;
        if (fromZk) {
            map = QueryUtils.creatFactory().put("mainId", mainId)
                    .put("hisRecipeNo", hisRecipeNo)
                    .put("type", "doctor")
                    .put("hotDataFlag", 2)
                    .creat();
            p.getEleRecipeDetails(map, this);
        } else {
            if (fromZkIM == 1) {
                map = QueryUtils.creatFactory().put("mainId", mainId)
                        .put("hisRecipeNo", hisRecipeNo)
                        .put("type", "doctor")
                        .put("hotDataFlag", 1)
                        .creat();
                p.getEleRecipeDetails(map, this);

            } else {
                map = QueryUtils.creatFactory().put("mainId", mainId)
                        .put("hisRecipeNo", hisRecipeNo)
                        .put("type", "doctor")
                        .creat();
                p.getEleRecipeDetails(map, this);
            }
        }
    }

    /**
     * The presenter's reply arrives in getEditMain, which starts the next screen.
     */
    public void editMain() {
        p.editMain(mainId);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        post();
    }

    EleRecipeDetailsResEntity entity;

    @Override
    public void getEleRecipeDetails(EleRecipeDetailsResEntity mianEntity) {
        entity = mianEntity;
        oriUrl = entity.getHtmlUrl();
        initRv(entity);
        refreshHeadView(entity);
        refreshBottomView(entity);
    }

    /**
     * Sets the prescription type label for the active platform, then picks the list layout. A
     * presType outside 1 to 4 leaves the label unchanged.
     */
    private void initRv(EleRecipeDetailsResEntity entity) {
        //处方类型
        if(Constants.isBD()){
            // On the BD platform types 1, 2 and 3 all get the same label, and the diagnosis
            // caption tvIcd is relabelled as well.
            switch (entity.getPresType()) {
                case 1:
                case 2:
                case 3:
                    presType.setText("中草药");
                    tvIcd.setText("中医诊断");
                    break;
                case 4:
                    presType.setText("西药和中成药");
                    break;
            }
        }else if(Constants.isJJZYPT()){
            switch (entity.getPresType()) {
                case 1:
                    presType.setText("颗瓶药");
                    tvIcd.setText("中医诊断");
                    break;
                case 2:
                    presType.setText("中成药");
                    tvIcd.setText("中医诊断");
                    break;
                case 3:
                    presType.setText("中草药");
                    tvIcd.setText("中医诊断");
                    break;
                case 4:
                    presType.setText("西药");
                    break;
            }
        }else if(Constants.isYC()){
            switch (entity.getPresType()) {
                case 1:
                    presType.setText("西药");
                    break;
                case 2:
                    presType.setText("中药饮片");
                    break;
                case 3:
                    presType.setText("中草药");
                    break;
                case 4:
                    presType.setText("西药和中成药");
                    break;
            }
        }else {
            switch (entity.getPresType()) {
                case 1:
                    presType.setText("西药");
                    break;
                case 2:
                    presType.setText("中成药");
                    break;
                case 3:
                    presType.setText("中药饮片");
                    break;
                case 4:
                    presType.setText("西药和中成药");
                    break;
            }
        }
        //有些平台用左右布局，块状列表时
        if (((entity.getPresType() == 3 || entity.getPresType() == 1) && !Constants.isBD()) || ((entity.getPresType() != 4) && Constants.isBD())) {
            drugList.setVisibility(View.VISIBLE);
            adapter = new BGZyEleRecipeDetailsRecipeListAdapter(new ArrayList());
            drugList.setLayoutManager(new LinearLayoutManager(getContext()));
            drugList.setNestedScrollingEnabled(false);
            drugList.setAdapter(adapter);
            adapter.setNewData(entity.getDrugDetailData());
        } else if(entity.getPresType() == 2 && Constants.isYC()){
            drugList.setVisibility(View.VISIBLE);
            adapter = new BGZyEleRecipeDetailsRecipeListAdapter(new ArrayList());
            drugList.setLayoutManager(new LinearLayoutManager(getContext()));

            drugList.setNestedScrollingEnabled(false);
            drugList.setAdapter(adapter);
            adapter.setNewData(entity.getDrugDetailData());
        } else {  //西药和中成药使用块状布局
            // A ViewStub can be inflated only once, so this branch may run only once per view.
            // drugList and the adapter field stay untouched on this path.
            View stubView = ((ViewStub) findViewById(R.id.xiyaoViewStub11)).inflate();
            RecyclerView rv = stubView.findViewById(R.id.xiyaoRv);
            rv.setLayoutManager(new FlexboxLayoutManager(getActivity()));
            rv.setAdapter(new NewEleRecipeDetailsRecipeListAdapter(entity.getDrugDetailData()));
        }
    }

    /**
     * Overwrites the cardId text that refreshHeadView set from the patient number. Because this
     * runs afterwards, the prescription code is what stays on screen.
     */
    private void refreshBottomView(EleRecipeDetailsResEntity entity) {
        cardId.setText(entity.getPresCode());
        //处方状态备注
        if (entity.getDrugRemarkData() == null) {
            return;
        }
        // Filters the entity's own list in place, and i-- undoes the index shift after each
        // removal. Trace with types [10, 40, 50] and itemStatus 90: 10 is removed; 40 gets the
        // suffix and is then removed; only 50 remains.
        for (int i = 0; i < entity.getDrugRemarkData().size(); i++) {
            int remarkType = entity.getDrugRemarkData().get(i).getRemarkType();
            if (remarkType != 40 && remarkType != 50) {
                entity.getDrugRemarkData().remove(i);
                i--;
            } else {
                entity.getDrugRemarkData().get(i).setRemarkTypeMsg(entity.getDrugRemarkData().get(i).getRemarkTypeMsg() + StringsUtils.getString(R.string.mediccloud_shijian));
            }
            if (entity.getItemStatus() == 90) {
                if (remarkType == 40) {
                    entity.getDrugRemarkData().remove(i);
                    i--;
                }
            }
        }
        // Reversal makes the rows appear in the opposite order to the one received.
        Collections.reverse(entity.getDrugRemarkData());

        if (entity.getDrugRemarkData().size() != 0) {
            for (DrugRemarkDataBean bean : entity.getDrugRemarkData()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Each row is inflated without a parent and then appended. The remark time is
                // multiplied by 1000, so it is read as seconds: 1700000000 becomes 1700000000000
                // ms for Date.
                View item = inflater.inflate(R.layout.mediccloud_ele_recipe_details_getdurg_item, null);
                //领药请求备注
                ((TextView) item.findViewById(R.id.key)).setText(bean.getRemarkTypeMsg() + "：");
                //领药请求备注时间
                ((TextView) item.findViewById(R.id.values)).setText(TimeUtils.date2String(new Date(bean.getRemarkTime() * 1000L)));
                ((LinearLayout) findViewById(R.id.mediccloud_getdrug_layout)).addView(item);
            }
        }
    }

    //电子处方备注
    private TextView tvRemarksHint;

    private void refreshHeadView(EleRecipeDetailsResEntity entity) {

        // Type 0 selects the first branch of setBackgroundColorStatus; the SF branch there runs
        // only for a non-zero type.
        setBackgroundColorStatus(entity, 0);
        //用户姓名
        String sex = StringUtils.getString(entity.getPatientGender().equals("1") ? R.string.mediccloud_nan : R.string.mediccloud_nv);
        userName.setText(entity.getPatientName() + "  " + sex + "  " + entity.getPatientAge() + StringUtils.getString(R.string.commbyh_sui));

        //卡号名称相关
        cardId.setText(entity.getPatientNo());

        //诊断理由
        if (Constants.isBD() || Constants.isJJZYPT() || Constants.isYC()) {
            if (entity.getPresType() != 4) {
                //中医的情况先判断
                diaReason.setText(TextUtils.isEmpty(entity.getTcmIcdName()) ? entity.getIcdName() : entity.getTcmIcdName());
            } else {
                diaReason.setText(TextUtils.isEmpty(entity.getIcdName()) ? entity.getTcmIcdName() : entity.getIcdName());
            }
            if (Constants.isJJZYPT() && entity.getPresType() != 4 && !TextUtils.isEmpty(entity.getSynName())) {
                layoutZH.setVisibility(View.VISIBLE);
                tvZH.setText(entity.getSynName());
            }
        } else {
            diaReason.setText(entity.getDiagnostic());
        }
        //处方信息
        if (ByPlatform.hasYc()){
            docotrDept.setText(entity.getPresOrganName()+"互联网医院"+"处方笺");
        }else {
            docotrDept.setText(entity.getPresOrganName()+"电子处方笺");
        }
        departMent.setText(entity.getPresDeptName());


        //中草药功能复用
        if ((Constants.isBD() && entity.getPresType() != 4) || (!Constants.isBD() && (entity.getPresType() == 3 || entity.getPresType() == 1)) || (Constants.isYC() && entity.getPresType() == 2)) {
            View newDetailsZC = findViewById(R.id.zc_info);
            newDetailsZC.setVisibility(View.VISIBLE);
            String drugDoasge = "";
            String usage = "";
            String jianzhu = "";
            // Each platform draws dosage and usage from different entity fields. On JJZYPT usage
            // stays empty, and its frequency line is hidden below.
            if (Constants.isNCZK()) {

                // Assumes prescriptionSource is non-null; the value "2" hides the price row.
                if (entity.getPrescriptionSource().equals("2")) {
                    priceLayout.setVisibility(View.GONE);
                }

                drugDoasge = entity.getDrugAmount() + "";
                usage = entity.getFrequency();
                // useMethod 1 picks one label and every other value picks the other.
                jianzhu = entity.getUseMethod() == 1 ? "代煎" : "自煎";

            } else if (Constants.isJJZYPT()) {
                drugDoasge = entity.getDrugAmount() + "";
                jianzhu = entity.getDrugUsageDesc();
            } else {
                drugDoasge = entity.getAgeNum();
                usage = entity.getFrequency();
                jianzhu = entity.getDrugUsage();
            }
            ((TextView) findViewById(R.id.drugDoasgeZC)).setText("剂数：" + drugDoasge);
            ((TextView) findViewById(R.id.usageZC)).setText("频次：" + usage);
            ((TextView) findViewById(R.id.jianzhuZC)).setText("整方用法：" + jianzhu);

            //隐藏频次
            if(Constants.isJJZYPT()){
                ((TextView) findViewById(R.id.usageZC)).setVisibility(View.GONE);
            }
            // Offsets 0 to 5 cover exactly the five-character prefix "整方用法：". The styled text
            // replaces the plain text set on the same view a few lines above.
            SpannableStringBuilder style = new SpannableStringBuilder("整方用法：" + jianzhu);
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.1f), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.jianzhuZC)).setText(style);
        }
        //电子处方备注
        if (TextUtils.isEmpty(entity.getPresRemark())) {
            tvRemarksHint.setVisibility(View.VISIBLE);
            remarks.setVisibility(View.VISIBLE);
            remarks.setText("暂无");
        } else {
            tvRemarksHint.setVisibility(View.VISIBLE);
            remarks.setVisibility(View.VISIBLE);
            remarks.setText(entity.getPresRemark());
        }
        // getPrice() must be non-null, since toString is called on it directly.
        drugAmount.initData(entity.getPrice().toString());

        // setUI reads the entity field, so it depends on getEleRecipeDetails having assigned it
        // first.
        setUI();
    }

    String oriUrl;

    /**
     * Resets the status bar to transparent, undoing the colour set in setBackgroundColorStatus. It
     * also clears DelayUtils, where that method registers its countdown.
     */
    @Override
    public void onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        DelayUtils.clear();
        // Nulling the reference means a repeated call skips the removal.
        if (rootViewLayout != null) {
            rootViewLayout.removeAllViews();
            rootViewLayout = null;
        }
        super.onDestroyView();
        System.gc();
    }

    @Override
    protected void clickLeftBack() {
        if (getActivity() instanceof EleRecipeActivity) {
            super.clickLeftBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Derives the status image, title, description and theme colour from itemStatus, then applies
     * the colour to the status bar, the toolbar and the gradient header.
     */
    private void setBackgroundColorStatus(EleRecipeDetailsResEntity entity, int type) {
        TextView statusTitle = findViewById(R.id.statusTitle);
        TextView tv = findViewById(R.id.statusDesc);
        ImageView statusImg = findViewById(R.id.statusImg);
        //处方状态图标
        if (entity.getItemStatus() == 60) {
            statusImg.setImageResource(R.drawable.ele_pre_status_yishixiao);
        } else if (entity.getItemStatus() == 50) {
            statusImg.setVisibility(View.GONE);
        } else {
            statusImg.setImageResource(R.drawable.ele_pre_status_yishenhe);
        }
        //设置颜色
        int color = 0xFFFFFFFF;

        if (type == 0) {
            // For the NCEFY app code, status 60 shows the verify reason and other statuses show
            // the Other table's description.
            if (VertifyDataUtil.getInstance().getAppCode().equalsIgnoreCase("NCEFY")) {
                if (entity.getItemStatus() == 60) {
                    tv.setText(!TextUtils.isEmpty(entity.getVerifyReason()) ? entity.getVerifyReason() : "");
                } else {
                    tv.setText(PrescriptionStatus.Companion.getOther().getStatusDesc(entity.getItemStatus()));
                }
                statusTitle.setText(PrescriptionStatus.Companion.getOther().getStatus(entity.getItemStatus()));
                color = Color.parseColor(PrescriptionStatus.Companion.getOther().getColor(entity.getItemStatus()));
            } else {
                statusTitle.setText(PrescriptionStatus.Companion.getOther().getStatus(entity.getItemStatus()));
                // The offline insurance payment method shows fixed text for statuses 105 and 120,
                // and otherwise uses the YS table's description.
                if (!TextUtils.isEmpty(entity.getPayMethod()) && entity.getPayMethod().equals("LY_OFFLINE_MEDICAL_INS_PAY")) {
                    if (entity.getItemStatus() == 105||entity.getItemStatus()==120) {
                        tv.setText("您的订单已完成线下支付");
                    }else {
                        tv.setText(PrescriptionStatus.Companion.getYS().getStatusDesc(entity.getItemStatus()));
                    }
                } else if (Constants.isHnHt()) {
                    //验收拒绝信息展示
                    tv.setText(!TextUtils.isEmpty(entity.getVerifyRemark()) ? entity.getVerifyRemark() : "");
                } else {
                    if (entity.getItemStatus() == 60) {
                        tv.setText(!TextUtils.isEmpty(entity.getVerifyReason()) ? entity.getVerifyReason() : "");
                    } else {
                        tv.setText(PrescriptionStatus.Companion.getOther().getStatusDesc(entity.getItemStatus()));
                    }
                }
                color = Color.parseColor(PrescriptionStatus.Companion.getOther().getColor(entity.getItemStatus()));
            }
        } else {
            tv.setText(PrescriptionStatus.Companion.getSF().getStatusDesc(entity.getItemStatus()));
            statusTitle.setText(PrescriptionStatus.Companion.getSF().getStatus(entity.getItemStatus()));
            color = Color.parseColor(PrescriptionStatus.Companion.getSF().getColor(entity.getItemStatus()));
        }
        // The toolbar title always comes from the Other table, whatever the type argument is.
        vToolTitleTextView.setText(PrescriptionStatus.Companion.getOther().getStatus(entity.getItemStatus()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        vTitleLayout.setBackgroundColor(color);
        gradientLinearLayout.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientLinearLayout.setStartColor(color);
        // An end colour of 0 is fully transparent, so the header fades from the status colour to
        // nothing, top to bottom.
        gradientLinearLayout.setEndColor(0);
        gradientLinearLayout.setBackground();
        gradientLinearLayout.postInvalidate();

        // For status 30 the deadline is createTime in seconds times 1000, plus 259,200,000 ms (3
        // days). A record created one day ago gives about 172,800 seconds of task time.
        if (entity.getItemStatus() == 30) {
            long now = System.currentTimeMillis();
            long target = entity.getCreateTime() * 1000L + 3 * 24 * 60 * 60 * 1000L;
            if (now < target) {
                // The task is keyed by mainId. Since now is below target, the abs value equals
                // target minus now.
                DelayUtils.creatFactory(entity.getMainId())
                        .bindTaskTime(Math.abs(now - target) / 1000L)
                        .bindListener(new DelayUtils.Delay() {
                            @Override
                            public void delay(long taskTime, long lastTime, long usedTime) {
                                // Formats (taskTime - lastTime) seconds as milliseconds with
                                // precision 4 and writes the result into the status description on
                                // each tick.
                                String format = String.format(StringsUtils.getString(R.string.mediccloud_qingzai_sneiwanchengzhifu),
                                        TimeUtils.getFitTimeSpan((taskTime - lastTime) * 1000L, 0L, 4));
                                tv.setText(format);
                            }
                        })
                        .start();
            }
        }
    }

    @Override
    public void getEditMain(EditMainRespsone editMainRespsone) {
        String data = editMainRespsone.getStockMsg();
        Intent intent = new Intent(getActivity(), DrugAdviceActivity.class);
        intent.putExtra(EDIT_MAIN, data);
        intent.putExtra(EDIT_NAME, true);
        intent.putExtra("mianId", mainId);
        startActivity(intent);

    }

    /**
     * Runs only on the Nde or Yc platforms, and YC type 2 is excluded. A tjCheckFlag of "0" gets
     * the green styling; any other value, null included, gets the red one. The fail panel is
     * hidden when the check message is empty, and rlRoot is always hidden.
     */
    public void setUI() {
        if (!ByPlatform.hasNde() && !ByPlatform.hasYc()) {
            return;
        }
        if (ByPlatform.hasYc() && entity.getPresType() == 2) {
            return;
        }
        // 配置相关
        failLayout.setVisibility(TextUtils.isEmpty(entity.getTjCheckMsg()) ? View.GONE : View.VISIBLE);
        rlRoot.setVisibility(View.GONE);
        if (entity.getTjCheckFlag()!=null && entity.getTjCheckFlag().equals("0")) {
            tvChuFangStatus.setTextColor(Color.parseColor("#1AAD93"));
            tvLlyyHint.setTextColor(Color.parseColor("#1AAD93"));
            icon.setImageResource(R.drawable.hlyy_hl);
            failLayout.setBackgroundColor(getResources().getColor(R.color.light_green));
        } else {
            tvChuFangStatus.setTextColor(Color.parseColor("#FA6463"));
            tvLlyyHint.setTextColor(Color.parseColor("#FA6463"));
            icon.setImageResource(R.drawable.hlyy_err);
            failLayout.setBackgroundColor(getResources().getColor(R.color.cfff0f0));
        }
        tvChuFangStatus.setText(entity.getTjCheckMsg());

    }
}
