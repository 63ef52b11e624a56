/*
 * Lists withdrawal records, one DoctorWithdrawInfoListDTO per row. It uses the custom
 * RechargeViewHolder, which looks up its four TextViews once when created, so convert only assigns
 * text and colors. Taps on ll_item_record are registered as child clicks for the host to handle.
 */
package com.soldenia.doctor.worktable.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.byh.util.TaxUtils
import com.soldenia.common.byh.util.child.DateUtils
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.RechargeRecordModel

class RechargeRecordAdapter @JvmOverloads constructor(layoutID: Int = R.layout.item_recharge_record_layout) :
        BaseQuickAdapter<RechargeRecordModel.DoctorWithdrawInfoListDTO, RechargeRecordAdapter.RechargeViewHolder>(
                layoutID) {

    override fun convert(helper: RechargeViewHolder, item: RechargeRecordModel.DoctorWithdrawInfoListDTO) {

        // Shows the issuing bank and the last four characters of cardNo. For example, a cardNo
        // ending in 6789 shows (6789).
        helper.mTxtBank.text = "提现-到${item.issuingBank}  (${item.cardNo.substring(item.cardNo.length - 4)})"
        helper.mTxtAmount.text = "￥" + TaxUtils.halfUpResult(item.actualMoney.toDouble()).toString()
        helper.mTxtDate.text = DateUtils.formatTime(item.formatUpdateTime)

        // Status 1 shows the under-review text and -1 the rejected text. Any other status clears
        // the text and resets the color, so a recycled row drops its old label.
        when {
            item.status == 1 -> {
                helper.mTxtStatus.setTextColor(Color.parseColor("#3576E0"))
                helper.mTxtStatus.text = "审核中"
            }
            item.status == -1 -> {
                helper.mTxtStatus.setTextColor(Color.parseColor("#FF636A"))
                helper.mTxtStatus.text = "审核未通过"
            }
            else -> {
                helper.mTxtStatus.setTextColor(Color.parseColor("#3576E0"))
                helper.mTxtStatus.text = ""
            }
        }

        helper.addOnClickListener(R.id.ll_item_record)
    }

    inner class RechargeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var mTxtBank: TextView = itemView.findViewById<View>(R.id.txt_item_record_bank) as TextView


        var mTxtAmount: TextView
        var mTxtDate: TextView
        var mTxtStatus: TextView

        init {
            mTxtAmount = itemView.findViewById<View>(R.id.txt_item_record_amount) as TextView
            mTxtDate = itemView.findViewById<View>(R.id.txt_item_record_time) as TextView
            mTxtStatus = itemView.findViewById<View>(R.id.txt_item_record_status) as TextView
        }
    }

}
