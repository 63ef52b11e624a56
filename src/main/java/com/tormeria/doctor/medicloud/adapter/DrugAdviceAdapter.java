/*
 * Shows drug search results of three kinds, each item choosing its own layout through getType:
 * plain drugs, drug groups and ZY drug rows. convert dispatches to one bind method per kind. The
 * plain-drug path then varies its name, stock and store display by the isHnHt, isGNYFY and isJDZ3
 * flags. Add buttons and group rows report taps through the adapter's child-click listener,
 * leaving the action to the caller.
 */
package com.tormeria.doctor.medicloud.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.DrugAdviceItemBean;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.byh.widget.KeepTwoDecimalsView;
import com.norbetro.Constants;

import java.util.List;

public class DrugAdviceAdapter extends BaseQuickAdapter<DrugAdviceItemBean, BaseViewHolder> {
    /**
     * These values must match the type numbers registered in the constructor below.
     */
    private static final int NORMAL = 0;
    private static final int STACK = 1;
    private static final int ZY = 2;

    public DrugAdviceAdapter(List<DrugAdviceItemBean> data) {
        super(data);

        // The view type comes from each item, so one list can mix all three layouts.
        setMultiTypeDelegate(new MultiTypeDelegate<DrugAdviceItemBean>() {
            @Override
            protected int getItemType(DrugAdviceItemBean drugAdviceItemBean) {
                return drugAdviceItemBean.getType();
            }
        });

        getMultiTypeDelegate().registerItemType(0, R.layout.mediccloud_ele_drugadvice_item);
        getMultiTypeDelegate().registerItemType(1, R.layout.mediccloud_stack_rv_item);
        getMultiTypeDelegate().registerItemType(2, R.layout.bg_zy_search_item);

    }

    private String xId = "";

