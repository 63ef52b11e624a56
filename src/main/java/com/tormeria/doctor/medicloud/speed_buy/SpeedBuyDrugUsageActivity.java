/*
 * Lets the user edit the usage and dosage of one drug in a quick purchase and sends the edited
 * record back over EventBus. A sticky CheckAdviceDetailsResEntity fills the form through
 * updateDurgUsageData and refreshView. postType then loads the frequency, usage-route and reason
 * lists, from a same-day SharedPreferences cache or from the presenter, and getTypeList picks the
 * active frequency rate. postDrugNum derives the course length in days from the total amount, the
 * single dose and the frequency rate. It runs again whenever the dose text or the frequency text
 * changes, so converRate must be set before the frequency text is changed. The submit button
 * validates the form, and okType2 builds a DrugRecordDtoBean, posts it wrapped in a
 * CheckAdviceUpdateEntity, and closes the screen.
 */
package com.tormeria.doctor.medicloud.speed_buy;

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

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.dialog.NDEBottomDrugDialogSpe;
import com.tormeria.doctor.medicloud.dialog.NDEBottomDrugListDialog;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.CountDrugDayEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.tormeria.doctor.medicloud.entity.res.FrequencyListBean;
import com.tormeria.doctor.medicloud.entity.res.ReasonListBean;
import com.tormeria.doctor.medicloud.entity.res.UsageListBean;
import com.tormeria.doctor.medicloud.presenter.DrugUsagePresenter;
import com.tormeria.doctor.medicloud.v.DrugUsageView;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.util.TimeUtil;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.widget.WheelDialog;
import com.soldenia.util.common.SPUtils;

import java.lang.reflect.Type;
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
 * 快速购药的用法用量修改
 */
public class SpeedBuyDrugUsageActivity  extends MvpActivity<DrugUsageView, DrugUsagePresenter> implements DrugUsageView, View.OnClickListener {

    /**
     * Frequency options for the bottom list dialog; each supplies the rate used when computing
     * days.
     */
    private List<FrequencyListBean> frequencyListBeans = new ArrayList<>();
    /**
     * Reason options; getTypeList adds a "无" entry with an empty id to this list.
     */
    private List<ReasonListBean> reasonListBeans = new ArrayList<>();
    /**
     * Usage-route options shown in the wheel dialog, keyed by description to their XId.
     */
    private List<UsageListBean> usageListBeans = new ArrayList<>();

    /**
     * Rate of the currently chosen frequency; -1 means no rate is known yet, and postDrugNum then
     * skips the day calculation.
     */
    private double converRate = -1.0;
    private int days = 0;

    /**
     * Step used by the add and delete buttons to raise or lower the single dose; it is also sent
     * back unchanged on submit.
     */
    private double measureNum = 0;//最小计量数量
    private double minBillPackingNum = 0;//最小包装数量
    /**
     * Kept in step with the dosage field by its text watcher, the +/- buttons and refreshView;
     * postDrugNum reads it instead of the text.
     */
    private double singleDoes = 0;//单次用量


    /**
     * Starts this screen with the request id, the boolean flag and the adm id as extras under
     * "orderNumber", "isFirst" and "admId".
     */
    public static void startSelf(Context context, String requestId, boolean cFormat, String reasons, String admId) {
        Intent intent = new Intent(context, SpeedBuyDrugUsageActivity.class);
        intent.putExtra("orderNumber", requestId);
        intent.putExtra("isFirst", cFormat);
        intent.putExtra("admId", admId);
        context.startActivity(intent);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_speed_buy_drug_usage;
    }

    @Override
    public void goStart() {
        // From API 23 on, this removes translucent bars, asks for dark status-bar icons and makes
        // both system bars transparent so the layout shows behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // findViews must run first because hideReason uses reasonParent, which is looked up there.
        findViews();
        hideReason();
    }

