/*
 * Binds each electronic prescription summary to a list row: creation time, a drug-type badge, the
 * reviewing pharmacist, diagnosis, drug description, patient line, review status and an optional
 * family icon. The badge label is chosen inside convert from the flags in Constants. Its text
 * color, background and icon come from three private helpers keyed on the same presType value but
 * using partly different flags. Every view the row uses is written on each bind, so a recycled row
 * carries nothing over from the item it showed before.
 */
package com.tormeria.doctor.medicloud.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.ContentDataBean
import com.google.android.exoplayer2.util.ColorParser
import com.soldenia.common.byh.ByPlatform
import com.norbetro.Constants

/**
 *
 * @description 电子处方列表适配器
 *
 */
class EleRecipeListAdapter : BaseQuickAdapter<ContentDataBean, BaseViewHolder>(R.layout.mediccloud_elerecipe_item) {

    override fun convert(helper: BaseViewHolder, item: ContentDataBean) {


        // Registers the whole row with BaseQuickAdapter's child-click mechanism, so taps reach the
        // adapter's item-child click listener with this row's position.
        helper.addOnClickListener(R.id.parent)
        // xCreateTime is formatted with the utility library's default date pattern.
        helper.setText(R.id.time, TimeUtils.date2String(item.xCreateTime))

        // Under isBD or isYC only presType 4 gets the western-and-patent label, and every other
        // value, unknown ones included, reads as decoction pieces. The other two branches name
        // types 1 to 4 and leave the label blank otherwise, e.g. presType 7 gives an empty badge.
        if (Constants.isBD()|| Constants.isYC()) {
            when (item.presType) {
                4 -> {
                    helper.setText(R.id.drugTypeName, "西药和中成药")
                }
                else -> {
                    helper.setText(R.id.drugTypeName, "中药饮片")
                }
            }
        } else if (Constants.isJJZYPT()) {
            when (item.presType) {
                1 -> {
                    helper.setText(R.id.drugTypeName, "颗瓶药")
                }
                2 -> {
                    helper.setText(R.id.drugTypeName, "中成药")
                }
                3 -> {
                    helper.setText(R.id.drugTypeName, "中草药")
                }
                4 -> {
                    helper.setText(R.id.drugTypeName, "西药")
                }
                else -> {
                    helper.setText(R.id.drugTypeName, "")
                }
            }
        } else {
            when (item.presType) {
                1 -> {
                    helper.setText(R.id.drugTypeName, "西药")
                }
                2 -> {
                    helper.setText(R.id.drugTypeName, "中成药")
                }
                3 -> {
                    helper.setText(R.id.drugTypeName, "中药饮片")
                }
                4 -> {
                    helper.setText(R.id.drugTypeName, "西药和中成药")
                }
                else -> {
                    helper.setText(R.id.drugTypeName, "")
                }
            }
        }
        // Color, background and icon are resolved apart from the label, so a type with a blank
        // label still gets a colored badge and an icon from the helpers' fallback cases.
        helper.getView<TextView>(R.id.drugTypeName).setBackgroundResource(getDrugTypeBg(item.presType))
        helper.getView<TextView>(R.id.drugTypeName).setTextColor(getDrugTypeColor(item.presType))
        helper.setImageResource(R.id.drugTypeIcon, getDrugTypeDrawableResource(item.presType))
        // With hasNde the pharmacist name is masked: an empty or null name shows three stars,
        // otherwise one star per character, e.g. a four-character name becomes four stars. Without
        // the flag the name is shown as is, or 暂无 (none yet) when empty.
        if (ByPlatform.hasNde()) {
            if (TextUtils.isEmpty(item.verifier)) {
                helper.setText(R.id.billingDocInfo, String.format("审方药师：%s", "***"))
            } else {
                val length = item.verifier.length
                val buffer = StringBuffer()
                // length is at least 1 here because TextUtils.isEmpty already caught both null and
                // empty names.
                for (i in 1..length) {
                    buffer.append("*")
                }
                helper.setText(R.id.billingDocInfo, String.format("审方药师：%s", buffer.toString()))
            }
        } else {
            //是否有审方信息
            if (TextUtils.isEmpty(item.verifier)) {
                helper.setText(R.id.billingDocInfo, String.format("审方药师：%s", "暂无"))
            } else {
                helper.setText(R.id.billingDocInfo, String.format("审方药师：%s", item.verifier))
            }
        }
        helper.setText(R.id.diaReason, item.diagnostic) //诊断原因
        helper.setText(R.id.drugInfo, item.drugDesc) //药品信息
        // Only the exact string "1" maps to male; any other value, null included, shows female.
        val patientSex: String = if (item.patientGender == "1") {
            "男"
        } else {
            "女"
        }
        helper.setText(R.id.patientInfo, "患者：" + item.patientName + "  " + patientSex + "  " + item.patientAge)
        // Status 50 shows pending review and 60 shows unreasonable. Every other code, unlisted
        // ones included, falls to reasonable. Each case sets text, text color and background
        // together, so they stay in step on recycled rows.
        when (item.itemStatus) {
            50 -> {
                helper.setText(R.id.status, "待审核")
                val orange = Color.parseColor("#FF9F07")
                helper.setTextColor(R.id.status, orange)
                helper.getView<TextView>(R.id.status).setBackgroundResource(R.drawable.mediccloud_daishenhe)
            }
            60 -> {
                helper.setText(R.id.status, "不合理")
                val orange = Color.parseColor("#FF5F5F")
                helper.setTextColor(R.id.status, orange)
                helper.getView<TextView>(R.id.status).setBackgroundResource(R.drawable.mediccloud_buheli)
            }
            else -> {
                helper.setText(R.id.status, "合理")
                val orange = Color.parseColor("#00BB8E")
                helper.setTextColor(R.id.status, orange)
                helper.getView<TextView>(R.id.status).setBackgroundResource(R.drawable.mediccloud_heli)
            }
        }
        val prescriptionSource = item.prescriptionSource
        // Hidden as GONE, like the layout default, so rows without the icon keep their spacing.
        helper.setGone(R.id.iv_family, false)
        if (prescriptionSource == null || prescriptionSource.isEmpty()){

        }
        else{
            // The icon is shown only when prescriptionSource is exactly "11"; null, empty or any
            // other value leaves it in the hidden state set just above.
            if (item.prescriptionSource == "11") {
                helper.setVisible(R.id.iv_family, true)
            }
        }
    }

