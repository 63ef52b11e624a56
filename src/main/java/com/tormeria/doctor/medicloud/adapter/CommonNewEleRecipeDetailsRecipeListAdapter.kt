/*
 * Binds one prescribed drug to a row, showing its spec, name with amount and unit, usage, remark
 * and unit price. BaseQuickAdapter calls convert for each visible position. The try block binds
 * every field and hides the divider on the last row. If anything throws, the catch block binds the
 * same fields again but skips the divider step.
 */
package com.tormeria.doctor.medicloud.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.DrugDetailDataBean
import com.soldenia.common.byh.widget.KeepTwoDecimalsView

/**
 * 开方的每行药物详情
 */
class CommonNewEleRecipeDetailsRecipeListAdapter(data: List<DrugDetailDataBean>) :
    BaseQuickAdapter<DrugDetailDataBean, BaseViewHolder>(R.layout.mediccloud_common_new_reciper_xy_rv_item, data) {

    override fun convert(helper: BaseViewHolder?, item: DrugDetailDataBean?) {
        // A null or empty docRemark becomes "", so the row reads "备注:  " rather than carrying the
        // text "null" that a string template would print for a null value.
        var remarks = if (!TextUtils.isEmpty(item?.docRemark) || ("null" == item?.docRemark)) {
            item?.docRemark.toString()
        } else {
            ""
        }
        // The unit is appended right after the count with no space. For example, a count of 3 with
        // unit 盒 gives "name x 3盒".
        var amountUnit =
            if (!TextUtils.isEmpty(item?.amountUnit) || ("null" == item?.amountUnit)) {
                item?.amountUnit.toString()
            } else {
                ""
            }


        try {
            // Fields read through item?. still go through string templates, so a null drugSpec,
            // drugName, duration or dosage appears as the literal text "null".
            helper?.setText(R.id.tvGuiGe, "规格:  ${item?.drugSpec}")
            helper?.setText(
                R.id.worktable_drugName, "${item?.drugName} x "
                        + "${item?.amount?.toInt()}$amountUnit"
            )?.setText(R.id.mediccloud_usage, "用法:  共${item?.duration}天，${item?.dosage}")
                ?.setText(R.id.mediccloud_remarks, "备注:  ${remarks}")
            helper?.getView<KeepTwoDecimalsView>(R.id.mediccloud_number)?.initData(item?.unitPrice)
            if (helper != null) {
                // The position is compared against the adapter's data list size, so only the final
                // row hides its divider.
                if (helper.layoutPosition == data.size - 1) {//最后一条不显示横线
                    helper.itemView?.findViewById<View>(R.id.line)?.visibility=View.GONE
                }
            }
        } catch (e: Exception) {
            // The fallback binding repeats the try block's text and price binding but leaves the
            // divider as it is.
            helper?.setText(R.id.tvGuiGe, "规格:  ${item?.drugSpec}")
            helper?.setText(
                R.id.worktable_drugName, "${item?.drugName} x "
                        + "${item?.amount?.toInt()}$amountUnit"
            )?.setText(R.id.mediccloud_usage, "用法:  共${item?.duration}天，${item?.dosage}")
                ?.setText(R.id.mediccloud_remarks, "备注:  ${remarks}")
            helper?.getView<KeepTwoDecimalsView>(R.id.mediccloud_number)
                ?.initData(item?.unitPrice)
        }
    }

}
