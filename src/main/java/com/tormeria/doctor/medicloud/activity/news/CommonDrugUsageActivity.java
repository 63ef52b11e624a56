/*
 * Edits how one drug is to be taken: its route, frequency, single dose, course length in days, an
 * optional reason and remarks, and the quantity to dispense. The drug arrives as a sticky EventBus
 * event, either a DrugAdviceItemBean (type 1) or a CheckAdviceDetailsResEntity (type 2). Each
 * handler fills the form and then asks the presenter for the route, frequency and reason lists,
 * which come back in getTypeList. Changes to the dose, course or frequency call postDrugNum, which
 * sends the shared singleDoes, days, converRate, measureNum and minBillPackingNum to the
 * presenter; getDrugNum then writes the returned quantity. The confirm button validates the form,
 * builds a DrugRecordDtoBean, posts it on EventBus and closes the screen. For type 1, a drug code
 * already in drugDetailsList needs an extra confirmation first.
 */
package com.tormeria.doctor.medicloud.activity.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ReflectUtils;
import com.tormeria.doctor.ca.interfacej.CustomDialogCallBack;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.dialog.DialogUtils;
import com.tormeria.doctor.medicloud.dialog.NDEBottomDrugDialogSpe;
import com.tormeria.doctor.medicloud.dialog.NDEBottomDrugListDialog;
import com.tormeria.doctor.medicloud.entity.DrugAdviceItemBean;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.tormeria.doctor.medicloud.entity.res.FrequencyListBean;
import com.tormeria.doctor.medicloud.entity.res.ReasonListBean;
import com.tormeria.doctor.medicloud.entity.res.UsageListBean;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.presenter.DrugUsagePresenter;
import com.tormeria.doctor.medicloud.two_channel.TwoChannelDrugAdviceActivity;
import com.tormeria.doctor.medicloud.v.DrugUsageView;
import com.google.gson.JsonObject;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvvm.utils.GsonUtil;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.byh.util.InputUtils;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.widget.WheelDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 2处逻辑，区别处理
 * <p>
 * switch (type){
 * case 1:-------智能开药 传进来的数据
 * case 2：-------跟智能开药传的数据不一样 门诊审方不通过传的数据
 * }
 */
public class CommonDrugUsageActivity extends MvpActivity<DrugUsageView, DrugUsagePresenter> implements DrugUsageView, View.OnClickListener {

    /**
     * Stays 0 until a sticky event arrives. addNewDrugView sets it to 1 and refreshView sets it to
     * 2. onClickOk branches on it, so with 0 the confirm button passes validation and then posts
     * nothing.
     */
    private int type;


    private LinearLayout tvYongFaYongLiang;
    TextView mIndexView;
    private View mTitle;


    /**
     * Both values come from the intent and are sent as orderNumber and appCode when
     * postDrugDetaisList requests the drugs already prescribed.
     */
    String orderNum;
    String orderCode;

    TextView usageWay, usageSpec, usageTime, usageReason, drugName, dosageUnit, durgUnit, durgNumberSpec;
    TextView tvDelete, tvDeleteDay, tvAdd, tvAddDay;
    EditText durgNumber, dosage, drugSpec, cycle;
    EditText mRemarks;

