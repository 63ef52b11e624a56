/*
 * Binds CheckInspecItem rows. The items are typed Any, so every element must be a CheckInspecItem
 * or the cast in convert throws.
 */
package com.tormeria.doctor.medicloud.activity.checkInspec

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.R

/**
 * Rows of check, test or treatment items: name, count with unit, and price.
 */
class CheckInspectShopAdapter(data: MutableList<Any>, private val presType: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.mediccloud_check_inspec_item, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        val it = item as CheckInspecItem
        // Example: a null itemNum with the unit "次" shows "x1次". A price of 12.5 shows "¥12.50",
        // and a null price shows "¥0.00".
        helper.setText(R.id.itemName, it.itemName)
            .setText(R.id.itemNum, "x" + (it.itemNum ?: 1) + (it.itemUnit ?: ""))
            .setText(R.id.itemPrice, String.format("¥%.2f", it.itemPrice ?: 0.0))
    }
}