    public void setxId(String xId) {
        this.xId = xId;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugAdviceItemBean item) {
        // The three checks are independent; an item whose type is not 0, 1 or 2 binds nothing.
        if (item.getType() == NORMAL) {
            convertNormal(helper, item);
        }
        if (item.getType() == STACK) {
            covertStack(helper,item);
        }
        if (item.getType() == ZY) {
            convertZyNormal(helper,item);
        }
    }
    protected void convertNormal(BaseViewHolder helper, DrugAdviceItemBean item) {
        // Under isHnHt only the common name is shown. Otherwise the product name is appended in
        // full-width brackets when present, for example "A（B）".
        if(Constants.isHnHt()){
            helper.setText(R.id.worktable_drugName, String.format("%s", item.getItemListBean().getCommonName()));
        }else {
            if (TextUtils.isEmpty(item.getItemListBean().getProductName())) {
                helper.setText(R.id.worktable_drugName, String.format("%s", item.getItemListBean().getCommonName()));
            } else {
                helper.setText(R.id.worktable_drugName, String.format("%s（%s）", item.getItemListBean().getCommonName(), item.getItemListBean().getProductName()));
            }
        }

        helper.setText(R.id.worktable_spec, "规格:  " + item.getItemListBean().getDrugSpec());
        KeepTwoDecimalsView mKeepTwoDecimalsView = helper.getView(R.id.mKeepTwoDecimalsView);
        mKeepTwoDecimalsView.initData(item.getItemListBean().getPrice());
        RoundTextView worktable_add = helper.getView(R.id.worktable_add);
        TextView compName = helper.getView(R.id.compName);
        // The manufacturer's text and visibility both depend on whether it is empty, so a blank
        // manufacturer hides the line.
        compName.setText(TextUtils.isEmpty(item.getItemListBean().getManufacturer())?"":item.getItemListBean().getManufacturer());
        if (TextUtils.isEmpty(item.getItemListBean().getManufacturer())) {
            compName.setVisibility(View.GONE);
        } else {
            compName.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.worktable_add);
        if(Constants.isHnHt()){
            // A null stock counts as short. Any stock below 10 disables and greys the add button
            // and appends a shortage note to the manufacturer line, while 10 or more re-enables
            // it. Both branches set every property, because recycled holders keep the previous
            // row's state.
            if (item.getItemListBean().getStock() == null || item.getItemListBean().getStock() < 10) {
                worktable_add.getDelegate().setBackgroundColor(Color.parseColor("#F4F4F5"));
                worktable_add.setText("库存不足");
                worktable_add.getDelegate().setStrokeColor(Color.parseColor("#E9E9EB"));
                worktable_add.setEnabled(false);
                worktable_add.setClickable(false);
                compName.setText((TextUtils.isEmpty(item.getItemListBean().getManufacturer())?"":item.getItemListBean().getManufacturer())+"    库存不足");
                worktable_add.setTextColor(Color.parseColor("#999999"));
                // Under isHnHt the spec is rewritten without the label prefix set above.
                helper.setText(R.id.worktable_spec, item.getItemListBean().getDrugSpec());
            } else {
                worktable_add.setEnabled(true);
                worktable_add.setClickable(true);
                worktable_add.getDelegate().setBackgroundColor(Color.parseColor("#3576E0"));
                worktable_add.setText("选用量");
                // The suffix sits inside the non-empty branch of the ternary, so an empty
                // manufacturer leaves the line blank.
                compName.setText(TextUtils.isEmpty(item.getItemListBean().getManufacturer())?"":item.getItemListBean().getManufacturer()+"    库存充足");
                worktable_add.setTextColor(Color.parseColor("#FFFFFF"));
                helper.setText(R.id.worktable_spec, item.getItemListBean().getDrugSpec());
            }
        }else if(Constants.isGNYFY()){
            // Under isGNYFY the same line shows the store name instead, and is hidden when that
            // name is empty.
            compName.setText(TextUtils.isEmpty(item.getItemListBean().getStoreName())?"":item.getItemListBean().getStoreName());
            if (TextUtils.isEmpty(item.getItemListBean().getStoreName())) {
                compName.setVisibility(View.GONE);
            } else {
                compName.setVisibility(View.VISIBLE);
            }
        }else if(Constants.isJDZ3()){
            worktable_add.setText("添加");
        }
    }

    protected void convertZyNormal(BaseViewHolder helper, DrugAdviceItemBean item) {
        helper.addOnClickListener(R.id.worktableAdd);
        RoundTextView worktable_add = helper.getView(R.id.worktableAdd);
        if(Constants.isJDZ3()){
            worktable_add.setText("添加");
        }
        // The product name comes first here with the common name in brackets, the reverse of the
        // plain layout. A missing spec or unit shows as empty text after its label.
        helper.setText(R.id.tvZyName, String.format("%s（%s）", item.getItemListBean().getProductName(), item.getItemListBean().getCommonName()));
        helper.setText(R.id.tvZySpecification, String.format("规格: %s", TextUtils.isEmpty(item.getItemListBean().getDrugSpec())?"":item.getItemListBean().getDrugSpec()));

        helper.setText(R.id.tvZyUnit, String.format("单位:   %s", !TextUtils.isEmpty(item.getItemListBean().getMeasureUnit()) ? item.getItemListBean().getMeasureUnit() : ""));
        KeepTwoDecimalsView mKeepTwoDecimalsView = helper.getView(R.id.tvZyMoney);
        mKeepTwoDecimalsView.initData(item.getItemListBean().getPrice());
    }

    /**
     * Group rows show the group name and its context text, and the whole row reports taps through
     * the child-click listener.
     */
    protected void covertStack(BaseViewHolder helper, DrugAdviceItemBean item) {
        helper
                .setText(R.id.title, item.getGroupListBean().getGroupName());
        helper.setText(R.id.sortHint, item.getGroupListBean().getContext());
        helper.addOnClickListener(R.id.stackParent);
    }
}