    /**
     * Holds the type-1 bean. onClickOk reads units, packing counts, price, code and xId from its
     * item, so it must be set before confirm in type 1.
     */
    DrugAdviceItemBean drugData;
    LinearLayout reasonParent;
    /**
     * Serves as the frequency dialog data and as the source of converRate. getTypeList replaces it
     * with the server list.
     */
    private List<FrequencyListBean> frequencyListBeans = new ArrayList<>();
    private List<ReasonListBean> reasonListBeans = new ArrayList<>();
    /**
     * Routes of administration from the dictionary. showUsageWayDialog copies them into
     * usageListForSelect as FrequencyListBean so the same list dialog can show them.
     */
    private List<UsageListBean> usageListBeans = new ArrayList<>();
    private List<FrequencyListBean> usageListForSelect = new ArrayList<>();
    /**
     * Drugs already prescribed on the order, used only for the duplicate check in onClickOk. While
     * it is null, that check is skipped.
     */
    private List<CheckAdviceDetailsResEntity> drugDetailsList;
    public boolean cfModel = false;
    /**
     * The frequency conversion rate. A value of -1 means no frequency rate is known yet, and
     * postDrugNum returns early in that case. It is set by the frequency dialog, by getTypeList,
     * or by commonShowDialog when that dialog's title is the frequency label.
     */
    private double converRate = -1;
    /**
     * The last course length parsed from the cycle field. The cycle watcher, the day +/- buttons,
     * the confirm check and postDrugNum all share it.
     */
    private int days = 0;
    /**
     * Units per single step. The dose +/- buttons add or subtract this amount, and it is also sent
     * to the quantity calculation. Both event handlers set it.
     */
    private double measureNum = 0;
    private double minBillPackingNum = 0;
    /**
     * The current single dose. The dosage watcher, the +/- buttons and the confirm check keep it
     * in step with the dosage field, and postDrugNum sends it.
     */
    private double singleDoes = 0;
    /**
     * True after a type-1 event and false after a type-2 event. getTypeList uses it to decide
     * whether to preselect the first list entries or keep the values already shown.
     */
    private boolean isNewAdd;
    /**
     * A value of 6 makes goStart take drugDetailsList from TwoChannelDrugAdviceActivity.dataList
     * instead of requesting it. okType2 passes this value back in the update entity.
     */
    private int fromEdit;
    DrugTypeData drugTypeData;
    private TextView tvYaoGuiGe;
    /**
     * Opens the screen in the normal mode. cfModel stays false, so goStart loads drugDetailsList
     * either from the other activity or from the server, depending on fromEdit. The extra keys
     * must match the strings read in goStart.
     */
    public static void startSelf(Context context, String orderNumber, String oriderCode, DrugTypeData type, int fromEdit) {
        Intent intent = new Intent(context, CommonDrugUsageActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("oriderCode", oriderCode);
        intent.putExtra("fromEdit", fromEdit);
        intent.putExtra("DRUG_TYPE", type);
        context.startActivity(intent);

    }

    /**
     * Opens the screen with cfModel true. cfModelShop is a JSON array that goStart parses into
     * drugDetailsList, so no request is made. fromEdit is not passed and reads back as 0.
     */
    public static void startSelfCfModel(Context context, String orderNumber, String oriderCode, DrugTypeData type, String cfModelShop) {
        Intent intent = new Intent(context, CommonDrugUsageActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("oriderCode", oriderCode);
        intent.putExtra("DRUG_TYPE", type);
        intent.putExtra("cfModel", true);
        intent.putExtra("cfModelShop", cfModelShop);
        context.startActivity(intent);

    }


    @Override
    public int getContentLayoutId() {
        return R.layout.new_mediccloud_drugusage;
    }





    /**
     * Runs once as the screen starts. It styles the system bars, reads the intent extras, binds
     * the views, attaches the remarks counter and chooses where drugDetailsList comes from.
     */
    @Override
    public void goStart() {
        // A light status bar with a transparent background needs API 23, so older devices keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        orderNum = getIntent().getStringExtra("orderNumber");
        orderCode = getIntent().getStringExtra("oriderCode");
        cfModel = getIntent().getBooleanExtra("cfModel", false);
        drugTypeData = (DrugTypeData)getIntent().getSerializableExtra("DRUG_TYPE");

        fromEdit = getIntent().getIntExtra("fromEdit",0);
        // findViews must run before hideReason and the remarks listener, because both use views it
        // binds.
        findViews();
        hideReason();
        // Shows the live character count against 200. This watcher does not enforce the limit
        // itself.
        mRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mIndexView.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // There are three sources for the already-prescribed list: the JSON passed in cfModel
        // mode, the static list when fromEdit is 6, or a server request otherwise. An empty
        // cfModelShop leaves the list null.
        if (cfModel) {
            String cfModelShop = getIntent().getStringExtra("cfModelShop");
            if (!TextUtils.isEmpty(cfModelShop)) {
                drugDetailsList = GsonUtil.parseStringList(cfModelShop, CheckAdviceDetailsResEntity.class);
            }
        } else {
            if (fromEdit == 6){
                // This is a plain reference assignment, so both screens see the same list object.
                drugDetailsList = TwoChannelDrugAdviceActivity.dataList;
            }else {

                postDrugDetaisList();
            }
        }
    }


    private View viewLin1;
    private LinearLayout drug_num_spe_parent;
    private LinearLayout ll_worktable_time;
    /**
     * Binds every form view and installs the click handlers, the confirm validation, the dosage
     * input filter and the text watchers that keep singleDoes and days current and trigger the
     * quantity calculation.
     */
    private void findViews() {

        viewLin1 = (View) findViewById(R.id.viewLine1);
        mIndexView = findViewById(R.id.worktable_index);//200字标志
        mRemarks = findViewById(R.id.worktable_remarks);
        reasonParent = findViewById(R.id.worktable_reasonParent);
        usageWay = findViewById(R.id.worktable_usage);//给药途径
        usageSpec = findViewById(R.id.tvYaoGuiGe);//用药规格
        usageTime = findViewById(R.id.worktable_time);//频次
        usageReason = findViewById(R.id.worktable_reason);//理由
        drugName = findViewById(R.id.worktable_drugName);//药品名称
        drugSpec = findViewById(R.id.worktable_drugSpec);//药品规格
        dosage = findViewById(R.id.worktable_dosage);//单次用量
        dosageUnit = findViewById(R.id.dosage_unit);//最小单位
        cycle = findViewById(R.id.worktable_cycle);//疗程
        durgNumber = findViewById(R.id.worktable_drugNumber);//取药数量
        durgNumberSpec = findViewById(R.id.drug_num_spe);
        durgUnit = findViewById(R.id.drugUnit);//取药数量单位
        tvDelete = findViewById(R.id.tvDelete);
        tvDeleteDay = findViewById(R.id.tvDeleteDay);
        tvAdd = findViewById(R.id.tvAdd);
        tvAddDay = findViewById(R.id.tvAddDay);
        tvYongFaYongLiang = findViewById(R.id.tvYongFaYongLiang);//确认
        usageWay.setOnClickListener(this);
        usageTime.setOnClickListener(this);
        usageReason.setOnClickListener(this);
        tvDelete = (TextView) findViewById(R.id.tvDelete);//减
        tvDeleteDay = (TextView) findViewById(R.id.tvDeleteDay);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvAddDay = (TextView) findViewById(R.id.tvAddDay);
        tvDelete.setOnClickListener(this);
        tvDeleteDay.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvAddDay.setOnClickListener(this);

        tvYongFaYongLiang = findViewById(R.id.tvYongFaYongLiang);
        drug_num_spe_parent = findViewById(R.id.drug_num_spe_parent);
        ll_worktable_time = findViewById(R.id.ll_worktable_time);
        mTitle = (View) findViewById(R.id.mTitle);
        mTitle.findViewById(R.id.leftBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleCenter = (TextView) mTitle.findViewById(R.id.titleCenter);
        titleCenter.setText("用法用量");
        mTitle.findViewById(R.id.titleRight).setVisibility(View.GONE);
        // Validates the form in a fixed order and stops at the first failure with a toast. The
        // checks are: dose and course present; dose parses and is above 0; quantity present and
        // not "0"; route and frequency chosen; course at most 90 days, an integer and not 0. For
        // example, dose "0.5", course "7" and quantity "2" pass through to onClickOk.
        tvYongFaYongLiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(dosage.getText()) || TextUtils.isEmpty(cycle.getText())) {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingshurubitianxiang));
                    return;
                }
                String strSingleDose = dosage.getText().toString();
                try {
                    // singleDoes is updated here even if a later check fails, so it always
                    // reflects the dose text last confirmed.
                    singleDoes = Double.parseDouble(strSingleDose.toString());
                    if (singleDoes <= 0.0) {
                        ToastUtils.showShort("单次计量不能为0");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("单次计量请重新填写");
                    return;
                }
                // Only the exact text "0" is rejected here. An empty field is caught by the
                // isEmpty test.
                if (TextUtils.isEmpty(durgNumber.getText()) || durgNumber.getText().toString().equals("0")) {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_quyaoshuliangbunengweikong));
                    return;
                }
                if (TextUtils.isEmpty(usageWay.getText())) {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_weihuoqudaoyaotujing_qingshuaxinhouzhongshi));
                    return;
                }
                if (TextUtils.isEmpty(usageTime.getText())) {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_weihuoqudaopinci_qingshuaxinhouzhongshi));
                    return;
                }
                // Rejects any course over 90 days, for example "91".
                if (!TextUtils.isEmpty(cycle.getText().toString()) && Integer.parseInt(cycle.getText().toString()) > 90) {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_jiushitian));
                    return;
                }

                // strSingleDose is already known to be non-empty, so days is always re-read from
                // the cycle text at this point. A decimal course such as "3.5" is refused.
                if (!TextUtils.isEmpty(strSingleDose)) {
                    if (cycle.getText().toString().contains(".")) {
                        ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_jiushitian));
                        return;
                    } else {
                        days = Integer.parseInt(cycle.getText().toString());
                    }
                }
                // A course of 0 days is refused, so an accepted course runs from 1 to 90 days.
                if (days == 0) {
                    ToastUtils.showShort("请输入大于1小于90的正整数");
                    return;
                }
                onClickOk();

            }
        });
        // Limits the dosage text to at most 9 digits before the decimal point and 9 after it.
        dosage.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(9, 9)});
        dosage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Ignores an empty field and text starting with ".", which the input filter turns into
            // "0." anyway. Otherwise it parses the dose and recomputes the quantity. If parsing
            // fails, singleDoes keeps its previous value.
            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable)) {

                    return;
                }
                if (editable.toString().startsWith(".")) {


                    return;
                }
                try {
                    singleDoes = Double.parseDouble(editable.toString());
                    postDrugNum();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        cycle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Acts only on integer text. A value over 90 loses its last character, so typing "9"
            // then "1" leaves "9". Otherwise days is parsed, and a zero course stops with a toast.
            // An empty field leaves days unchanged and goes on to switchReason, which hides the
            // reason row; postDrugNum then returns early because the cycle is empty.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().contains(".")) {
                    if (!TextUtils.isEmpty(cycle.getText().toString()) && Integer.parseInt(cycle.getText().toString()) > 90) {
                        // setText runs this watcher again with the shortened text, and that inner
                        // call updates days and recomputes before the toast below is shown.
                        cycle.setText(cycle.getText().subSequence(0, cycle.getText().toString().length() - 1));
                        cycle.setSelection(cycle.length());
                        ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_jiushitian));
                    } else {
                        if (!TextUtils.isEmpty(editable)) {
                            if (editable.toString().contains(".")) {
                                ToastUtils.showShort("请输入整数");
                                return;
                            } else {
                                days = Integer.parseInt(editable.toString());
                            }
                        }
                        if (days == 0) {
                            ToastUtils.showShort("请输入大于1小于90的正整数");
                            return;
                        }
                        // The reason row must be updated for the new course before the quantity is
                        // recomputed.
                        switchReason();
                        postDrugNum();
                    }


                }
            }
        });


        // Any change to the frequency text, whether from the dialog, getTypeList or refreshView,
        // recomputes the quantity with the converRate current at that moment.
        usageTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                postDrugNum();
            }
        });

        // Clears a lone "0" at once, so the quantity can never be left at zero by typing.
        durgNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("0")) {
                    durgNumber.setText("");
                }
            }
        });
    }

    /**
     * Shows the reason row when the course is 7 days or more, removing a "天" suffix before
     * parsing. An empty field or unparsable text hides the row, and cycleInt stays 0. A course
     * from 1 to 6 leaves the current visibility as it is.
     */
    private void switchReason() {
        if (TextUtils.isEmpty(cycle.getText())) {
            hideReason();
        } else {
            String cycleStr = cycle.getText().toString();
            int cycleInt = 0;
            if (cycleStr.contains("天")) {
                String[] str = cycleStr.split("天");
                try {
                    cycleInt = Integer.valueOf(str[0]);
                } catch (Exception e) {
                    hideReason();
                }
            } else {
                try {
                    cycleInt = Integer.valueOf(cycle.getText().toString());
                } catch (Exception e) {
                    hideReason();
                }
            }
            if (cycleInt >= 7) {
                showReason();
            }
        }
    }

    private void hideReason() {
        reasonParent.setVisibility(View.GONE);
    }

    private void showReason() {
        reasonParent.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the clicked view by identity against each control in turn. Every branch ends by
     * changing a field's text, and that change fires the matching text watcher.
     */
    @Override
    public void onClick(View view) {
        if (view == usageWay) {//给药途径
            showUsageWayDialog();
        }
        if (view == usageTime) {//频次
            showUsageTimeDialog();
        }
        if (view == usageReason) {//理由
            showUsageReasonDialog();
        }
        // Subtracts one measureNum step using BigDecimal so decimal steps stay exact. For example,
        // 0.3 - 0.1 gives 0.2 rather than 0.19999999999999998. A result of zero or below becomes
        // 0, so a dose of 0.5 with a step of 0.5 shows "0.0".
        if (view == tvDelete) {//dosage 加减
            BigDecimal t = BigDecimal.valueOf(singleDoes);
            BigDecimal t1 = BigDecimal.valueOf(measureNum);
            double t2 = t.subtract(t1).doubleValue();
            double t3 = t2 <= 0.0 ? 0 : t.subtract(t1).doubleValue();
            singleDoes = t3;
            dosage.setText(format2(t3));

        }
        // Adds one measureNum step exactly. For example, a dose of 1.5 with a step of 0.5 becomes
        // 2.0. The new text fires the dosage watcher, which recomputes the quantity.
        if (view == tvAdd) {
            BigDecimal t = BigDecimal.valueOf(singleDoes);
            BigDecimal t1 = BigDecimal.valueOf(measureNum);
            BigDecimal t2 = t.add(t1);

            singleDoes = t2.doubleValue();
            dosage.setText(format2(singleDoes));


        }
        // Relies on the cycle watcher for the upper limit. From 90 days, days becomes 91, the
        // watcher trims the text to "9", and days ends up as 9.
        if (view == tvAddDay) {

            days = days + 1;
            cycle.setText(days + "");

        }
        // Clamps at 0. Showing "0" makes the cycle watcher toast and skip the recalculation.
        if (view == tvDeleteDay) {

            days = days - 1;
            if (days <= 0) {
                days = 0;
            }
            cycle.setText(days + "");
        }
    }

    //加
    public double add(double num1, double num2) {
        // Plain double arithmetic, unlike the BigDecimal steps in onClick.
        return num1 + num2;
    }

    //减
    public double delet(double num1, double num2) {
        return (num1 - num2);
    }

    /**
     * Uses Double.toString, so whole numbers keep ".0" (2 gives "2.0") and values below 0.001 use
     * exponent form (0.0001 gives "1.0E-4").
     */
    public String format2(double num) {

        String value = String.valueOf(num);

        return value;
    }

    /**
     * For type 1, builds the record from the form and from drugData's item and posts a
     * DrugAdviceUsageEntity. Any parse failure inside the try shows a toast and posts nothing.
     * Type 2 is handed to okType2.
     */
    public void onClickOk() {
        if (type == 1) {
            DrugAdviceUsageEntity entity = new DrugAdviceUsageEntity();
            DrugRecordDtoBean drugRecordDtoBean = new DrugRecordDtoBean();
            drugRecordDtoBean.setCommonName(drugName.getTag().toString());
            drugRecordDtoBean.setCycle(Integer.parseInt(cycle.getText().toString()));
            try {
                drugRecordDtoBean.setSingleDoes(Double.parseDouble(dosage.getText().toString()));
                drugRecordDtoBean.setWholePackingUnit(drugData.getItemListBean().getWholePackingUnit());
                drugRecordDtoBean.setMeasureUnit(drugData.getItemListBean().getMeasureUnit());
                drugRecordDtoBean.setMeasureNum(drugData.getItemListBean().getMeasureNum());
                drugRecordDtoBean.setMinBillPackingUnit(drugData.getItemListBean().getMinBillPackingUnit());
                drugRecordDtoBean.setMinBillPackingNum(drugData.getItemListBean().getMinBillPackingNum());
                drugRecordDtoBean.setDrugSpec(drugData.getItemListBean().getDrugSpec());
                drugRecordDtoBean.setProductName(drugData.getItemListBean().getProductName());
                drugRecordDtoBean.setDrugCode(drugData.getItemListBean().getDrugCode());
                drugRecordDtoBean.setxId(drugData.getItemListBean().getxId());

                // Joins frequency, dose and route into one line. For example, frequency F, dose
                // "2" with unit U, and route R give "F,每次2.0U,R".
                drugRecordDtoBean.setUsageDesc(usageTime.getText().toString() + "," + "每次" + Double.parseDouble(dosage.getText().toString()) + drugData.getItemListBean().getMeasureUnit() +
                        "," + usageWay.getText().toString());
                drugRecordDtoBean.setPrice(Double.parseDouble(drugData.getItemListBean().getPrice()));

                // Records price times quantity as text. For example, price "12.5" and quantity "3"
                // give "￥12.5*3.0".
                drugRecordDtoBean.setPriceDrugDosage("￥" + drugData.getItemListBean().getPrice() + "*" +
                        Double.parseDouble(durgNumber.getText().toString()));
            } catch (Exception e) {
                ToastUtils.showShort("用法用量填写错误");
                return;
            }

            drugRecordDtoBean.setDrugUsageDesc(usageWay.getText().toString());
            drugRecordDtoBean.setFrequencyDesc(usageTime.getText().toString());
            drugRecordDtoBean.setReason(usageReason.getText().toString());
            drugRecordDtoBean.setRemark(mRemarks.getText().toString());
            drugRecordDtoBean.setDrugDosage(Double.parseDouble(durgNumber.getText().toString()));
            // The frequency and reason tags must already be set, either by getTypeList defaults or
            // by a dialog choice, before confirm.
            drugRecordDtoBean.setFrequencyId(usageTime.getTag().toString());
            drugRecordDtoBean.setReasonId(usageReason.getTag().toString());
            if (usageWay.getTag() != null)
                drugRecordDtoBean.setUsageId(usageWay.getTag().toString());
            // If any already-prescribed entry has the same non-empty drug code, a confirmation
            // dialog is shown. Only its confirm posts the record, marked with covert true, and
            // closes the screen. The return stops the normal post, so cancelling leaves the screen
            // open with nothing sent.
            if (drugDetailsList != null) {
                for (CheckAdviceDetailsResEntity temp : drugDetailsList) {
                    if (!TextUtils.isEmpty(temp.getDrugCode()) && !TextUtils.isEmpty(drugData.getItemListBean().getDrugCode())) {
                        if (temp.getDrugCode().equals(drugData.getItemListBean().getDrugCode())) {
                            showOverPrescribe(new com.soldenia.common.byh.inter.Runnable<String>() {
                                @Override
                                public void runnable(String t) {
                                    entity.setCovert(true);
                                    entity.setDrugRecordDto(drugRecordDtoBean);
                                    EventBus.getDefault().post(entity);
                                    finish();
                                }
                            });
                            return;
                        }
                    }

                }
            }
            // This is reached when there is no matching drug code or when the list is null, and
            // the record is posted without the covert flag.
            entity.setDrugRecordDto(drugRecordDtoBean);
            EventBus.getDefault().post(entity);
            finish();
        }
        if (type == 2) {
            okType2();
        }

    }

    /**
     * Builds the type-2 record from the form and mCheckAdviceDetailsResEntity and posts a
     * CheckAdviceUpdateEntity with fromEdit. The measure unit comes from the spec label here, not
     * from the entity.
     */
    private void okType2() {
        CheckAdviceUpdateEntity entity = new CheckAdviceUpdateEntity();
        DrugRecordDtoBean drugRecordDtoBean = new DrugRecordDtoBean();
        drugRecordDtoBean.setCommonName(drugName.getTag().toString());
        drugRecordDtoBean.setCycle(Integer.parseInt(cycle.getText().toString()));
        try {
            drugRecordDtoBean.setSingleDoes(Double.parseDouble(dosage.getText().toString()));
        } catch (Exception e) {
            ToastUtils.showShort("用法用量填写错误");
            return;
        }
        drugRecordDtoBean.setMeasureUnit(usageSpec.getText().toString());
        drugRecordDtoBean.setDrugUsageDesc(usageWay.getText().toString());
        drugRecordDtoBean.setFrequencyDesc(usageTime.getText().toString());
        drugRecordDtoBean.setReason(usageReason.getText().toString());
        drugRecordDtoBean.setRemark(mRemarks.getText().toString());
        drugRecordDtoBean.setDrugDosage(Double.parseDouble(durgNumber.getText().toString()));

        drugRecordDtoBean.setFrequencyId(usageTime.getTag().toString());
        // A failure in this block is only logged. The record is still posted, just without the
        // fields not yet set.
        try {
            drugRecordDtoBean.setPrice(mCheckAdviceDetailsResEntity.getPrice());
            drugRecordDtoBean.setDrugCode(mCheckAdviceDetailsResEntity.getDrugCode());
            drugRecordDtoBean.setWholePackingUnit(mCheckAdviceDetailsResEntity.getWholePackingUnit());
            drugRecordDtoBean.setDrugSpec(mCheckAdviceDetailsResEntity.getDrugSpec());
            drugRecordDtoBean.setProductName(mCheckAdviceDetailsResEntity.getProductName());

            drugRecordDtoBean.setUsageDesc(usageTime.getText().toString() + "," + "每次" + Double.parseDouble(dosage.getText().toString()) + mCheckAdviceDetailsResEntity.getMeasureUnit() +
                    "," + usageWay.getText().toString());
            drugRecordDtoBean.setPriceDrugDosage("￥" + mCheckAdviceDetailsResEntity.getPrice() + "*" +
                    Double.parseDouble(durgNumber.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (usageReason.getTag() != null)
            drugRecordDtoBean.setReasonId(usageReason.getTag().toString());
        drugRecordDtoBean.setUsageId(usageWay.getTag().toString());
        // These come from refreshView and updateDurgUsageData, so the posted record keeps the
        // entry's packing counts and xId.
        drugRecordDtoBean.setMinBillPackingNum(minBillPackingNum);
        drugRecordDtoBean.setMeasureNum(measureNum);
        drugRecordDtoBean.setXId(xId);
        entity.setDrugRecordDto(drugRecordDtoBean);
        entity.setFromEdit(fromEdit);
        EventBus.getDefault().post(entity);
        finish();
    }


    /**
     * 获取已开药品列表，在onClickOk中用于判断重复开药
     */
    private void postDrugDetaisList() {
        // Requests the drugs already prescribed on this order for the duplicate check. orderSource
        // is set to "1" only when drugTypeData's drugFrom is "1". drugTypeData must be present in
        // the intent.
        GetAdviceList getAdviceList = new GetAdviceList();
        getAdviceList.setHospitalName(VertifyDataUtil.getInstance().getHosName());
        getAdviceList.setType(drugTypeData.getType());
        getAdviceList.setAppCode(orderCode);
        getAdviceList.setOrderNumber(orderNum);
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom()) && drugTypeData.getDrugFrom().equals("1")){
            getAdviceList.setOrderSource("1");
        }
        // The subscription is tied to this activity's lifecycle through AutoDispose. Errors are
        // ignored, which leaves drugDetailsList null and skips the duplicate check.
        new MainModel().getDurgDetailsList(getAdviceList).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>(this) {
            @Override
            public void onReqNext(ResponseBody<List<CheckAdviceDetailsResEntity>> Body) {
                drugDetailsList = Body.getResult();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Shows the duplicate-drug prompt. Commit runs the given action with an empty argument, and
     * cancel does nothing, so the screen stays open.
     */
    private void showOverPrescribe(com.soldenia.common.byh.inter.Runnable<String> runnable) {
        DialogUtils.INSTANCE.createYaoPin(this, new CustomDialogCallBack() {
            @Override
            public void commit(String cardNumber) {
                if (runnable != null) {
                    runnable.runnable("");
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Does nothing until the dictionary has loaded. Each route is wrapped with its xId as id and
     * its description as text, and the one matching the current route text is marked checked. A
     * choice sets the route tag and text, but converRate is left unchanged.
     */
    private void showUsageWayDialog() {
        if (usageListBeans.size() == 0) return;
        usageListForSelect.clear();
        String usageWayTxt = usageWay.getText().toString();
        for (UsageListBean usageListBean : usageListBeans) {
            FrequencyListBean bean = new FrequencyListBean();
            bean.setFrequencyId(usageListBean.getXId());
            bean.setFrequencyDesc(usageListBean.getUsageDesc());
            if (usageWayTxt.equals(usageListBean.getUsageDesc())) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
            usageListForSelect.add(bean);
        }

        NDEBottomDrugListDialog.with(viewLin1, this).bindListener(new NDEBottomDrugDialogSpe.OnClickItem() {
            @Override
            public void click(FrequencyListBean listBean) {
                usageWay.setTag(listBean.getFrequencyId());
                usageWay.setText(listBean.getFrequencyDesc());

            }
        }).bindData(usageListForSelect).bindTitle("给药途径").show();
    }

    /**
     * The checked flags are written onto the shared frequencyListBeans in place. Only an entry
     * whose description equals the current text is checked.
     */
    private void showUsageTimeDialog() {
        if (frequencyListBeans.size() == 0) return;
        String ong = usageTime.getText().toString();
        for (FrequencyListBean frequencyListBean : frequencyListBeans) {
            if (!TextUtils.isEmpty(ong) && ong.equals(frequencyListBean.getFrequencyDesc())) {
                frequencyListBean.setCheck(true);
            } else {
                frequencyListBean.setCheck(false);
            }
        }
        NDEBottomDrugListDialog.with(viewLin1, this).bindListener(new NDEBottomDrugDialogSpe.OnClickItem() {
            @Override
            public void click(FrequencyListBean listBean) {
                usageTime.setTag(listBean.getFrequencyId());
                // converRate must be set before setText, because setText fires the frequency
                // watcher and postDrugNum reads the new rate.
                converRate = listBean.getFrequencyRate();
                usageTime.setText(listBean.getFrequencyDesc());
            }
        }).bindData(frequencyListBeans).bindTitle("选择频次").show();
    }

    /**
     * Shows the reason descriptions on a wheel and maps each description to its id. If two entries
     * share a description, the later id wins. Picking "无" clears the text but still stores that
     * entry's id as the tag.
     */
    private void showUsageReasonDialog() {
        if (reasonListBeans.size() == 0) return;
        List<String> list = new ArrayList<>();
        HashMap<String, String> maps = new HashMap<>();

        for (ReasonListBean reasonListBean : reasonListBeans) {
            list.add(reasonListBean.getReasonDesc());
            maps.put(reasonListBean.getReasonDesc(), reasonListBean.getReasonId());
        }


        commonShowDialog(list, null, StringsUtils.getString(R.string.mediccloud_liyou), new com.soldenia.common.byh.inter.Runnable<String>() {
            @Override
            public void runnable(String o) {

                if (o.equals("无")) {
                    usageReason.setText("");
                } else {
                    usageReason.setText(o);
                }
                usageReason.setTag(maps.get(o));
            }
        });

    }

    /**
     * Shows a wheel picker and, on selection, runs the action with the label and copies the label
     * into target when one is given. If the title is the frequency label, converRate is taken from
     * frequencyListBeans at the same position, so the labels must be in that list's order.
     */
    public void commonShowDialog(List<String> list, final TextView target, String title, com.soldenia.common.byh.inter.Runnable<String> objectRunnable) {
        final WheelDialog dialog = new WheelDialog(this.getMContext(), "");
        dialog.setLabels(list);
        dialog.setOnWheelSelectListener((position, label) -> {
            //选中频次时获取转换率

            if (title.equals(StringsUtils.getString(R.string.mediccloud_pinci))) {
                converRate = frequencyListBeans.get(position).getFrequencyRate();
            }

            if (objectRunnable != null)
                objectRunnable.runnable(label);
            if (target != null)
                target.setText(label);
            dialog.dismiss();
        });
        // Reads the dialog's private "tv_success" view by reflection to recolour it. This depends
        // on WheelDialog keeping that field name.
        TextView field1 = ReflectUtils.reflect(dialog).field("tv_success").get();
        field1.setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.show();
        // With cancel disabled, only a wheel selection dismisses the dialog.
        dialog.setCancelable(false);
    }

    /**
     * Accepts an edit only if the resulting text matches the decimal pattern. Returning "" rejects
     * the input, and returning null keeps it.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsi, int digitsd) {
            // Allows up to digitsi digits, then optionally a decimal point and up to digitsd
            // digits. For example, with 9 and 9, "12.34" matches and "1.2." does not.
            mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsi, digitsd));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A "." typed into an empty field becomes "0.".
            if (".".equals(source) && "".equals(dest.toString())) {
                return "0.";
            }
            // Builds the text the field would hold after the edit: an empty source deletes the
            // range, and any other source is inserted at dstart.
            StringBuilder stringBuilder = new StringBuilder(dest);

            if ("".equals(source))
                stringBuilder.replace(dstart, dend, "");
            else
                stringBuilder.insert(dstart, source);
            String tempStr = stringBuilder.toString();
            Matcher matcher = mPattern.matcher(tempStr);
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    }

    /**
     * Presenter callback with the dictionary lists. A "无" entry is placed in front of the reasons.
     * For a new drug, the first frequency, route and reason are preselected along with the first
     * frequency's rate; the frequency and route lists must then be non-empty. Otherwise the rate
     * is found by matching the frequency text already shown, and the quantity is recomputed.
     */
    @Override
    public void getTypeList(DrugUsageDicResEntity entity) {
        frequencyListBeans = entity.getFrequencyList();

        //理由设置默认加添加无
        ReasonListBean reasonListBean = new ReasonListBean();
        reasonListBean.setReasonId("");
        reasonListBean.setReasonCode("");
        reasonListBean.setReasonDesc("无");
        reasonListBeans.add(reasonListBean);
        reasonListBeans.addAll(entity.getReasonList());
        usageListBeans = entity.getUsageList();
        if (isNewAdd) {


            // This setText fires the frequency watcher before converRate is assigned below, so
            // that watcher's postDrugNum sees the rate held before this call.
            usageTime.setText(frequencyListBeans.get(0).getFrequencyDesc());
            usageTime.setTag(frequencyListBeans.get(0).getFrequencyId());
            usageReason.setTag(reasonListBeans.get(0).getReasonId());
            usageWay.setText(usageListBeans.get(0).getUsageDesc());
            usageWay.setTag(usageListBeans.get(0).getXId());
            converRate = frequencyListBeans.get(0).getFrequencyRate();
        } else {
            for (FrequencyListBean frequencyListBean : frequencyListBeans) {
                // If no description matches, converRate stays as it was, and postDrugNum returns
                // early while it is -1.
                if (frequencyListBean.getFrequencyDesc().equals(usageTime.getText().toString()))
                    converRate = frequencyListBean.getFrequencyRate();
            }
            postDrugNum();
        }


    }

    /**
     * Presenter callback with the computed quantity. It is truncated toward zero, so 2.7 shows
     * "2". The unit label is then shown.
     */
    @Override
    public void getDrugNum(Double drugNum) {
        durgNumber.setText(drugNum.intValue() + "");
        durgNumberSpec.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDays(Integer days) {


    }

    /**
     * 获取药品使用情况列表
     */
    public void postType(String durgCode) {
        p.getTypeList(durgCode);
    }

    /**
     * 计算取药数量
     */
    public void postDrugNum() {
        if (TextUtils.isEmpty(dosage.getText())) return;
        if (TextUtils.isEmpty(cycle.getText())) return;
        if (cycle.getText().toString().substring(cycle.getText().length() - 1).equals(".")) return;
        if (TextUtils.isEmpty(usageTime.getText())) return;
        if (converRate == -1) return;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("converRate", converRate);
        jsonObject.addProperty("days", days);
        jsonObject.addProperty("measureNum", measureNum);
        jsonObject.addProperty("minBillPackingNum", minBillPackingNum);
        jsonObject.addProperty("singleDoes", singleDoes);
        if (Constants.isHnHt()) {
            jsonObject.addProperty("dosage", dosage_hn);
            jsonObject.addProperty("mzSaleWay", mzSaleWay);
            jsonObject.addProperty("packageQyt",packageQyt);
            jsonObject.addProperty("hospitalName", VertifyDataUtil.getInstance().getHosName());
            jsonObject.addProperty("drugFrom", drugFrom);
            if(usageTime.getTag() !=null){
                jsonObject.addProperty("frequencyId", usageTime.getTag().toString());
            }
        }
        p.getDrugNum(jsonObject);
    }

    /**
     * These four values are filled from the incoming event only in isHnHt mode, and postDrugNum
     * sends them only in that mode.
     */
    private String dosage_hn;
    private String mzSaleWay;
    private String packageQyt;
    private String drugFrom;
    /**
     * 接收参数来源智能开药页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void addDurgUsageData(DrugAdviceItemBean drugAdviceUsageEntity) {
        if (Constants.isHnHt()) {
            dosage_hn = drugAdviceUsageEntity.getItemListBean().getDosage();
            mzSaleWay = drugAdviceUsageEntity.getItemListBean().getMzSaleWay();
            packageQyt = drugAdviceUsageEntity.getItemListBean().getPackageQyt();
            drugFrom = drugAdviceUsageEntity.getItemListBean().getDrugFrom();
        }
        addNewDrugView(drugAdviceUsageEntity);
        drugData = drugAdviceUsageEntity;
        postType(drugAdviceUsageEntity.getItemListBean().getDrugCode());
        EventBus.getDefault().removeStickyEvent(drugAdviceUsageEntity);
        isNewAdd = true;
        switchReason();
    }


    private String xId;
    /**
     * 接收参数来源门诊审方页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void updateDurgUsageData(CheckAdviceDetailsResEntity checkAdviceDetailsResEntity) {
        if (Constants.isHnHt()) {
            dosage_hn = checkAdviceDetailsResEntity.getDosage();
            mzSaleWay = checkAdviceDetailsResEntity.getMzSaleWay();
            packageQyt = checkAdviceDetailsResEntity.getPackageQyt();
            drugFrom = checkAdviceDetailsResEntity.getDrugFrom();

        }
        mCheckAdviceDetailsResEntity = checkAdviceDetailsResEntity;
        refreshView(checkAdviceDetailsResEntity);
        xId = checkAdviceDetailsResEntity.getxId();
        postType(checkAdviceDetailsResEntity.getDrugCode());
        EventBus.getDefault().removeStickyEvent(checkAdviceDetailsResEntity);
        isNewAdd = false;
        switchReason();
    }

    /**
     * Sets type 1 and fills the name, spec, unit labels and initial dose, using measureNum as the
     * starting single dose. The name is shown as product（common） in isHnHt mode and as
     * common（product） otherwise, or as the common name alone when there is no product name.
     */
    private void addNewDrugView(DrugAdviceItemBean bean) {
        type = 1;

        try {
            // A failure while showing the antibiotic prompt is only logged, so the form is still
            // filled.
            newHTHint(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //小数点后面保留几位 有效数字
        InputUtils.noZero(dosage, String.valueOf(bean.getItemListBean().getMeasureNum()).length());
        if (Constants.isHnHt()) {
            if (TextUtils.isEmpty(bean.getItemListBean().getProductName())) {
                drugName.setText(bean.getItemListBean().getCommonName());
            } else {
                drugName.setText(String.format("%s（%s）", bean.getItemListBean().getProductName(), bean.getItemListBean().getCommonName()));
            }
        } else {
            if (TextUtils.isEmpty(bean.getItemListBean().getProductName())) {
                drugName.setText(String.format("%s", bean.getItemListBean().getCommonName()));
            } else {
                drugName.setText(String.format("%s（%s）", bean.getItemListBean().getCommonName(), bean.getItemListBean().getProductName()));
            }
        }

        dosage.setText(format2(bean.getItemListBean().getMeasureNum()));
        drugName.setTag(bean.getItemListBean().getCommonName());
        drugSpec.setText("规格：" + bean.getItemListBean().getDrugSpec());//药品规格
        usageSpec.setText(bean.getItemListBean().getMeasureUnit());//用药最小单位
        durgNumberSpec.setText(bean.getItemListBean().getWholePackingUnit());//药品取药最小单位
        // These must be stored for the +/- step and for postDrugNum. The dosage setText above has
        // already fired the watcher, whose postDrugNum returns early until a frequency rate is
        // known.
        minBillPackingNum = bean.getItemListBean().getMinBillPackingNum();
        measureNum = bean.getItemListBean().getMeasureNum();
        // Re-reads the dose into singleDoes and rewrites it in Double.toString form.
        if (!TextUtils.isEmpty(dosage.getText().toString())) {
            try {
                singleDoes = Double.parseDouble(dosage.getText().toString());
                dosage.setText(format2(singleDoes));
            } catch (Exception e) {
            }
        }
        // Only a course already present in the field is re-read into days. A fresh form leaves
        // days at 0.
        if (!TextUtils.isEmpty(cycle.getText().toString())) {
            days = Integer.parseInt(cycle.getText().toString());
            cycle.setText(days + "");
        }

    }


    private CheckAdviceDetailsResEntity mCheckAdviceDetailsResEntity;

    /**
     * 给来源于门诊审方的展示赋值
     */
    private void refreshView(CheckAdviceDetailsResEntity checkAdviceDetailsResEntity) {


        // Sets type 2 and copies every stored value into the form, including the ids as tags, so
        // confirm can post without reopening the dialogs. The texts set here fire the watchers,
        // and the quantity is recomputed once getTypeList supplies a rate.
        type = 2;
        // These must be set before the dose and course texts below, because their watchers may
        // call postDrugNum.
        minBillPackingNum = checkAdviceDetailsResEntity.getMinBillPackingNum();
        measureNum = checkAdviceDetailsResEntity.getMeasureNum();
        if (Constants.isHnHt()) {
            if (checkAdviceDetailsResEntity.getProductName() == null || TextUtils.isEmpty(checkAdviceDetailsResEntity.getProductName().toString())) {
                drugName.setText(checkAdviceDetailsResEntity.getCommonName());
            } else {
                drugName.setText(String.format("%s（%s）", checkAdviceDetailsResEntity.getProductName(), checkAdviceDetailsResEntity.getCommonName()));
            }
        } else {
            drugName.setText(String.format("%s（%s）", checkAdviceDetailsResEntity.getProductName(), checkAdviceDetailsResEntity.getCommonName()));
        }

        drugName.setTag(checkAdviceDetailsResEntity.getCommonName());
        drugSpec.setText("规格：" + checkAdviceDetailsResEntity.getDrugSpec());
        String value = checkAdviceDetailsResEntity.getSingleDoes().toString();
        dosage.setText(String.valueOf(checkAdviceDetailsResEntity.getSingleDoes()));
        usageWay.setText(checkAdviceDetailsResEntity.getDrugUsageDesc());
        usageTime.setText(checkAdviceDetailsResEntity.getFrequencyDesc());
        cycle.setText(checkAdviceDetailsResEntity.getCycle() + "");
        usageReason.setText(checkAdviceDetailsResEntity.getReason());
        // The stored quantity is truncated to an integer for display. For example, 3.0 shows "3".
        durgNumber.setText(checkAdviceDetailsResEntity.getDrugDosage().intValue() + "");
        mRemarks.setText(checkAdviceDetailsResEntity.getRemark());

        usageSpec.setText(checkAdviceDetailsResEntity.getMeasureUnit());
        durgNumberSpec.setText(checkAdviceDetailsResEntity.getWholePackingUnit());

        usageTime.setTag(checkAdviceDetailsResEntity.getFrequencyId());
        usageReason.setTag(checkAdviceDetailsResEntity.getReasonId());
        usageWay.setTag(checkAdviceDetailsResEntity.getUsageId());
        oriWay = checkAdviceDetailsResEntity.getDrugUsageDesc();

        String cyTice = dosage.getText().toString();
        try {
            singleDoes = Double.parseDouble(dosage.getText().toString());
        } catch (Exception e) {
        }
        // The stored course must be an integer text, otherwise parseInt throws here.
        days = Integer.parseInt(cycle.getText().toString());

        // Rewrites the dose in Double.toString form. For example, 1 shows "1.0".
        dosage.setText(format2(singleDoes));
        cycle.setText(days + "");

    }

    /**
     * The route description received with the type-2 entry.
     */
    String oriWay;

    /**
     * 抗菌药物提示，确认后把提示语填入备注，取消则关闭页面
     */
    public void newHTHint(DrugAdviceItemBean bean) {

        // The prompt appears only when isKSS is on and the item's isAntibiotic is exactly "1".
        // Confirming replaces any remarks already typed and moves the caret to the end.
        if (Constants.isKSS() && !TextUtils.isEmpty(bean.getItemListBean().getIsAntibiotic()) && bean.getItemListBean().getIsAntibiotic().equals("1")) {
            DialogUtils.INSTANCE.createKSSDialog(this, new CustomDialogCallBack() {
                @Override
                public void cancel() {
                    finish();
                }

                @Override
                public void commit(String kssCode) {
                    String kssHint = getResources().getString(R.string.mediccloud_kss_hint);
                    mRemarks.setText(kssHint);
                    mRemarks.setSelection(kssHint.length());
                }
            });

        }

    }
}
