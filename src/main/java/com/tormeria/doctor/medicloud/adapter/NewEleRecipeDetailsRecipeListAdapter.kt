/*
 * Binds one drug line of a prescription detail list: spec, name with integer amount and unit,
 * course length and dosage, doctor remark, and unit price through KeepTwoDecimalsView. Holder and
 * item are nullable, so every access is null-safe, and a null field appears as the text "null"
 * inside the templates. If any binding step throws, the catch block runs the same text and price
 * calls once more, without the divider step.
 */
package com.tormeria.doctor.medicloud.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.DrugDetailDataBean
import com.soldenia.common.byh.widget.KeepTwoDecimalsView

class NewEleRecipeDetailsRecipeListAdapter(data: List<DrugDetailDataBean>) : BaseQuickAdapter<DrugDetailDataBean, BaseViewHolder>(R.layout.mediccloud_common_new_reciper_xy_rv_item, data) {

    override fun convert(helper: BaseViewHolder?, item: DrugDetailDataBean?) {
        var amountUnit :String?=null
            // TextUtils.isEmpty is true for null and empty, and null differs from "null", so both
            // become "". Any non-empty text, the literal string "null" included, passes through
            // toString unchanged.
            val docRemark = if (TextUtils.isEmpty(item?.docRemark) && item?.docRemark != "null") {
                ""
            } else {
                item?.docRemark.toString()
            }
            amountUnit =
                    if (TextUtils.isEmpty(item?.amountUnit) && item?.amountUnit != "null") {
                        ""
                    } else {
                        item?.amountUnit.toString()
                    }
            try {
                helper?.setText(R.id.tvGuiGe, "规格:  ${item?.drugSpec}")
                // setText returns the holder, which lets the name, usage and remark calls chain;
                // amount is passed through toInt before printing.
                helper?.setText(R.id.worktable_drugName, "${item?.drugName} x ${item?.amount?.toInt()}${amountUnit}")?.setText(R.id.mediccloud_usage, "用法:  共${item?.duration}天，${item?.dosage}")?.setText(R.id.mediccloud_remarks, "备注:  $docRemark")

                helper?.getView<KeepTwoDecimalsView>(R.id.mediccloud_number)?.initData(
                        item?.unitPrice)

                // Hides the divider only on the row whose layout position equals the last index of
                // the adapter data.
                if (helper?.layoutPosition == data.size - 1) {
                    val itemView = helper?.itemView
                    val view = itemView?.findViewById<View>(R.id.line)
                    view?.visibility = View.GONE
                }
            } catch (e: Exception) {
                // Repeats the try block's bindings; the divider step is not repeated here.
                helper?.setText(R.id.tvGuiGe, "规格:  ${item?.drugSpec}")
                helper?.setText(R.id.worktable_drugName, "${item?.drugName} x ${item?.amount?.toInt()}${amountUnit}")?.setText(R.id.mediccloud_usage, "用法:  共${item?.duration}天，${item?.dosage}")?.setText(R.id.mediccloud_remarks, "备注:  $docRemark")
                helper?.getView<KeepTwoDecimalsView>(R.id.mediccloud_number)?.initData(
                        item?.unitPrice)
            }

    }
}
