/*
 * Renders one follow-up plan content entry per row. Each row gets a title chosen by type and the
 * planned day. Its push-status label, icon and bar are styled through four lookup maps keyed by
 * followupPushStatus. Rows register a click on vListContentLayout, except form rows whose status
 * is not 2. When Constants.isYCPD() is true, a score and a warning flag can then override the
 * status label.
 */
package com.soldenia.doctor.worktable.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.util.StringsUtils
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.res.FollowupPlanContentVoListBean
import com.norbetro.Constants

class FollowUpListDetailsAdapter() :
        BaseQuickAdapter<FollowupPlanContentVoListBean, BaseViewHolder>(R.layout.worktab_follow_up_details_content_item) {

    /**
     * Status 1, 2 and 3 map to the wait, push and cancel strings. The three maps below use the
     * same keys, so a new status needs an entry in all four.
     */
    private val followUpPlanStatus = mapOf(
            1 to StringsUtils.getString(R.string.worktab_follow_up_details_content_wait),
            2 to StringsUtils.getString(R.string.worktab_follow_up_details_content_push),
            3 to StringsUtils.getString(R.string.worktab_follow_up_details_content_cancel)
    )

    private val followUpPlanStatusColor = mapOf(
            1 to Color.parseColor("#FF9F07"),
            2 to Color.parseColor("#3576E0"),
            3 to Color.parseColor("#FF5F5F")
    )

    private val followUpPlanStatusRes = mapOf(
            1 to R.drawable.worktab_cir_ques_mark_img,
            2 to R.drawable.worktab_cir_ques_mark_img_blue,
            3 to R.drawable.worktab_cir_ques_mark_img
    )

    private val followUpPlanStatusBgColor = mapOf(
            1 to Color.parseColor("#999999"),
            2 to Color.parseColor("#3576E0"),
            3 to Color.parseColor("#999999")
    )

    override fun convert(helper: BaseViewHolder?, item: FollowupPlanContentVoListBean?) {
        if (item == null || helper == null) {
            return
        }

        if (item.type == 1){ //患者表单
            helper.setText(R.id.vListContentKey, R.string.worktab_health_forms)
            helper.setText(R.id.vListContentValue, "《${item.formName}》")
            // Form rows register the click only when followupPushStatus is 2, while rows of every
            // other type always register it.
            if (item.followupPushStatus == 2){
                helper.addOnClickListener(R.id.vListContentLayout)
            }
        } else{
            helper.setText(R.id.vListContentKey, R.string.worktab_health_education)
            helper.setText(R.id.vListContentValue, "《${item.contentName}》")
            helper.addOnClickListener(R.id.vListContentLayout)
        }

        // A status outside 1 to 3 gives null text here, and the three fallbacks below pass 0 for
        // color, image and background.
        helper.setText(R.id.vPlanTimeTv, "计划时间：第${item.intervalDay}天")
                .setText(R.id.vPlanPushStatusTv, followUpPlanStatus[item.followupPushStatus])
                .setTextColor(R.id.vPlanPushStatusTv, followUpPlanStatusColor[item.followupPushStatus] ?: 0)
                .setImageResource(R.id.vStatus1, followUpPlanStatusRes[item.followupPushStatus] ?: 0)
                .setBackgroundColor(R.id.vStatus2, followUpPlanStatusBgColor[item.followupPushStatus] ?: 0)
        // Runs after the shared styling so that it can replace it. A non-empty score other than
        // "0" replaces the status text, and warnFlag 1 then recolors it. So totalScore "12" with
        // warnFlag 1 shows 12 in the warning color.
        if (Constants.isYCPD()) {
            if (!TextUtils.isEmpty(item.totalScore)&&!"0".equals(item.totalScore)) {
                helper.setText(R.id.vPlanPushStatusTv, item.totalScore)
                helper.setTextColor(R.id.vPlanPushStatusTv, Color.parseColor("#16B882"))
            }
            if (item.warnFlag == 1) {
                helper.setVisible(R.id.ic_war, true)
                helper.setTextColor(R.id.vPlanPushStatusTv, Color.parseColor("#FF7667"))
            } else {
                // Hiding ic_war explicitly matters because a recycled row may have shown it for an
                // earlier warning item.
                helper.setVisible(R.id.ic_war, false)
            }
        }
    }
}
