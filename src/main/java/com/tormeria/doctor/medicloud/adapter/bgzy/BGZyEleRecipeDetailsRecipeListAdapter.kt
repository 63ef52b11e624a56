/*
 * Fills each row of a drug list from a DrugDetailDataBean, choosing what goes into the name,
 * price, dose-and-usage and remarks views according to which Constants mode check returns true.
 * The isNCZK check runs first and takes priority over every other mode, so isJJZYPT and isJDZ3
 * only matter when it is false.
 */
package com.tormeria.doctor.medicloud.adapter.bgzy

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.DrugDetailDataBean
import com.norbetro.Constants

class BGZyEleRecipeDetailsRecipeListAdapter(data: List<DrugDetailDataBean>) :
    BaseQuickAdapter<DrugDetailDataBean, BaseViewHolder>(
        R.layout.mediccloud_bg_reciper_zy_rv_item,
        data
    ){
    override fun convert(helper: BaseViewHolder, item: DrugDetailDataBean) {
        var remark: String
        var num: String
        var desc: String
        // In this mode the unit is always "g" and amountUnit is ignored. The price and remarks
        // text are cleared, and setGone with false hides the remarks view.
        if (Constants.isNCZK()) {
            helper.setText(R.id.name, item.drugName)
                .setText(R.id.price,"")
                .setText(R.id.num_and_use, "剂量： " + item.amount + "g")
                .setText(R.id.remarks,"")
            helper.setGone(R.id.remarks,false)
        } else {
            // desc is shown only when isJDZ3 is false. Under isJJZYPT, usageName is used as is,
            // with no empty fallback; otherwise an empty usageDesc becomes "暂无".
            desc = if (Constants.isJJZYPT()) {
                item.usageName
            } else {
                if (TextUtils.isEmpty(item.usageDesc)) "暂无" else item.usageDesc
            }
            // For example, amount 10, unit "g" and desc "煎服" give "剂量： 10g      用法:  煎服".
            num = if (Constants.isJDZ3()) "剂量： " + item.amount + item.amountUnit
            else "剂量： " + item.amount + item.amountUnit + "      用法:  " + desc
            remark = if (TextUtils.isEmpty(item.docRemark)) ("暂无") else item.docRemark
            helper.setText(R.id.name, item.drugName)
                .setText(R.id.price, "￥" + item.totalPrice + "/剂")
                .setText(R.id.num_and_use, num)
                .setText(R.id.remarks,"备注: $remark")
        }
    }

}
