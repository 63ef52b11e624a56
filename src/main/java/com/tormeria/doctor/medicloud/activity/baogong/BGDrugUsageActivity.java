/*
 * Screen for editing one drug's usage (dose, route, frequency, days, reason and remarks) that
 * publishes the result on the EventBus and then closes. Setup reads the order and admission ids
 * from the intent and fetches the drugs already on the order. The drug arrives as a sticky
 * CheckAdviceDetailsResEntity event, which fills the form, sets the mode field type and asks the
 * presenter for the route, frequency and reason dictionaries. After that, dose and frequency
 * changes trigger a presenter day count whose replies rewrite the quantity and days. The confirm
 * row validates the form and posts a DrugAdviceUsageEntity (mode 1, with an overwrite prompt for a
 * duplicate drug code) or a CheckAdviceUpdateEntity (mode 2).
 */
package com.tormeria.doctor.medicloud.activity.baogong;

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

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ReflectUtils;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.dialog.NDEBottomDrugDialogSpe;
import com.tormeria.doctor.medicloud.dialog.NDEBottomDrugListDialog;
import com.tormeria.doctor.medicloud.entity.DrugAdviceItemBean;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.CountDrugDayEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.tormeria.doctor.medicloud.entity.res.FrequencyListBean;
import com.tormeria.doctor.medicloud.entity.res.PreListEntity;
import com.tormeria.doctor.medicloud.entity.res.ReasonListBean;
import com.tormeria.doctor.medicloud.entity.res.UsageListBean;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.presenter.DrugUsagePresenter;
import com.tormeria.doctor.medicloud.v.DrugUsageView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.util.InputUtils;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.widget.WheelDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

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
 * Acts as the DrugUsageView that the presenter p answers through getTypeList, getDrugNum and
 * getDays, and as the click listener for the route, frequency, reason, minus, plus and unit views.
 */
public class BGDrugUsageActivity extends MvpActivity<DrugUsageView, DrugUsagePresenter> implements DrugUsageView, View.OnClickListener {
    /**
     * Copied from the loaded record during the mode-2 refresh and only stored here.
     */
    String oriWay;//原始用法用量

    @Override
    public int getContentLayoutId() {
        return R.layout.bg_mediccloud_drugusage;
    }

    private String admId;
    DrugTypeData drugTypeData;

    @Override
    public void goStart() {

        //状态栏设置透明
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
            window.setNavigationBarColor(Color.TRANSPARENT);//导航栏颜色设置透明
        }

        // These extras are the ones startSelf writes; DRUG_TYPE is not among them, so drugTypeData
        // reads null when the screen is opened that way.
        orderNum = getIntent().getStringExtra("orderNumber");
        admId = getIntent().getStringExtra("admId");
        isNewAdd = getIntent().getBooleanExtra("isFirst", false);
        drugTypeData = (DrugTypeData) getIntent().getSerializableExtra("DRUG_TYPE");

        findViews();

        // The reason row starts hidden, and only switchReason makes it visible again.
        hideReason();

