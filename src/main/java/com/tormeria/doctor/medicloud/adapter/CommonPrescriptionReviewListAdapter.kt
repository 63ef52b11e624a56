/*
 * Binds one prescription-review row, with two layouts chosen by whether VertifyDataUtil reports
 * appCode "HYT". The HYT path takes status text and colour from PrescriptionStatus.ht, shows
 * obtainTime (in seconds) and a multi-prescription marker. The other path styles the status by the
 * item's own description, toggles an insurance tag and colours the drug-type chip. The private
 * mappers turn presType into a name, icon, colour and background. They check platform flags in a
 * fixed order: Constants.isBD first, then ByPlatform.hasYc, then Constants.isJJZYPT.
 */
package com.tormeria.doctor.medicloud.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.PrescriptionStatus
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewChildListEntity
import com.google.android.exoplayer2.util.ColorParser
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.VertifyDataUtil
import com.norbetro.Constants
import java.text.SimpleDateFormat
import java.util.Date

class CommonPrescriptionReviewListAdapter(layoutResId: Int) :
    BaseQuickAdapter<PrescriptionReviewChildListEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PrescriptionReviewChildListEntity) {
        // Only gender code 1 maps to 男, and every other value, including 0 or unexpected codes,
        // maps to 女.
        val sex = if (item.patientGender == 1) {
            "男"
        } else {
            "女"
        }
        // Declared without a value and assigned once inside each branch of the colour expression,
        // so both paths leave it set before it is shown.
        val itemStatusDesc: String?
        val color: Int = if (VertifyDataUtil.getInstance().appCode == "HYT") {
            // The string from PrescriptionStatus.ht is parsed by Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse.
            val statusColor = Color.parseColor(PrescriptionStatus.ht.getColor(item.itemStatus))
            itemStatusDesc = PrescriptionStatus.ht.getStatus(item.itemStatus)
            statusColor
        } else {
            itemStatusDesc = item.itemStatusDesc
            // Matching is on the exact description text. Anything other than 合理 or 不合理, including
            // null, gets the orange pending style.
            val statusColor = if(itemStatusDesc =="合理"){
                helper.getView<TextView>(R.id.status).setBackgroundResource(R.drawable.mediccloud_heli)
                 Color.parseColor("#00BB8E")
            }else if(itemStatusDesc =="不合理"){
                helper.getView<TextView>(R.id.status).setBackgroundResource(R.drawable.mediccloud_buheli)
                Color.parseColor("#FF5F5F")
            }else{
                helper.getView<TextView>(R.id.status).setBackgroundResource(R.drawable.mediccloud_daishenhe)
                Color.parseColor("#FF9F07")
            }
            // The insurance tag is shown only when isMedicalInsLabel is 1. It is only set
            // outside HYT.
            if(1 == item.isMedicalInsLabel){
                // With this adapter's setGone, true makes the view visible and false hides it.
                helper.setGone(R.id.tv_yb,true)
            }else{
                helper.setGone(R.id.tv_yb,false)
            }
            statusColor
        }

        // Repeats the appCode test from above, so the text binding follows the same path as the
        // colour choice.
        if (VertifyDataUtil.getInstance().appCode == "HYT") {
            helper.setText(R.id.status,itemStatusDesc).setText(
                R.id.drugTypeName,
                getDrugTypeName(item.presType)
            )
                .setText(R.id.billingDocInfo, String.format("开单医生：%s", item.presDoctorName))
                .setText(R.id.patientInfo, "患者：${item.patientName}  $sex  ${item.patientAge}岁")
                .setText(R.id.diaReason, item.diagnostic)
                .setText(
                    R.id.drugInfo,
                    item.drugDesc
                ).setImageResource(
                    R.id.drugTypeIcon,
                    getDrugTypeDrawableResource(item.presType)
                ).setTextColor(
                    R.id.status,
                    color
                )
            // Multiplying by 1000L turns seconds into milliseconds and keeps the product a Long.
            // For example, 1700000000 s becomes 1700000000000 ms.
            val presCreateTime: Long = item.obtainTime*1000L
           helper.setText(R.id.time,toDateStr(presCreateTime))
            // Both outcomes set visibility explicitly because recycled holders keep the previous
            // row's state. One prescription hides the marker, and two or more show it.
            if(item.presCount >1){
                helper.getView<View>(R.id.isMult_1).visibility=View.VISIBLE
            }else{
                helper.getView<View>(R.id.isMult_1).visibility=View.GONE
            }
        } else {
            // createTime is parsed and reformatted with TimeUtils' default pattern, which turns
            // the server string into the same display format as the HYT path.
            helper.setText(R.id.time, TimeUtils.millis2String(TimeUtils.string2Date(item.createTime).time))
                .setText(R.id.status,itemStatusDesc).setText(
                    R.id.drugTypeName,
                    getDrugTypeName(item.presType)
                )

                .setText(R.id.billingDocInfo, String.format("开单医生：%s", item.doctorName))
                .setText(R.id.patientInfo, "患者：${item.patientName}  $sex  ${item.patientAge}岁")
                .setText(R.id.diaReason, item.diagnostic)
                .setText(
                    R.id.drugInfo,
                    item.drugNameDes
                ).setImageResource(
                    R.id.drugTypeIcon,
                    getDrugTypeDrawableResource(item.presType)
                ).setTextColor(
                    R.id.status,
                    color
                )
            // Only this path colours the drug-type chip. The background and text colour come from
            // the same presType, so they stay consistent.
            helper.getView<TextView>(R.id.drugTypeName)
                .setBackgroundResource(getDrugTypeBg(item.presType))
            helper.getView<TextView>(R.id.drugTypeName)
                .setTextColor(getDrugTypeColor(item.presType))
        }

        // The family icon is shown only when prescriptionSource is "11", and hidden otherwise
        // because holders are reused.
        if(!item.prescriptionSource.isNullOrEmpty() && item.prescriptionSource =="11" ){
            helper.setVisible(R.id.iv_family, true)
        }else{
            helper.setVisible(R.id.iv_family, false)
        }
    }
    /**
     * SimpleDateFormat uses the device's default time zone and locale, so the same timestamp can
     * show different wall-clock times on different devices. A pattern that SimpleDateFormat
     * rejects is caught, and an empty string is returned.
     */
    fun toDateStr(timeStamp: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        return try {
            val date = Date(timeStamp)
            SimpleDateFormat(pattern).format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Under isBD only type 4 gets the zy2 icon. Elsewhere types 1 and 4 get zy2, and all other
     * values, including 2 and 3, get xiyao.
     */
    private fun getDrugTypeDrawableResource(type: Int): Int {
        return if (Constants.isBD()) {
            when (type) {
                4 -> {
                    R.drawable.zy2
                }
                else -> {
                    R.drawable.xiyao
                }
            }
        } else {
            when (type) {
                1 -> {
                    R.drawable.zy2
                }
                2 -> {
                    R.drawable.xiyao
                }
                3 -> {
                    R.drawable.xiyao
                }
                4 -> {
                    R.drawable.zy2
                }
                else -> {
                    R.drawable.xiyao
                }
            }
        }
    }

    /**
     * The first matching flag wins. The same code can read differently per platform: type 2 is 中成药
     * by default, 中药饮片 under hasYc, and 中成药 under isJJZYPT, while type 4 is 西药 only under
     * isJJZYPT.
     */
    private fun getDrugTypeName(type: Int): String {
        if (Constants.isBD()) {
            return when (type) {
                4 -> "西药和中成药"
                else -> {
                    "中药饮片"
                }
            }
        } else {
            // Only this branch gives type 3 its own name. The other non-BD branches send 3 to
            // their default name.
            if (ByPlatform.hasYc()) {
                return when (type) {
                    1 -> "西药"
                    3 -> "中成药"
                    4 -> "西药和中成药"
                    else -> {
                        "中药饮片"
                    }
                }
            } else if (Constants.isJJZYPT()) {
                return when (type) {
                    1 -> "颗瓶药"
                    2 -> "中成药"
                    4 -> "西药"
                    else -> {
                        "中草药"
                    }
                }
            } else {
                return when (type) {
                    1 -> "西药"
                    2 -> "中成药"
                    4 -> "西药和中成药"
                    else -> {
                        "中药饮片"
                    }
                }
            }
        }
    }

    /**
     * ExoPlayer's ColorParser.parseCssColor turns the CSS hex text into an ARGB int. Outside BD,
     * types 1 and 4 are always purple, type 2 is purple only without hasYc, and any other type is
     * green. Under BD only type 4 is purple.
     */
    private fun getDrugTypeColor(type: Int): Int {
        if (Constants.isBD()) {
            return when (type) {
                4 -> ColorParser.parseCssColor("#8E66F3")
                else -> {
                    ColorParser.parseCssColor("#46907D")
                }
            }
        } else {
            if (ByPlatform.hasYc()) {
                return when (type) {
                    1 -> ColorParser.parseCssColor("#8E66F3")
                    2 -> ColorParser.parseCssColor("#46907D")
                    4 -> ColorParser.parseCssColor("#8E66F3")
                    else -> {
                        ColorParser.parseCssColor("#46907D")
                    }
                }
            } else {
                return when (type) {
                    1 -> ColorParser.parseCssColor("#8E66F3")
                    2 -> ColorParser.parseCssColor("#8E66F3")
                    4 -> ColorParser.parseCssColor("#8E66F3")
                    else -> {
                        ColorParser.parseCssColor("#46907D")
                    }
                }
            }
        }
    }

    /**
     * The background choice follows the colour mapping case by case, so a purple chip always sits
     * on xiyaozhongchengyao and a green one on zhongyao.
     */
    private fun getDrugTypeBg(type: Int): Int {
        if (Constants.isBD()) {
            return when (type) {
                4 -> R.drawable.xiyaozhongchengyao
                else -> {
                    R.drawable.zhongyao
                }
            }
        } else {
            if (ByPlatform.hasYc()) {
                return when (type) {
                    1 -> R.drawable.xiyaozhongchengyao
                    2 -> R.drawable.zhongyao
                    4 -> R.drawable.xiyaozhongchengyao
                    else -> {
                        R.drawable.zhongyao
                    }
                }
            } else {
                return when (type) {
                    1 -> R.drawable.xiyaozhongchengyao
                    2 -> R.drawable.xiyaozhongchengyao
                    4 -> R.drawable.xiyaozhongchengyao
                    else -> {
                        R.drawable.zhongyao
                    }
                }
            }
        }
    }
    /**
     * Maps status 50 to amber and 60 to red, and every other code, including unknown ones, to
     * green.
     */
    private fun getColor(status: Int): String {
        return when (status) {
            50 -> "#FEBF4B"
            60 -> "#FE807F"
            else -> "#58DA9C"
        }
    }
}
