/*
 * Shows check-advice rows with name, spec, dose, usage, remark and price, plus edit and delete
 * buttons whose clicks reach the host through the child-click listener. isShowEdit switches those
 * buttons for every row at once. Code registered with addDataObserver runs after setNewData or
 * remove, so a caller can react to list changes made through those two paths.
 */
package com.tormeria.doctor.medicloud.adapter.bgzy;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.soldenia.common.byh.widget.KeepTwoDecimalsView;

import java.util.ArrayList;
import java.util.List;

public class BGZyCheckAdviceAdpater extends BaseQuickAdapter<CheckAdviceDetailsResEntity,BaseViewHolder> {

    /**
     * Starts true, so the edit and delete buttons show until isShowEdit(false) is called.
     */
    private boolean isEdit = true;

    /**
     * The Runnables run in the order they were added. Other list edits, such as adding data, are
     * not overridden here and do not fire them.
     */
    private List<Runnable> dataObserver = new ArrayList<>();

    public BGZyCheckAdviceAdpater(List<CheckAdviceDetailsResEntity> data) {
        super(data);
        // Every entity maps to XI_YAO, so all rows use the single layout registered just below.
        setMultiTypeDelegate(new MultiTypeDelegate<CheckAdviceDetailsResEntity>() {
            @Override
            protected int getItemType(CheckAdviceDetailsResEntity rowEntity) {
                return SelectCategoryDrugActivity.XI_YAO;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(SelectCategoryDrugActivity.XI_YAO, R.layout.bg_zy_mediccloud_checkadvice_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {


        helper.setText(R.id.commonName,TextUtils.isEmpty(item.getCommonName()) ? item.getProductName() : item.getCommonName());
        helper.setText(R.id.drugSpec, String.format("规格: %s",TextUtils.isEmpty(item.getDrugSpec())?"":item.getDrugSpec() ));
        // The dose and the unit are joined as text, so a dose of 2 with the unit 片 shows as 剂量:
        // 2片.
        helper.setText(R.id.unit,String.format("剂量: %s", item.getSingleDoes()+item.getMeasureUnit())) ;
        helper.setText(R.id.usage, String.format("用法: %s", !TextUtils.isEmpty(item.getDrugUsageDesc()) ? item.getDrugUsageDesc() : ""));
        helper.setText(R.id.remarks, String.format("备注: %s", item.getRemark()));
        KeepTwoDecimalsView priceNum = helper.getView(R.id.price);
        double OrdinaryPrice = item.getItemPrice();
        priceNum.initDataNoFix(String.valueOf(OrdinaryPrice));
        // The remark text set above is replaced here. An empty remark leaves only the bare label,
        // while a non-empty one hides the remark view.
        if (TextUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.remarks, "备注:");
        } else {
            helper.setGone(R.id.remarks, true);
        }
        helper.addOnClickListener(R.id.worktable_edit);
        helper.addOnClickListener(R.id.worktable_delete);
        helper.setText(R.id.commonName, TextUtils.isEmpty(item.getCommonName()) ? item.getProductName() : item.getCommonName());

        // INVISIBLE keeps the buttons' space in the row. Both branches are set because holders are
        // reused across rows.
        if (!isEdit) {
            helper.getView(R.id.worktable_edit).setVisibility(View.INVISIBLE);
            helper.getView(R.id.worktable_delete).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.worktable_edit).setVisibility(View.VISIBLE);
            helper.getView(R.id.worktable_delete).setVisibility(View.VISIBLE);
        }

        convertXY(helper, item);

    }


    /**
     * 控制是否展示编辑删除
     * @param isEdit true 展示 false不展示
     */
    public void isShowEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds every visible row so that convert applies the new flag to rows already on
        // screen.
        notifyDataSetChanged();
    }

    /**
     * Adapter发生数据修改时回调
     *
     * @param runnable
     */
    public void addDataObserver(Runnable runnable) {
        dataObserver.add(runnable);
    }

    @Override
    public void setNewData(List<CheckAdviceDetailsResEntity> data) {
        super.setNewData(data);
        // Observers run after the super call, so they see the new list rather than the old one.
        notifyDataObserver();
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        notifyDataObserver();
    }

    private void notifyDataObserver() {
        for (Runnable run : dataObserver) {
            run.run();
        }
    }

    private void convertXY(BaseViewHolder helper,CheckAdviceDetailsResEntity item) {
    }
}