        mRemarks.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Live counter for the remarks box, e.g. 35 typed characters show "35/200".
                mIndexView.setText(s.length() + "/200");
            }

            public void afterTextChanged(Editable s) {
            }

        });

        // Loads the drugs already on this order so that onClickOk can detect a repeated drug code.
        postDrugDetaisList();
    }

    TextView mIndexView;
    EditText mRemarks;
    TextView usageWay;
    TextView usageSpec;/*规格  */
    EditText drugSpec;
    EditText dosage;
    TextView dosageUnit;
    TextView usageTime;
    String orderNum;
    EditText cycle;
    LinearLayout reasonParent;
    TextView usageReason;
    EditText durgNumber;
    TextView durgNumberSpec;
    TextView durgUnit;
    TextView drugName;
    private int days = 0;
    /**
     * Dose step of one measure unit taken from the loaded drug; the minus and plus buttons move
     * singleDoes by this amount, and okType2 sends it along.
     */
    private double measureNum = 0;
    private double minBillPackingNum = 0;
    /**
     * Parsed copy of the dosage field, kept in step by the dosage watcher and the plus/minus
     * buttons and passed to the day count in postDrugNum.
     */
    private double singleDoes = 0;

    /**
     * Plain Double.toString rendering, so 2.0 shows as "2.0" and values below 0.001 appear in
     * scientific notation.
     */
    public String format2(double value) {

        return String.valueOf(value);
    }

    private void findViews() {
        findViewById(R.id.vLeftImage).setOnClickListener(v -> finish());

        viewLin1 = findViewById(R.id.viewLine1);
        mIndexView = findViewById(R.id.worktable_index);
        mRemarks = findViewById(R.id.worktable_remarks);
        reasonParent = findViewById(R.id.worktable_reasonParent);

        usageWay = findViewById(R.id.worktable_usage);
        usageSpec = findViewById(R.id.tvYaoGuiGe);

        usageTime = findViewById(R.id.worktable_time);
        usageReason = findViewById(R.id.worktable_reason);

        drugName = (TextView) findViewById(R.id.worktable_drugName);
        drugSpec = (EditText) findViewById(R.id.worktable_drugSpec);

        dosage = (EditText) findViewById(R.id.worktable_dosage);
        dosageUnit = (TextView) findViewById(R.id.dosage_unit);

        cycle = (EditText) findViewById(R.id.worktable_cycle);

        durgNumber = (EditText) findViewById(R.id.worktable_drugNumber);
        durgNumberSpec = (TextView) findViewById(R.id.drug_num_spe);
        durgUnit = (TextView) findViewById(R.id.drugUnit);

        usageWay.setOnClickListener(this);
        usageTime.setOnClickListener(this);
        usageReason.setOnClickListener(this);
        tvDelete = findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(this);
        tvAdd = findViewById(R.id.tvAdd);
        tvAdd.setOnClickListener(this);
        tvYaoGuiGe = findViewById(R.id.tvYaoGuiGe);
        tvYaoGuiGe.setOnClickListener(this);
        tvYongFaYongLiang = findViewById(R.id.tvYongFaYongLiang);
        drug_num_spe_parent = findViewById(R.id.drug_num_spe_parent);
        ll_worktable_time = findViewById(R.id.ll_worktable_time);
        tvYongFaYongLiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dose and days are required first; the later checks run in order and stop at the
                // first failure with a toast.
                if (!TextUtils.isEmpty(dosage.getText()) && !TextUtils.isEmpty(cycle.getText())) {
                    String s = dosage.getText().toString();

                    try {
                        // A dose that parses but is zero or negative, such as "0.0", is refused
                        // here.
                        singleDoes = Double.parseDouble(s.toString());
                        if (singleDoes <= 0 ) {
                            ToastUtils.showShort("单次计量不能为0");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("单次计量请重新填写");
                        return;
                    }

                    // The quantity is normally written by getDrugNum; only the exact text "0"
                    // counts as zero here, so "00" passes.
                    if (TextUtils.isEmpty(durgNumber.getText()) || durgNumber.getText().toString().equals("0")) {
                        //判断数量
                        ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_quyaoshuliangbunengweikong));
                        return;
                    }

                    if (TextUtils.isEmpty(usageWay.getText())){
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_weihuoqudaoyaotujing_qingshuaxinhouzhongshi));
                    return;
                    }

                    if (TextUtils.isEmpty(usageTime.getText())){
                        ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_weihuoqudaopinci_qingshuaxinhouzhongshi));
                        return;
                    }

                    onClickOk();

                } else {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingshurubitianxiang));
                }


            }
        });

        //小数位
        dosage.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(9, 9)});
        // Every accepted dosage edit reaches this watcher, including text set by the plus/minus
        // buttons and the refresh methods, so singleDoes follows the field.
        dosage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text or text starting with "." is skipped so that a partial entry does not
                // trigger a recount.
                if (TextUtils.isEmpty(s) || s.toString().startsWith(".")) {
                    return;
                }

                try {
                    // A successful parse immediately requests a new drug count; unparsable text
                    // leaves singleDoes at its last value.
                    singleDoes = Double.parseDouble(s.toString());
                    postDrugNum();
                } catch (Exception e) {

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        usageTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every frequency change, whether it comes from the dialog or from
                // getTypeList; postDrugNum returns early until converRate holds a real rate.
                postDrugNum();
            }
        });

    }

    /*****
     *
     * 1　用药天数为空或无法解析时隐藏理由
     * 2　用药天数大于等于7时调用 showReason
     * */

    private void switchReason() {

        // Days come from the cycle text either as a bare number or with "天" appended, where only
        // the part before "天" is parsed, e.g. "10天" gives 10.
        if (TextUtils.isEmpty(cycle.getText())) {
            hideReason();
            return;
        }

        String ss = cycle.getText().toString();
        int s = 0;

        if (ss.contains("天")) {
            String[] split = ss.split("天");
            try {

                s = Integer.valueOf(split[0]);
            } catch (Exception e) {
                hideReason();
            }


        } else {

            try {

                s = Integer.valueOf(cycle.getText().toString());
            } catch (Exception e) {
                hideReason();

            }


        }


        // After a parse failure s stays 0, so nothing is shown; a value under 7 leaves the row as
        // it was rather than hiding it.
        if (s >= 7) {
            showReason();
        }


    }

    /**
     * The three dictionary lists are filled by getTypeList, and each dialog returns without
     * showing while its list is empty.
     */
    private List<FrequencyListBean> frequencyListBeans = new ArrayList<>();
    private List<ReasonListBean> reasonListBeans = new ArrayList<>();
    private List<UsageListBean> usageListBeans = new ArrayList<>();
    /**
     * Stays null while the request is pending or if it failed, and in that case onClickOk skips
     * the duplicate check.
     */
    private List<CheckAdviceDetailsResEntity> drugDetailsList;

    /**
     * xID travels as the orderNumber extra and b as isFirst.
     */
    public static void startSelf(Context context, String xID, boolean b, String patientName, String admId) {
        Intent intent = new Intent(context, BGDrugUsageActivity.class);

        intent.putExtra("orderNumber", xID);
        intent.putExtra("isFirst", b);
        intent.putExtra("admId", admId);

        context.startActivity(intent);
    }

    private String mzSaleWay;
    private String packageQyt;
    private TextView tvYaoGuiGe;
    /**
     * Drug amount from the mode-2 record, passed to the day count; it stays null until that
     * refresh runs.
     */
    private Double amount;

    /**
     * Builds the outgoing record according to type: 1 posts a DrugAdviceUsageEntity here, 2
     * delegates to okType2, and any other value does nothing. The confirm row calls it only after
     * its own checks pass.
     */
    public void onClickOk() {


        if (type == 1) {
            DrugAdviceUsageEntity usage = new DrugAdviceUsageEntity();

            DrugRecordDtoBean drugRecordDtoBean = new DrugRecordDtoBean();
            drugRecordDtoBean.setCommonName(drugName.getTag().toString());
            // In this mode the cycle text is parsed as a bare integer.
            drugRecordDtoBean.setCycle(Integer.parseInt(cycle.getText().toString()));
            try {
                drugRecordDtoBean.setSingleDoes(Double.parseDouble(dosage.getText().toString()));
            } catch (Exception e) {

                ToastUtils.showShort("用法用量填写错误");
                return;
            }

            drugRecordDtoBean.setDrugUsageDesc(usageWay.getText().toString());
            drugRecordDtoBean.setFrequencyDesc(usageTime.getText().toString());
            drugRecordDtoBean.setReason(usageReason.getText().toString());
            drugRecordDtoBean.setRemark(mRemarks.getText().toString());
            drugRecordDtoBean.setDrugDosage(Double.parseDouble(durgNumber.getText().toString()));
            drugRecordDtoBean.setFrequencyId(usageTime.getTag().toString());
            drugRecordDtoBean.setReasonId(usageReason.getTag().toString());

            // A route tag exists only after getTypeList or the route dialog has set one.
            if (usageWay.getTag() != null) {
                drugRecordDtoBean.setUsageId(usageWay.getTag().toString());
            }

            // 已开具相同药品时提示是否覆盖
            if (drugDetailsList != null) {
                for (CheckAdviceDetailsResEntity e : drugDetailsList) {
                    // The first existing entry whose code equals the selected drug's code opens
                    // the overwrite prompt. The record is posted with covert set only if the user
                    // confirms; otherwise the screen stays open.
                    if (!TextUtils.isEmpty(e.getDrugCode()) && !TextUtils.isEmpty(drugData.getItemListBean().getDrugCode())) {

                        if (e.getDrugCode().equals(drugData.getItemListBean().getDrugCode())) {
                            showOverPrescribe(new com.soldenia.common.byh.inter.Runnable<String>() {
                                @Override
                                public void runnable(String t) {

                                    usage.setCovert(true);
                                    usage.setDrugRecordDto(drugRecordDtoBean);
                                    EventBus.getDefault().post(usage);
                                    finish();
                                }
                            });

                            // Returning here prevents the plain post below from also running,
                            // because the prompt's confirm path posts and finishes on its own.
                            return;
                        }
                    }
                }
            }


            // Reached when there is no existing list or no matching code.
            usage.setDrugRecordDto(drugRecordDtoBean);
            EventBus.getDefault().post(usage);
            finish();
        }

        if (type == 2) {

            okType2();

        }


    }

    /**
     * Mode-2 counterpart of onClickOk: copies the form plus the record's xId, measure number and
     * minimum billing pack number into a CheckAdviceUpdateEntity, posts it and closes.
     */
    private void okType2() {


        CheckAdviceUpdateEntity updata = new CheckAdviceUpdateEntity();

        DrugRecordDtoBean drugRecordDtoBean = new DrugRecordDtoBean();
        drugRecordDtoBean.setCommonName(drugName.getTag().toString());
        // In mode 2 the days text has the form "N 天" (set by refreshView and getDays), so the part
        // before " 天" is parsed, e.g. "5 天" gives 5.
        drugRecordDtoBean.setCycle(Integer.parseInt(cycle.getText().toString().split(" 天")[0]));
        try {
            drugRecordDtoBean.setSingleDoes(Double.parseDouble(dosage.getText().toString()));
        } catch (Exception e) {

            ToastUtils.showShort("用法用量填写错误");
            return;
        }

        drugRecordDtoBean.setDrugUsageDesc(usageWay.getText().toString());
        drugRecordDtoBean.setFrequencyDesc(usageTime.getText().toString());
        drugRecordDtoBean.setReason(usageReason.getText().toString());
        drugRecordDtoBean.setRemark(mRemarks.getText().toString());
        drugRecordDtoBean.setDrugDosage(Double.parseDouble(durgNumber.getText().toString()));
        drugRecordDtoBean.setFrequencyId(usageTime.getTag().toString());

        if (usageReason.getTag() != null) {
            drugRecordDtoBean.setReasonId(usageReason.getTag().toString());
        }
        drugRecordDtoBean.setUsageId(usageWay.getTag().toString());
        drugRecordDtoBean.setMinBillPackingNum(minBillPackingNum);
        drugRecordDtoBean.setMeasureNum(measureNum);
        // xId is stored from the sticky record in updateDurgUsageData and identifies which entry
        // is updated.
        drugRecordDtoBean.setXId(xId);

        updata.setDrugRecordDto(drugRecordDtoBean);
        EventBus.getDefault().post(updata);
        finish();

    }


    private void postDrugDetaisList() {


        String appCode = VertifyDataUtil.getInstance().getAppCode();
        // The query uses the app code, this order number and admission id, plus two fixed
        // arguments.
        PreListEntity preListEntity = new PreListEntity(appCode, orderNum, admId, "", "2");
        MainModel util = new MainModel();
        // AutoDispose ties the subscription to this activity's lifecycle, so it is disposed along
        // with the screen.
        util.getPreList(preListEntity).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>(this) {
            @Override
            public void onReqNext(ResponseBody<List<CheckAdviceDetailsResEntity>> response) {
                drugDetailsList = response.getResult();


            }


            // Errors are swallowed, which leaves drugDetailsList null.
            @Override
            public void onError(Throwable e) {


            }
        });


    }

    private void hideReason() {
        reasonParent.setVisibility(View.GONE);

    }

    private void showReason() {
        reasonParent.setVisibility(View.VISIBLE);
    }

    private TextView tvAdd;
    private LinearLayout ll_worktable_time;
    private LinearLayout tvYongFaYongLiang;
    private LinearLayout drug_num_spe_parent;
    private View viewLin1;

    /**
     * Dispatches by view identity; the minus and plus buttons change the dose by one measureNum
     * step.
     */
    @Override
    public void onClick(View v) {

        if (v == usageWay) {
            showUsageWayDialog();
        }
        if (v == usageTime) {
            showUsageTimeDialog();
        }
        if (v == usageReason) {
            showUsageReasonDialog();
        }

        if (v == tvDelete) {
            // BigDecimal.valueOf works from each double's decimal string, so 0.3 minus 0.1 gives
            // exactly 0.2 rather than 0.19999999999999998. The result is floored at 0, e.g. a dose
            // of 0.1 with a step of 0.25 becomes 0.0.
            BigDecimal bigDecimal = BigDecimal.valueOf(singleDoes);
            BigDecimal bigDecimal1 = BigDecimal.valueOf(measureNum);

            double result = bigDecimal.subtract(bigDecimal1).doubleValue() <= 0d ?
                    0d : bigDecimal.subtract(bigDecimal1).doubleValue();
            singleDoes = result;
            // Setting the text runs the dosage watcher, which reparses singleDoes and requests a
            // new drug count.
            dosage.setText(format2(result));
        }

        if (v == tvAdd) {
            // The same exact decimal step upward, e.g. 0.5 plus 0.25 gives 0.75; no upper bound is
            // applied here.
            double result = singleDoes = BigDecimal.valueOf(singleDoes).add(BigDecimal.valueOf(measureNum)).doubleValue();
            dosage.setText(format2(result));
        }

    }

    public double add(double v, double v2) {
        return v + v2;
    }

    public double delet(double v, double v2) {
        return v - v2;
    }

    /*超出整数位或小数位限制时，返回空字符串*/
    public class DecimalDigitsInputFilter implements InputFilter {
        /**
         * Matches up to the given number of integer digits, then optionally a dot followed by up
         * to the given number of decimal digits.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsInteger, int digitsDecimal) {
            // With (9, 9), "123456789.5" matches and "1234567890" does not; an empty string and
            // "5." also match, so clearing the field or typing a trailing dot is allowed.
            mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsInteger, digitsDecimal));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // When the inserted text is "." and the field is empty, "0." is inserted instead.
            if (".".equals(source) && "".equals(dest.toString())) {
                return "0" + source;
            }
            String dValue = dest.toString();
            // Builds the text as it would look after the edit: an empty source means characters
            // dstart to dend are being deleted, and otherwise source is inserted at dstart.
            StringBuilder stringBuilder = new StringBuilder(dValue);
            // 删除时去掉被删除的部分，否则插入新输入的内容
            if ("".equals(source)) {
                stringBuilder.replace(dstart, dend, "");
            } else {
                stringBuilder.insert(dstart, source);
            }
            String dValue2 = stringBuilder.toString();

            Matcher matcher = mPattern.matcher(dValue2);
            // Per the InputFilter contract, returning "" drops the edit and returning null accepts
            // it unchanged, e.g. a tenth decimal digit is dropped.
            if (!matcher.matches()) {
                return "";
            }

            return null;
        }

    }


    /**
     * Asks whether to overwrite a drug that is already prescribed; cancel does nothing, and
     * confirm runs callBack.
     */
    private void showOverPrescribe(com.soldenia.common.byh.inter.Runnable<String> callBack) {
        new AlertDialog.Builder(this)
                .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
                .setMessage(StringsUtils.getString(R.string.mediccloud_gaijiyaofangshideyaopinyikaiju_shifoufugai))
                .setNegativeButton(StringsUtils.getString(R.string.commbyh_quxiao), (dialog, which) -> {

                })
                .setPositiveButton(StringsUtils.getString(R.string.commbyh_queding), (dialog, which) -> {
                    if (callBack != null) {
                        callBack.runnable("");
                    }
                })

                .show();

    }

    /**
     * 显示用药途径条目
     */
    private void showUsageWayDialog() {
        // Nothing is shown until getTypeList has filled the route list.
        if (usageListBeans.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        // Maps each shown description back to its id; if two entries share a description, only the
        // last id is kept.
        final HashMap<String, String> idMap = new HashMap<>();
        for (UsageListBean item : usageListBeans) {
            names.add(item.getUsageDesc());
            idMap.put(item.getUsageDesc(), item.getXId());
        }
        commonShowDialog(names, usageWay, StringsUtils.getString(R.string.mediccloud_jiyaotujing), new com.soldenia.common.byh.inter.Runnable<String>() {
            @Override
            public void runnable(String t) {
                // Because usageWay is passed as the view, commonShowDialog sets its text after
                // this tag is stored.
                usageWay.setTag(idMap.get(t));
            }
        });

    }

    /**
     * -1 means no frequency rate is known yet, and postDrugNum does nothing while it holds this
     * value. The frequency dialog, commonShowDialog and getTypeList set it.
     */
    private double converRate = -1;

    /**
     * 显示频次条目
     */
    private void showUsageTimeDialog() {
        if (frequencyListBeans.size() == 0) {
            return;
        }
        // The entry whose description equals the current frequency text is marked checked so the
        // list shows the current choice, and all others are cleared.
        String timeString = usageTime.getText().toString();
        for (FrequencyListBean item : frequencyListBeans) {
            item.getFrequencyDesc();
            if (!TextUtils.isEmpty(timeString) && timeString.equals(item.getFrequencyDesc())) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
        }
        NDEBottomDrugListDialog.with(viewLin1, this).bindListener(new NDEBottomDrugDialogSpe.OnClickItem() {
            @Override
            public void click(FrequencyListBean item) {
                // converRate is set before setText because setText fires the usageTime watcher,
                // whose postDrugNum call needs the new rate.
                usageTime.setTag(item.getFrequencyId());
                converRate = item.getFrequencyRate();
                usageTime.setText(item.getFrequencyDesc());
            }

        }).bindData(frequencyListBeans).show();
    }

    /**
     * 显示原因条目
     */
    private void showUsageReasonDialog() {
        // Nothing is shown until getTypeList has filled the reason list, which always starts with
        // the "无" entry.
        if (reasonListBeans.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        final HashMap<String, String> idMap = new HashMap<>();
        for (ReasonListBean item : reasonListBeans) {
            names.add(item.getReasonDesc());
            idMap.put(item.getReasonDesc(), item.getReasonId());
        }
        // No view is passed here, so the callback writes the text itself; this lets "无" display as
        // empty.
        commonShowDialog(names, null, StringsUtils.getString(R.string.mediccloud_liyou), new com.soldenia.common.byh.inter.Runnable<String>() {
            @Override
            public void runnable(String itemName) {
                // "无" is the placeholder that getTypeList puts first, with the id ""; choosing it
                // clears the reason text and sets the tag to "".
                if (itemName.equals("无")) {
                    usageReason.setText("");
                } else {
                    usageReason.setText(itemName);
                }
                usageReason.setTag(idMap.get(itemName));
            }
        });

    }

    /**
     * 显示条目的弹框
     */
    public void commonShowDialog(final List<String> names, final TextView view, String title, com.soldenia.common.byh.inter.Runnable<String> callBack) {

        // Shows names on a wheel; a selection runs callBack, then writes the chosen text to view
        // if one was given, then closes the dialog.
        WheelDialog wheelDialog = new WheelDialog(getMContext(), "");


        wheelDialog.setLabels(names);
        wheelDialog.setOnWheelSelectListener((position, itemName) -> {
            // Only a dialog whose title is the frequency string updates converRate, and it relies
            // on names being in the same order as frequencyListBeans.
            if (title.equals(StringsUtils.getString(R.string.mediccloud_pinci))) {
                converRate = frequencyListBeans.get(position).getFrequencyRate();
            }

            // The callback runs before view.setText, so tags are stored before any text watcher on
            // that view fires.
            if (callBack != null) {
                callBack.runnable(itemName);
            }

            if (null != view) {
                view.setText(itemName);
            }
            wheelDialog.dismiss();
        });
        // Reads the dialog's private confirm button by reflection to recolor it, which depends on
        // WheelDialog having a field named tv_success.
        TextView tvConfirm = (TextView) ReflectUtils.reflect(wheelDialog).field("tv_success").get();
        tvConfirm.setTextColor(Color.parseColor("#5863DE"));

        wheelDialog.show();
        // With cancelable off, the back key and outside taps do not close the dialog.
        wheelDialog.setCancelable(false);
    }

    /**************
     * get type
     *****************/
    public void postType(String code) {
        // Asks the presenter for the route, frequency and reason dictionaries of this drug code;
        // the reply arrives in getTypeList.
        p.getTypeList(code);
    }

    /**
     * Requests a drug count only when a dose, a days text not ending in ".", a frequency text and
     * a known rate are all present; each missing piece makes it return quietly.
     */
    public void postDrugNum() {

        if (TextUtils.isEmpty(dosage.getText())) {//剂量
            return;
        }
        if (TextUtils.isEmpty(cycle.getText())) {//天数
            return;
        }
        if (cycle.getText().toString().substring(cycle.getText().length() - 1).equals(".")) {
            return;
        }
        if (TextUtils.isEmpty(usageTime.getText())) {
            return;
        }

        if (converRate == -1) {
            return;
        }

        // amount is null unless the mode-2 refresh has set it.
        CountDrugDayEntity entity = new CountDrugDayEntity(singleDoes, converRate, amount);
        p.countDrugDay(entity);

    }

    /**
     * Being sticky, this receives a record posted before the screen subscribed, and it removes the
     * event afterwards so the same record is not delivered again. refreshView runs before postType
     * so that getTypeList already sees the record's frequency text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void updateDurgUsageData(CheckAdviceDetailsResEntity resEntity) {

        refreshView(resEntity);
        xId = resEntity.getxId();
        postType(resEntity.getDrugCode());
        EventBus.getDefault().removeStickyEvent(resEntity);
        isNewAdd = false;
        switchReason();
    }

    /**
     * Receives DrugAdviceItemBean events but takes no action on them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void addDurgUsageData(DrugAdviceItemBean resEntity) {

    }

    private boolean isNewAdd;
    DrugAdviceItemBean drugData;
    private String drugFrom;
    private String xId;


    /**
     * Mode-1 fill from a catalogue item: the dose starts at one measureNum, and the name, spec,
     * units and pack number are copied.
     */
    private void refreshView(DrugAdviceItemBean resEntity) {

        type = 1;

        InputUtils.noZero(dosage, String.valueOf(resEntity.getItemListBean().getMeasureNum()).length());

        drugName.setText(String.format("%s（%s）", resEntity.getItemListBean().getProductName(), resEntity.getItemListBean().getCommonName()));
        dosage.setText(format2(resEntity.getItemListBean().getMeasureNum()));

        drugName.setTag(resEntity.getItemListBean().getCommonName());

        drugSpec.setText("规格：" + resEntity.getItemListBean().getDrugSpec());
        usageSpec.setText(resEntity.getItemListBean().getMeasureUnit());
        durgNumberSpec.setText(resEntity.getItemListBean().getWholePackingUnit());

        minBillPackingNum = resEntity.getItemListBean().getMinBillPackingNum();
        measureNum = resEntity.getItemListBean().getMeasureNum();

        // Reparses and re-renders the dose so that singleDoes matches the field, e.g. a measureNum
        // of 0.5 shows "0.5".
        if (!TextUtils.isEmpty(dosage.getText().toString())){
            try {
                singleDoes =Double.parseDouble(dosage.getText().toString());
                dosage.setText(format2(singleDoes));
            } catch (Exception e) {
            }
        }

        // A non-empty cycle is normalised to its integer form, e.g. "07" becomes "7".
        if (!TextUtils.isEmpty(cycle.getText().toString())){
                days =Integer.parseInt(cycle.getText().toString());
                cycle.setText(String.valueOf(days));
        }


    }

    private TextView tvDelete;
    private int type;
    private String dosage_hn;

    /**
     * Mode-2 fill from an existing record. It also restores the frequency, reason and route ids as
     * tags, so okType2 can send them unchanged if the user does not pick again.
     */
    private void refreshView(CheckAdviceDetailsResEntity resEntity) {

        type = 2;

        amount = resEntity.getAmount();
        minBillPackingNum = resEntity.getMinBillPackingNum();
        measureNum = resEntity.getMeasureNum();
        drugName.setText(String.format("%s（%s）", resEntity.getProductName(), resEntity.getCommonName()));

        drugName.setTag(resEntity.getCommonName());

        drugSpec.setText("规格：" + resEntity.getDrugSpec());
        Double aDouble = resEntity.getSingleDoes();
        String s = aDouble.toString();

        dosage.setText(String.valueOf(resEntity.getSingleDoes()));
        usageWay.setText(resEntity.getDrugUsageDesc());
        usageTime.setText(resEntity.getFrequencyDesc());
        // The record's days are not used: the field is reset here and again below to "0 天" until
        // getDays writes a new value.
        cycle.setText("0");
        usageReason.setText(resEntity.getReason());
        durgNumber.setText("" + resEntity.getDrugNum());

        mRemarks.setText(resEntity.getRemark());

        usageSpec.setText(resEntity.getMeasureUnit());
        durgNumberSpec.setText(resEntity.getWholePackingUnit());


        usageTime.setTag(resEntity.getFrequencyId());
        usageReason.setTag(resEntity.getReasonId());
        usageWay.setTag(resEntity.getUsageId());


        oriWay = resEntity.getDrugUsageDesc();

        try {
            singleDoes = Double.parseDouble(dosage.getText().toString());
        } catch (Exception e) {
        }

        // Ends in the "N 天" form that okType2 splits on.
        days = 0;
        dosage.setText(format2(singleDoes));
        cycle.setText(String.valueOf(days) + " 天");


    }


    @Override
    public void getTypeList(DrugUsageDicResEntity res) {

        // Replaces the frequency and route lists but appends to the reason list.
        frequencyListBeans = res.getFrequencyList();


        // A "无" entry with an empty id goes ahead of the server reasons, so the reason dialog can
        // clear a choice; it is also the default reason tag below.
        ReasonListBean nowNull = new ReasonListBean();
        nowNull.setReasonId("");
        nowNull.setReasonCode("");
        nowNull.setReasonDesc("无");


        reasonListBeans.add(nowNull);
        reasonListBeans.addAll(res.getReasonList());
        usageListBeans = res.getUsageList();

        // When no frequency is shown, the first frequency and route become the defaults. setText
        // fires the watcher before converRate is set on the line that follows it, so the explicit
        // postDrugNum afterwards is the call that runs with the new rate.
        if (TextUtils.isEmpty(usageTime.getText().toString().trim())) {
            usageTime.setText(frequencyListBeans.get(0).getFrequencyDesc());
            usageTime.setTag(frequencyListBeans.get(0).getFrequencyId());
            usageReason.setTag(reasonListBeans.get(0).getReasonId());
            usageWay.setText(usageListBeans.get(0).getUsageDesc());
            usageWay.setTag(usageListBeans.get(0).getXId());
            converRate = frequencyListBeans.get(0).getFrequencyRate();
            postDrugNum();
        } else {
            // Otherwise the rate is found by matching the record's frequency text; if nothing
            // matches, converRate keeps its earlier value.
            for (FrequencyListBean frequencyListBean : frequencyListBeans) {
                if (frequencyListBean.getFrequencyDesc().equals(usageTime.getText().toString())) {
                    converRate = frequencyListBean.getFrequencyRate();
                }
            }
            postDrugNum();
        }


    }

    @Override
    public void getDrugNum(Double res) {
        // intValue truncates toward zero, e.g. 2.7 shows as "2".
        durgNumber.setText(res.intValue() + "");
        durgNumberSpec.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDays(Integer res) {

        if (res == null) {
            // A null count shows "0 天", which keeps the "N 天" form that okType2 parses.
            cycle.setText("0" + " 天");
        } else {
            cycle.setText(res + " 天");
        }


    }

}