    private void findViews() {
        mIndexView = findViewById(R.id.worktable_index);
        mRemarks = findViewById(R.id.worktable_remarks);
        reasonParent = findViewById(R.id.worktable_reasonParent);
        usageWay = findViewById(R.id.worktable_usage);
        usageSpec = findViewById(R.id.tvYaoGuiGe);
        usageTime = findViewById(R.id.worktable_time);
        usageReason = findViewById(R.id.worktable_reason);
        drugName = findViewById(R.id.worktable_drugName);
        drugSpec = findViewById(R.id.worktable_drugSpec);
        dosage = findViewById(R.id.worktable_dosage);
        cycle = findViewById(R.id.worktable_cycle);
        durgNumber = findViewById(R.id.worktable_drugNumber);
        durgNumberSpec = findViewById(R.id.drug_num_spe);
        tvDelete = findViewById(R.id.tvDelete);
        tvAdd = findViewById(R.id.tvAdd);
        tvYongFaYongLiang = findViewById(R.id.tvYongFaYongLiang);
        tvDrugCode = findViewById(R.id.tv_drug_code);
        usageWay.setOnClickListener(this);
        usageTime.setOnClickListener(this);
        usageReason.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        findViewById(R.id.vLeftImage).setOnClickListener(v -> finish());

        // Submit handler: checks the required fields in order and shows a toast for the first one
        // that fails; only a fully valid form reaches okType2.
        tvYongFaYongLiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dosage.getText()) || TextUtils.isEmpty(cycle.getText())) {
                    ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingshurubitianxiang));
                    return;
                }
                // The single dose must parse as a number above zero, so "0", "0.0" and text that
                // fails to parse are all rejected here.
                String qty = dosage.getText().toString();
                try {
                    singleDoes = Double.parseDouble(qty.toString());
                    if (singleDoes <= 0){
                        ToastUtils.showShort("单次计量不能为0");
                        return;
                    }
                }catch (Exception e){
                    ToastUtils.showShort("单次计量请重新填写");
                    return;
                }


                // This catches an empty field or the literal text "0"; other zero forms such as
                // "0.0" get past this check.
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
                okType2();
            }
        });

            // Limits the dose field to at most nine digits before and nine after the decimal
            // point.
            dosage.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(9, 9)});

            dosage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text starting with "." is skipped, and parse failures are ignored, so
                    // singleDoes keeps its last valid value until the text parses again.
                    if (!TextUtils.isEmpty(s) && !s.toString().startsWith(".")) {
                        try {
                            // Each valid edit, including setText calls made by the +/- buttons and
                            // refreshView, recalculates the day count.
                            singleDoes = Double.parseDouble(s.toString());
                            postDrugNum();
                        }catch (Exception e){

                        }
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
                    // Fires after every frequency change, so the caller must have updated
                    // converRate before setting this text.
                    postDrugNum();
                }
            });

            mRemarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the remark length as a counter out of 200.
                    mIndexView.setText(s.length() + "/200");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

    }


    TextView mIndexView;
    EditText mRemarks;
    LinearLayout reasonParent;
    TextView usageWay;
    TextView cycle;
    TextView usageTime;
    TextView usageReason;
    TextView drugName;
    TextView drugSpec;
    TextView usageSpec;
    EditText dosage;
    TextView durgNumber;
    TextView durgNumberSpec;
    /**
     * Tags on these views carry ids: drugName holds the common name, usageTime the frequency id,
     * usageWay the usage id and usageReason the reason id.
     */
    private TextView tvDelete;//减少一次用量
    private TextView tvAdd; //增加一次用量
    private LinearLayout tvYongFaYongLiang;     //用法用量提交
    private TextView tvDrugCode;     //通用编码
    String oriWay;

    /**
     * Receives the drug being edited as a sticky event, so data posted before this screen
     * subscribed is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void updateDurgUsageData(CheckAdviceDetailsResEntity data) {
        // The form is filled before the lists load because getTypeList picks default frequency and
        // usage only when the frequency text is still empty.
        refreshView(data);
        xId = data.getxId();
        postType(data.getDrugCode());
        // Removing the sticky event stops a later instance of this screen from receiving the same
        // drug again.
        EventBus.getDefault().removeStickyEvent(data);
    }

    // 更新页面数据
    private Double amount;
    /**
     * Copies the drug's values into the form and stores the total amount and packing numbers that
     * postDrugNum and okType2 need later.
     */
    private void refreshView(CheckAdviceDetailsResEntity data) {
        amount = data.getAmount();
        minBillPackingNum = data.getMinBillPackingNum();
        measureNum = data.getMeasureNum();
        drugName.setText(String.format("%s（%s）", data.getProductName(), data.getCommonName()));
        drugName.setTag(data.getCommonName());
        tvDrugCode.setText("通用编码 :  " + data.getDrugCode());
        drugSpec.setText("规格 :  " + data.getDrugSpec());
        // This setText and the frequency setText below trigger postDrugNum; while converRate is
        // still -1 the calculation returns early.
        dosage.setText(data.getSingleDoes() + "");
        usageWay.setText(data.getDrugUsageDesc());
        usageTime.setText(data.getFrequencyDesc());
        cycle.setText("0");
        usageReason.setText(data.getReason());
        durgNumber.setText("" + data.getDrugNum());
        mRemarks.setText(data.getRemark());
        usageSpec.setText(data.getMeasureUnit());
        durgNumberSpec.setText(data.getWholePackingUnit());
        usageTime.setTag(data.getFrequencyId());
        usageReason.setTag("");
        usageWay.setTag(data.getUsageId());


        oriWay = data.getDrugUsageDesc();

        // Reads the dose back from the field so singleDoes matches what was shown; if parsing
        // fails, the old value stays.
        try {
            singleDoes = Double.parseDouble(dosage.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cycle always ends up as "N 天"; okType2 and postDrugNum depend on that suffix format.
        days = 0;
        dosage.setText(format2(singleDoes));
        cycle.setText(String.valueOf(days) + " 天");

    }


    // 我的用法用量
    private void okType2() {
        // Builds the outgoing record from the form; the ids come from view tags set by
        // refreshView, getTypeList or the dialogs.
        CheckAdviceUpdateEntity bean = new CheckAdviceUpdateEntity();
        DrugRecordDtoBean bean2 = new DrugRecordDtoBean();
        bean2.setCommonName(drugName.getTag().toString());
        // Takes the day count from "N 天" by splitting on " 天", so for example "7 天" becomes 7.
        bean2.setCycle(Integer.parseInt(cycle.getText().toString().split(" 天")[0]));

        try {
            String s = dosage.getText().toString();
            bean2.setSingleDoes(Double.parseDouble(s));
        }catch (Exception e){
            ToastUtils.showShort("用法用量填写错误");
            return;
        }

        // The dose is parsed again here because the field may have changed after the submit checks
        // ran.
        bean2.setDrugUsageDesc(usageWay.getText().toString());
        bean2.setFrequencyDesc(usageTime.getText().toString());
        bean2.setReason(usageReason.getText().toString());
        bean2.setRemark(mRemarks.getText().toString());
        // The drug quantity text is sent as a double, for example "3" becomes 3.0.
        bean2.setDrugDosage(Double.parseDouble(durgNumber.getText().toString()));
        bean2.setFrequencyId(usageTime.getTag().toString());
        if (usageReason.getTag() != null)
            bean2.setReasonId("");
        bean2.setUsageId(usageWay.getTag().toString());
        bean2.setMinBillPackingNum(minBillPackingNum);
        bean2.setMeasureNum(measureNum);

        bean2.setXId(xId);
        bean.setDrugRecordDto(bean2);
        // The edited record goes back to whoever listens for CheckAdviceUpdateEntity, and the
        // screen closes straight away.
        EventBus.getDefault().post(bean);
        finish();
    }

    private String xId;
    // 点击事件--start
    @Override
    public void onClick(View view) {
        // These are independent if checks rather than else-if, but a click matches at most one
        // view.
        if (view == usageWay) {// 用法
            showUsageWayDialog();
        }
        if (view == usageTime) {// 频次
            showUsageTimeDialog();
        }
        if (view == usageReason) {// 用药原因
            showUsageReasonDialog();

        }

        // Lowers the dose by one measureNum step and stops at zero. BigDecimal avoids binary
        // drift: 0.3 minus 0.1 gives 0.2 here, whereas plain doubles give 0.19999999999999998.
        if (view == tvDelete){
            BigDecimal a1 = BigDecimal.valueOf(singleDoes);
            BigDecimal a2 = BigDecimal.valueOf(measureNum);
            double doubleValue = a1.subtract(a2).doubleValue();
            singleDoes = doubleValue <= 0 ? 0 : a1.subtract(a2).doubleValue();
            // Setting the text runs the dose watcher, which recalculates days; at a dose of 0
            // postDrugNum stops at its zero daily-use check.
            dosage.setText(format2( singleDoes));
        }

        // Raises the dose by one measureNum step using the same BigDecimal arithmetic, for example
        // 1.5 plus 0.5 gives 2.0.
        if (view == tvAdd){
            singleDoes = BigDecimal.valueOf(singleDoes).add(BigDecimal.valueOf(measureNum)).doubleValue();
            dosage.setText(format2( singleDoes));
        }

    }
    // 点击事件 --end

    // 用法 --start
    private void showUsageWayDialog() {
        // Does nothing until the dictionaries have loaded.
        if (usageListBeans.size() == 0) return;
        List<String> data = new ArrayList<>();
        HashMap<String, String> maps = new HashMap<>();
        for (UsageListBean bean : usageListBeans) {
            data.add(bean.getUsageDesc());
            // If two routes share a description, the later one's id wins in the map.
            maps.put(bean.getUsageDesc(), bean.getXId());
        }
        commonShowDialog(data, usageWay, StringsUtils.getString(R.string.mediccloud_jiyaotujing), new com.soldenia.common.byh.inter.Runnable<String>() {
            @Override
            public void runnable(String s) {
                 // The wheel returns only the label, so the map turns it back into the usage id
                 // stored on the view tag.
                 usageWay.setTag(maps.get(s));
            }
        });
    }
    // 用法--end

    // 频次 --start
    private void showUsageTimeDialog() {
        if (frequencyListBeans.size() == 0) return;

        // Marks only the option whose description equals the current frequency text as checked, so
        // the dialog opens on the current choice.
        String s = usageTime.getText().toString();
        for (FrequencyListBean bean: frequencyListBeans){
            if (TextUtils.isEmpty(s) || !s.equals(bean.getFrequencyDesc())){
                bean.setCheck(false);
            }else {
                bean.setCheck(true);
            }
        }


        NDEBottomDrugListDialog.with(tvYongFaYongLiang,this).bindListener(new NDEBottomDrugDialogSpe.OnClickItem() {
            @Override
            public void click(FrequencyListBean bean) {
                usageTime.setTag(bean.getFrequencyId());
                // converRate is set before setText because the text watcher on usageTime runs
                // postDrugNum at once with the rate it finds.
                converRate = bean.getFrequencyRate();
                usageTime.setText(bean.getFrequencyDesc());
            }
        }).bindData(frequencyListBeans).show();

    }
    // 频次 --end

    // 用药原因 --start
    private void showUsageReasonDialog() {
        // Does nothing while the reason list is empty.
        if (reasonListBeans.size() == 0) return;
        List<String> data = new ArrayList<>();
        final HashMap<String, String> maps = new HashMap<>();
        for (ReasonListBean bean : reasonListBeans) {
            data.add(bean.getReasonDesc());
            maps.put(bean.getReasonDesc(), bean.getReasonId());
        }
        // No target view is passed because the callback sets the text itself, turning the "无"
        // entry into an empty reason.
        commonShowDialog(data, null, StringsUtils.getString(R.string.mediccloud_liyou), new com.soldenia.common.byh.inter.Runnable<String>() {
            @Override
            public void runnable(String s) {
                if(s.equals("无")){
                    usageReason.setText("");
                }else {
                    usageReason.setText(s);
                }

                // The "无" entry maps to an empty id.
                usageReason.setTag(maps.get(s));
            }
        });
    }
    // 用药原因 --end
    
    // 弹框显示
    public void commonShowDialog(final List<String> labels, final TextView text, final String title, final com.soldenia.common.byh.inter.Runnable<String> runn) {
        // Shared wheel picker: the selection runs the callback first, then writes the label into
        // text when one is given, then closes.
        final WheelDialog mWheelDialog = new WheelDialog(getMContext(), "");
        mWheelDialog.setLabels(labels);
        mWheelDialog.setOnWheelSelectListener((index, label) -> {
            // For a picker titled with the frequency string, the rate is taken by index from
            // frequencyListBeans, so the labels must be in the same order as that list.
            if (title.equals(StringsUtils.getString(R.string.mediccloud_pinci))){
                converRate = frequencyListBeans.get(index).getFrequencyRate();
            }
            if (runn != null) runn.runnable(label);
            if (text != null) text.setText(label);
            mWheelDialog.dismiss();
        });
        // 修改文本颜色
        TextView tv = ReflectUtils.reflect(mWheelDialog).field("tv_success").get();
        tv.setTextColor(Color.parseColor("#5863DE"));
        mWheelDialog.show(); //显示出滚轮选择控件

        // After this the picker can only be closed by making a selection.
        mWheelDialog.setCancelable(false);
    }

    /**
     * 根据单次用量和频次计算用药天数
     */
    public void postDrugNum() {
        // Returns without change unless dose, cycle and frequency are present and a frequency rate
        // is known.
        if (TextUtils.isEmpty(dosage.getText())) {
            return;
        }

        if (TextUtils.isEmpty(cycle.getText())) {
            return;
        }

        // Stops when the cycle text ends in a decimal point.
        String substring = cycle.getText().toString().substring(cycle.getText().length()-1);
        if (substring.equals(".")){
            return;
        }

        if (TextUtils.isEmpty(usageTime.getText())) {
            return;
        }

        if (converRate == -1 ){
            return;
        }

        // Days = ceil(amount / (single dose × daily rate)). For example, amount 20, dose 1.5 and
        // rate 2 give 20 / 3.0 = 6.67, which shows as 7 天.
        CountDrugDayEntity bean = new CountDrugDayEntity(singleDoes,converRate,amount);
        BigDecimal a1 = BigDecimal.valueOf(bean.getSingleDoes());
        BigDecimal a2 = BigDecimal.valueOf(bean.getConverRate());
        BigDecimal a3 = BigDecimal.valueOf(bean.getAmount());
        // a4 is the daily usage; a zero dose or a zero rate leaves the previous day count in
        // place.
        BigDecimal a4 = a2.multiply(a1);
        // 每日用量为0时无法计算天数
        if (a4.signum() == 0) {
            return;
        }
        // The 0 passed to divide is BigDecimal.ROUND_UP. The quotient keeps amount's scale, for
        // example 6.7, and setScale then rounds it up again to whole days.
        int i = a3.divide(a4,0).setScale(0, BigDecimal.ROUND_UP).intValue();
        cycle.setText(i + " 天");

    }

    // 获取下拉列表
    public void postType(String drugCode) {
        // The dictionaries are fetched at most once per calendar day: when the stored "freqTime"
        // equals today's date, the cached lists are used.
        String freqTime = SPUtils.getSharedStringData(this, "freqTime");
        if (freqTime.equals(TimeUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd"))) {//如果字典表时间是今天不执行
            getTypeList(null);
        } else {
            // Otherwise the presenter loads the dictionaries for this drug code.
            p.getTypeList(drugCode);
        }
    }

    @Override
    public void getTypeList(DrugUsageDicResEntity data) {
        // Placeholder "无" reason with an empty id; the reason dialog turns it into an empty reason
        // text.
        ReasonListBean bean2 = new ReasonListBean();
        bean2.setReasonId("");
        bean2.setReasonCode("");
        bean2.setReasonDesc("无");

        if (data == null) {
            // Cached lists written by the branch below on an earlier load; the reasons are not
            // cached and come from a fixed list of three entries.
            String freqData = SPUtils.getSharedStringData(this, "zk-use-freq");
            String usage = SPUtils.getSharedStringData(this, "zk-use-way");
            Type freqListType = new TypeToken<List<FrequencyListBean>>() {
            }.getType();
            Type useListType = new TypeToken<List<UsageListBean>>() {
            }.getType();
            Type reaListType = new TypeToken<List<ReasonListBean>>() {
            }.getType();
            frequencyListBeans = GsonUtils.fromJson(freqData, freqListType);
            usageListBeans = GsonUtils.fromJson(usage, useListType);
            reasonListBeans = GsonUtils.fromJson("[{\"reasonCode\":\"lnb\",\"reasonDesc\":\"慢性病需长期用药\",\"reasonId\":\"1\"},{\"reasonCode\":\"mxb\",\"reasonDesc\":\"老年病需长期用药\",\"reasonId\":\"2\"},{\"reasonCode\":\"bqxy\",\"reasonDesc\":\"病情需要需长期用药\",\"reasonId\":\"3\"}]", reaListType);
            // In the cached path the "无" entry is placed last; in the server path it comes first.
            reasonListBeans.add(bean2);
        } else {
            // Saves the server's frequency and usage lists and stamps today's date so that loads
            // later today skip the request.
            String freqData = GsonUtils.toJson(data.getFrequencyList());
            SPUtils.setSharedStringData(this, "zk-use-freq", freqData);
            frequencyListBeans = data.getFrequencyList();
            reasonListBeans.add(bean2);
            reasonListBeans.addAll(data.getReasonList());
            String useData = GsonUtils.toJson(data.getUsageList());
            SPUtils.setSharedStringData(this, "zk-use-way", useData);
            usageListBeans = data.getUsageList();
            SPUtils.setSharedStringData(this, "freqTime", TimeUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
        // An empty frequency means no prior choice, so the first frequency and the first usage
        // route become the defaults; both lists must be non-empty here.
        if (TextUtils.isEmpty(usageTime.getText().toString().trim())) {
            usageTime.setText(frequencyListBeans.get(0).getFrequencyDesc());
            usageTime.setTag(frequencyListBeans.get(0).getFrequencyId());
            usageReason.setTag("");
            usageWay.setText(usageListBeans.get(0).getUsageDesc());
            usageWay.setTag(usageListBeans.get(0).getXId());

            // Set before postDrugNum so the day count uses the default frequency's rate.
            converRate = frequencyListBeans.get(0).getFrequencyRate();
            postDrugNum();

        } else {
            // For an existing frequency text, the rate comes from the option with the same
            // description; if none matches, converRate stays as it was.
            for (FrequencyListBean bean: frequencyListBeans){
                if (bean.getFrequencyDesc().equals(usageTime.getText().toString()) ){
                    converRate = bean.getFrequencyRate();
                }
            }
            postDrugNum();
        }

    }

    /**
     * Shows the reason section once the cycle reads 7 or more days and hides it when the text is
     * empty or fails to parse; the number is taken either before "天" or from the whole text.
     */
    private void switchReason() {
        int daysLong = 0;
        if (TextUtils.isEmpty(cycle.getText())) {
            hideReason();
        } else {
            String substring = cycle.getText().toString();
            if (substring.contains("天")){
                String[] admIds = substring.split("天");
                try {
                    daysLong = Integer.valueOf(admIds[0]);
                }catch (Exception e){
                    hideReason();
                }

            }else {
                try {
                    daysLong = Integer.valueOf(cycle.getText().toString());
                }catch (Exception e){
                    hideReason();
                }


            }
            // Below 7 days the section keeps whatever visibility it already had.
            if (daysLong >= 7) {
                showReason();
            }

        }
    }

    @Override
    public void getDrugNum(Double drugNum) {
        // Shows only the integer part, so 2.9 is displayed as 2, and reveals the packing unit
        // label.
        durgNumber.setText(drugNum.intValue() + "");
        durgNumberSpec.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDays(Integer days) {
        // A null day count is shown as "0 天", keeping the "N 天" format that okType2 parses.
        if(days == null){
            cycle.setText("0 天");
        }else {
            cycle.setText(days + " 天");
        }
    }


    /**
     * Plain Double text, so 2 is shown as "2.0".
     */
    public String format2(double value) {
        return String.valueOf(value);
    }
    private void hideReason() {
        reasonParent.setVisibility(View.GONE);
    }

    private void showReason() {
        reasonParent.setVisibility(View.VISIBLE);
    }

    public double add(double a1,double a2){
        return a1 + a2;
    }

    public double delet(double a1,double a2){
        return a1 - a2;
    }

    /**
     * Input filter that rejects any edit whose resulting text would not match a limited decimal
     * pattern.
     */
    private class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        /**
         * @param digitsBeforeZero 小数点前的位数
         * @param digitsAfterZero  小数点后的位数
         */
        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {

            // With (9, 9) this accepts "123.45", "12." and "", but rejects "1.2.3" and ten digits
            // before the point.
            mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsBeforeZero, digitsAfterZero));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A "." typed into an empty field is replaced by "0.", so the field never starts with
            // a bare point.
            if (".".equals(source) && "".equals(dest.toString())) {
                return "0.";
            }

            // Rebuilds the text the edit would produce: a deletion removes the range, and an
            // insertion places source at dstart.
            StringBuilder dtmp = new StringBuilder(dest);
            if ("".equals(source)) {
                dtmp.replace(dstart, dend, "");//删除数字或小数点
            } else {
                dtmp.insert(dstart, source);//插入数字或小数点
            }

            Matcher matcher = mPattern.matcher(dtmp.toString());
            // Returning "" discards the typed input, so the field keeps its previous text.
            if (!matcher.matches()) {
                return "";
            }

            // Returning null accepts the edit unchanged.
            return null;
        }
    }
}
