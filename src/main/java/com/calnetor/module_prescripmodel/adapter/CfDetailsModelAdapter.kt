/*
 * Binds each drug line of a prescription template into a list row, filling in its name, price,
 * specification, dose, usage and remark. The layout of the dose and usage text is chosen from
 * Constants.isBD() together with item.type.
 */
package com.calnetor.module_prescripmodel.adapter

import com.calnetor.module_prescripmodel.R
import com.calnetor.module_prescripmodel.model.PresTemplateBackItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.byh.util.TextUtils
import com.soldenia.common.byh.widget.KeepTwoDecimalsView
import com.norbetro.Constants

class CfDetailsModelAdapter(list: List<PresTemplateBackItem>) :
    BaseQuickAdapter<PresTemplateBackItem, BaseViewHolder>(R.layout.cf_model_details_item, list) {

    override fun convert(helper: BaseViewHolder, item: PresTemplateBackItem) {
        helper.setText(R.id.cfCommonName, item.commonName)
            .getView<KeepTwoDecimalsView>(R.id.cfPrice).initDataNoFix(item.price.toString())
        helper.setText(R.id.cfDrugSpec, "规格：${item.drugSpec}")
        // There are three layouts. If isBD() is true and type is 2, singleDoes with its unit is
        // shown as the dose. If isBD() is false and type is 3, drugDosage with its unit is shown
        // as the dose. Every other case shows " x drugDosage" as a count and puts frequency,
        // single dose and unit into the usage line, so isBD() true with type 3 ends up in that
        // last layout.
        when {
            Constants.isBD() && item.type == 2 -> {
                helper.setText(R.id.cfUsage, "用法用量：${item.drugUsageDesc}")
                helper.setText(
                    R.id.cfCommonNumber,
                    " 剂量: ${item.singleDoes}${item.measureUnit}"
                )
            }
            else -> {
                if (!Constants.isBD() && item.type == 3) {
                    helper.setText(
                        R.id.cfCommonNumber,
                        " 剂量: ${item.drugDosage}${item.measureUnit}"
                    )
                    helper.setText(R.id.cfUsage, "用法用量：${item.drugUsageDesc}")
                } else {
                    helper.setText(R.id.cfCommonNumber, " x ${item.drugDosage}")
                    helper.setText(
                        R.id.cfUsage,
                        "用法用量：${item.frequencyDesc},每次${item.singleDoes}${item.measureUnit},${item.drugUsageDesc}"
                    )
                }
            }
        }
        // An empty remark shows only the "备注：" label, with nothing after it.
        helper.setText(
            R.id.cfRemarks,
            "备注：${if (TextUtils.isEmpty(item.remark)) "" else item.remark}"
        )
    }

}