    /**
     * Badge text color for a presType. Under isBD only 4 gets the first color; under hasYc 1 and 4
     * do; otherwise 0, 1, 2 and 4 do. Type 3 or any unlisted type gets the second. The cases
     * mirror getDrugTypeBg, so each color pairs with the matching background.
     */
    private fun getDrugTypeColor(type: Int): Int {
        return if (Constants.isBD()) {
            when (type) {
                4 -> ColorParser.parseCssColor("#8E66F3")
                else -> ColorParser.parseCssColor("#46907D")
            }
        } else if (ByPlatform.hasYc()) {
            when (type) {
                1 -> ColorParser.parseCssColor("#8E66F3")
                2 -> ColorParser.parseCssColor("#46907D")

                4 -> ColorParser.parseCssColor("#8E66F3")
                else -> ColorParser.parseCssColor("#46907D")
            }
        } else {
            when (type) {
                0 -> ColorParser.parseCssColor("#8E66F3")
                1 -> ColorParser.parseCssColor("#8E66F3")
                2 -> ColorParser.parseCssColor("#8E66F3")

                4 -> ColorParser.parseCssColor("#8E66F3")
                else -> ColorParser.parseCssColor("#46907D")
            }
        }
    }

    /**
     * Checks isBD before hasYc, as getDrugTypeColor does, so when both hold the isBD mapping wins.
     * It consults ByPlatform.hasYc rather than the Constants.isYC used for the label.
     */
    private fun getDrugTypeBg(type: Int): Int {
        return if (Constants.isBD()) {
            when (type) {
                4 -> R.drawable.xiyaozhongchengyao
                else -> R.drawable.zhongyao
            }
        } else if (ByPlatform.hasYc()) {
            when (type) {
                1 -> R.drawable.xiyaozhongchengyao
                2 -> R.drawable.zhongyao
                4 -> R.drawable.xiyaozhongchengyao
                else -> R.drawable.zhongyao
            }
        } else {
            when (type) {
                0 -> R.drawable.xiyaozhongchengyao
                1 -> R.drawable.xiyaozhongchengyao
                2 -> R.drawable.xiyaozhongchengyao
                4 -> R.drawable.xiyaozhongchengyao
                else -> R.drawable.zhongyao
            }
        }
    }

    /**
     * Icon choice has no hasYc branch. isBD maps only 4 to zy2; all other setups map 0, 1 and 4 to
     * zy2 and 2, 3 or unknown types to xiyao.
     */
    private fun getDrugTypeDrawableResource(type: Int): Int {
        return if (Constants.isBD()) {
            when (type) {
                4 -> R.drawable.zy2
                else -> R.drawable.xiyao
            }
        } else {
            when (type) {
                0 -> R.drawable.zy2
                1 -> R.drawable.zy2
                2 -> R.drawable.xiyao
                3 -> R.drawable.xiyao
                4 -> R.drawable.zy2
                else -> R.drawable.xiyao
            }
        }
    }
}
