/*
 * Binds each ItemIMData to one row of the fast-buy IM list and passes row taps to the supplied
 * OnClickItemListener. CommonAdapter inflates item_nczk_fast_buy_im for every entry in datas and
 * calls convert for each row it shows, so the whole row is built from that one item.
 */
package com.eltavel.module.onlineoutser.speed_buy

import android.content.Context

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.callback.OnClickItemListener
import com.eltavel.module.onlineoutser.data.ItemIMData
import com.eltavel.module.onlineoutser.db.People
import com.eltavel.module.onlineoutser.im.utils.DateUtils
import com.eltavel.module.onlineoutser.utils.im.ImStatus
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SpeedBuyIMListAdapter(
    val context: Context,
    datas: List<ItemIMData>,
    val onClickItemListener: OnClickItemListener
) : CommonAdapter<ItemIMData>(context, R.layout.item_nczk_fast_buy_im, datas) {


    /**
     * Every view is set on each call, with both branches of each condition covered, because a
     * recycled holder still shows values from the row it displayed before.
     */
    override fun convert(holder: ViewHolder, t: ItemIMData, position: Int) {
        // The People value chosen here supplies the avatar resource used below: gender 1 picks
        // Male, and any other value, including 0, picks Female.
        var s =
            if (t.gender == 1) People.Male else People.Female
        // keepOrder picks the type icon and the subtitle. With 3, the row shows storeName, or a
        // fixed greeting when storeName is null or empty. With 1, it shows
        // pharmaceuticalCompanyName. Any other value shows the speed icon with the greeting.
        when (t.keepOrder) {
            3 -> {
                holder.setImageResource(R.id.type_img, R.drawable.ic_speed_type)
                if (t.storeName.isNullOrEmpty()) {
                    holder.setText(R.id.his, "您好，想咨询您一个问题")
                } else {
                    holder.setText(R.id.his, t.storeName)
                }
            }
            1 -> {
                holder.setImageResource(R.id.type_img, R.drawable.ic_shoping_type)
                holder.setText(R.id.his, t.pharmaceuticalCompanyName)
            }
            else -> {
                holder.setImageResource(R.id.type_img, R.drawable.ic_speed_type)
                holder.setText(R.id.his, "您好，想咨询您一个问题")
            }

        }
        //医保
        if (1 == t.isMedicalInsLabel) {
            holder.setVisible(R.id.tv_yb, true)
        } else {
            holder.setVisible(R.id.tv_yb, false)
        }
        // This result only supplies the text colour of the status; the label itself comes from
        // statusDesc.
        val status = ImStatus.speedBuyIMStatusColor(t.status)
        holder.setImageResource(R.id.img, s.getResId())
            .setText(
                R.id.name,
                "${t.patientName}${if (t.gender == 1) "/男" else "/女"}/${t.age}岁"
            )
            .setText(
                R.id.status,
                t.statusDesc
            )
            .setTextColorRes(
                R.id.status,
                status.textColor
            )
            .setText(
                R.id.reply_time,
                if(DateUtils.getDefDateString(t.createTime).length > 10){
                    DateUtils.getDefDateString(t.createTime).substring(0,8)
                }else{
                    DateUtils.getDefDateString(t.createTime)
                }
            )

        // The listener is set again on every bind, so a recycled row reports the current item's
        // admId, patientName and keepOrder.
        holder.convertView.setOnClickListener {
            onClickItemListener.onClickItem(t.admId, t.patientName, t.keepOrder)
        }
    }
}
