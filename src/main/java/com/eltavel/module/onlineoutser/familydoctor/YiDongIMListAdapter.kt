/*
 * Binds each consultation entry to a list row: an unread badge, an avatar chosen by gender, the
 * last message or a default greeting, a doctor-type tag, a name line, a coloured status and a
 * shortened time. BaseQuickAdapter holds the list passed in and calls convert once per row it
 * shows. Tapping a row passes the consultation id, the patient name and an id list to the listener
 * the owner supplies. When Constants.isJDZ3() is true, that list is always empty.
 */
package com.eltavel.module.onlineoutser.familydoctor

import android.content.Context
import android.util.Log

import androidx.core.content.ContextCompat

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.ListBean
import com.eltavel.module.onlineoutser.db.People
import com.eltavel.module.onlineoutser.im.utils.DateUtils
import com.eltavel.module.onlineoutser.utils.im.ImStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.norbetro.Constants

class YiDongIMListAdapter(
        val context: Context,
        datas: List<ListBean>,
        val onClickItemListener: YiDongOnClickItemListener
) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.aht_online_consult_item, datas)
{

    /**
     * Runs on every bind, including for recycled views, so each branch sets both the shown and the
     * hidden state of the badge and texts. Otherwise values from a previously bound item would
     * stay visible.
     */
    override fun convert(holder: BaseViewHolder, t: ListBean) {
        if (t.unread > 0) {
            holder.setVisible(R.id.unread, true).setText(R.id.unread, t.unread.toString())
            // Counts of ten or more get the wider rounded background: an unread count of 12 uses
            // rectround_red_point, while 3 uses shape_msgred_point.
            if (t.unread > 9) {
                holder.setBackgroundRes(R.id.unread, R.drawable.rectround_red_point)
            } else {
                holder.setBackgroundRes(R.id.unread, R.drawable.shape_msgred_point)
            }
        } else {
            holder.setVisible(R.id.unread, false)
        }

        // Any gender value other than 1, such as 0 or an unknown code, is shown as female in both
        // the avatar and the name suffix.
        val people = if (t.gender == 1) {
            People.Male
        } else {
            People.Female
        }
        if (t.msgContent.isNullOrEmpty()) {
            holder.setText(R.id.his, "您好，想咨询您一个问题")
        } else {
            holder.setText(R.id.his, t.msgContent)
        }
        val roundTextView = holder.getView<RoundTextView>(R.id.status_type)
        if (Constants.isJDZ3()) {
            roundTextView.text = "私人医生"
        } else {
            roundTextView.text = "家庭医生"
        }
        // The stroke and the text share finished_greenxtcolor, so the tag looks the same whatever
        // the status is.
        val roundViewDelegate = roundTextView.delegate

        roundViewDelegate.strokeColor = ContextCompat.getColor(context, R.color.finished_greenxtcolor)
        roundTextView.setTextColor(ContextCompat.getColor(context, R.color.finished_greenxtcolor))

        val imListStatus = ImStatus.getImListStatus(t.status)
        // The name line joins name, gender and age, so patient 张三 with gender 1 and age 30 becomes
        // 张三/男/30岁. For the time, only the first 8 characters are kept when the formatted
        // createTime is longer than 10.
        holder.setImageResource(R.id.img,people.resId)
                .setText(R.id.name,t.patientName + (if (t.gender == 1) "/男" else "/女") + "/" + t.age + "岁")
                .setText(R.id.status, t.statusDesc).setTextColor(R.id.status, imListStatus.textColor).setText(R.id.reply_time, if(DateUtils.getDefDateString(t.createTime).length>10) DateUtils.getDefDateString(t.createTime)!!.substring(0,8) else DateUtils.getDefDateString(t.createTime))

        // This chain runs after the colour taken from imListStatus.textColor, so it sets the final
        // status colour. Statuses that match none of the three checks get color_666666.
        if (ImStatus.isCompleted(t.status)) {
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.finished_greenxtcolor))
            } else if (ImStatus.isConsulting(t.status)) {
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.consing_bluetxtcolor))
            } else if (ImStatus.isTobeReceived(t.status)) {
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.waittreat_orangetxtcolor))
            }else{
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_666666))
            }
            Log.v("TBcolor==", imListStatus.textColor.toString())
            // The listener is set again on each bind, so the closure captures the current item and
            // not the one the recycled view last showed.
            holder.convertView.setOnClickListener {
                if (Constants.isJDZ3()) {
                    onClickItemListener.onClickItem(t.admId, t.patientName, emptyList())
                } else {
                    onClickItemListener.onClickItem(t.admId, t.patientName, t.admIds)
                }
            }

    }

    /**
     * Implemented by the screen that owns the list. It receives the consultation id, the patient
     * name and an id list that is empty when isJDZ3 is true.
     */
    interface YiDongOnClickItemListener {
        /**
         * 点击item
         */
        fun onClickItem(admId: String, pName: String, keepOrder: List<String>)
    }
}
