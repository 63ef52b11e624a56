/*
 * Renders the checked-advice drug list. The row layout and the fields shown come from the static
 * SelectCategoryDrugActivity.currentType, which this adapter shares with that activity, so every
 * row follows the current category rather than anything on the item. XI_YAO and ZhongCheng_Yao
 * rows are bound by convertXY, and ZC_YAO and KE_LI_Yao rows by convertZY. Edit and delete taps go
 * out through the adapter's child-click listener. Registered Runnables run after setNewData and
 * remove, so callers can react to the list changing.
 */
package com.tormeria.doctor.medicloud.adapter;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.soldenia.common.byh.widget.KeepTwoDecimalsView;
import com.soldenia.common.util.StringsUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckAdviceAdpater extends BaseQuickAdapter<CheckAdviceDetailsResEntity, BaseViewHolder> {
    /**
     * Starts true, so the edit and delete buttons are visible until isShowEdit(false) is called.
     */
    private boolean isEdit = true;

    public CheckAdviceAdpater(List<CheckAdviceDetailsResEntity> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<CheckAdviceDetailsResEntity>() {
            @Override
            protected int getItemType(CheckAdviceDetailsResEntity entity) {
                // Falls back to type 0 when no category is selected. convert reads currentType
                // directly, so it must be set before rows are bound.
                return SelectCategoryDrugActivity.currentType == null ? 0 : SelectCategoryDrugActivity.currentType.getType();
            }
        });

        getMultiTypeDelegate().registerItemType(SelectCategoryDrugActivity.XI_YAO, R.layout.mediccloud_checkadvice_rv_item);
        getMultiTypeDelegate().registerItemType(SelectCategoryDrugActivity.ZhongCheng_Yao, R.layout.mediccloud_checkadvice_rv_item);
        getMultiTypeDelegate().registerItemType(SelectCategoryDrugActivity.ZC_YAO, R.layout.mediccloud_checkadvice_rv_item_zy);
        getMultiTypeDelegate().registerItemType(SelectCategoryDrugActivity.KE_LI_Yao, R.layout.mediccloud_checkadvice_rv_item_zy);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {
        helper.addOnClickListener(R.id.worktable_edit);
        helper.addOnClickListener(R.id.worktable_delete);
        helper.setText(R.id.commonName, item.getCommonName());

        // INVISIBLE keeps the buttons' space, so row content does not shift when editing is
        // toggled.
        helper.getView(R.id.worktable_edit).setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.worktable_delete).setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);

        if((SelectCategoryDrugActivity.currentType.getType() == SelectCategoryDrugActivity.XI_YAO) ||(SelectCategoryDrugActivity.currentType.getType() == SelectCategoryDrugActivity.ZhongCheng_Yao))
        {
            convertXY(helper,item);
            helper.setText(R.id.commonName, item.getCommonName());
            helper.setText(R.id.commonNumber, "x "+ item.getDrugDosage());
        }
        // This check is separate from the one above. A type matching neither check leaves only the
        // common name and the buttons bound.
        if(SelectCategoryDrugActivity.currentType.getType() == SelectCategoryDrugActivity.ZC_YAO||(SelectCategoryDrugActivity.currentType.getType() == SelectCategoryDrugActivity.KE_LI_Yao))

        {
            convertZY(helper, item);
        }
    }
    private void convertXY(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {
        // A missing usage text is built from the single dose plus the minimum billing unit and
        // written back onto the item, so later reads see it. For example, dose "2" and unit "mg"
        // give "2mg".
        if(TextUtils.isEmpty(item.getUsageDesc())){
            item.setUsageDesc(item.getSingleDoes()+item.getMinBillPackingUnit());
        }

        if(TextUtils.isEmpty(item.getDrugSpec())){
            helper.getView(R.id.drugSpec).setVisibility(View.GONE);
            helper.setText(R.id.drugSpec,"规格：");
        }else {
            helper.getView(R.id.drugSpec).setVisibility(View.VISIBLE);
            helper.setText(R.id.drugSpec, "规格："+item.getDrugSpec());
        }
        // The price view is initialised from itemPrice first; the check below may then overwrite
        // its text.
        KeepTwoDecimalsView mKeepTwoDecimalsView = (KeepTwoDecimalsView) helper.getView(R.id.price);
        mKeepTwoDecimalsView.initData(item.getItemPrice());
        helper.setText(R.id.usage, StringsUtils.getString(R.string.mediccloud_yongfayongliang_) + item.getUsageDesc());
        helper.setText(R.id.remarks, StringsUtils.getString(R.string.mediccloud_beizhu_) + item.getRemark());
        // Only when priceDrugDosage is non-empty and has no "*" is the price text replaced with
        // price times dosage. For example, price 3.5 and dosage 2 give "¥ 3.5*2".
        if (!TextUtils.isEmpty(item.getPriceDrugDosage()) && !item.getPriceDrugDosage().contains("*")) {
            helper.setText(R.id.price, "¥ " + item.getPrice() + "*" + item.getDrugDosage());
        }
    }

    private void convertZY(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {
        helper.setText(R.id.zy_single_doasge, "规格："+item.getDrugSpec());
        helper.setText(R.id.zy_price, "剂量："+item.getSingleDoes()+item.getMeasureUnit());
        helper.setText(R.id.useWay, "用法："+item.getDrugUsageDesc());
        helper.setText(R.id.remarks, StringUtils.getString(R.string.mediccloud_yaopinbeizhu)+"："+item.getRemark());
        // In this library, setGone shows the view when the flag is true, so the remarks line
        // appears only when a remark exists.
        helper.setGone(R.id.remarks,!TextUtils.isEmpty(item.getRemark()));
    }

    /**
     * Updates edit-button visibility for every row by rebinding the whole list.
     */
    public void isShowEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Observers run in the order they were added, each one on every data change below.
     */
    private List<Runnable> dataObserver = new ArrayList<>();

    public void addDataObserver(Runnable runnable) {
        dataObserver.add(runnable);
    }

    @Override
    public void setNewData(List<CheckAdviceDetailsResEntity> data) {
        // Observers run after the base class has swapped in the data, so they see the new list.
        super.setNewData(data);
        notifyDataObserver();
    }

    @Override
    public void remove(int position) {
        // Only setNewData and remove trigger the observers; other base-class changes such as
        // addData do not.
        super.remove(position);
        notifyDataObserver();
    }

    private void notifyDataObserver() {
        for (Runnable runnable : dataObserver) {
            runnable.run();
        }
    }
}
