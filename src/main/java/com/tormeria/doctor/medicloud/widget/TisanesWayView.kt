/*
 * Shows DrugUsageList items as tags in a TagFlowLayout inflated from its own layout, and reports a
 * tapped tag's id and usage text to a SelectListener. The list field is handed to the tag adapter
 * at construction. setData refills that same list object and then notifies the adapter, so the
 * adapter and the view share one list. isUseZy, set through setBG, picks the tag background as
 * each tag view is built.
 */
package com.tormeria.doctor.medicloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList
import com.soldenia.util.common.DisplayUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class TisanesWayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var isUseZy = false
    var list: ArrayList<DrugUsageList> = arrayListOf()
    lateinit var tvZyHint: TextView
    lateinit var zYTagFlowLayout: TagFlowLayout
    /**
     * Must be assigned before the user taps a tag, because the click handler calls it directly and
     * reading an unset lateinit throws.
     */
    lateinit var mSelectListener: SelectListener

    var adapter: TagAdapter<DrugUsageList>

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.mediccloud_tisanes_way_item, this, true)
        tvZyHint = findViewById(R.id.tvZyHint)
        zYTagFlowLayout = findViewById(R.id.zYTagFlowLayout)

        adapter = object : TagAdapter<DrugUsageList>(list) {
            override fun getView(parent: FlowLayout, position: Int, o: DrugUsageList?): View {
                val tv = LinearLayout.inflate(
                    context, R.layout.mediccloud_ht_flow_tv,
                    null
                ) as TextView
                // The background is chosen when the tag view is created, so setBG changes only
                // tags built afterwards, for example by the next setData.
                if (isUseZy) {
                    tv.setBackgroundResource(R.drawable.mediccloud_tagview_selected)
                } else {
                    tv.setBackgroundResource(R.drawable.mediccloud_tagview)
                }

                tv.text = o?.usageDesc

                val margin = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                // Margins are 5dp on the left and top and 10dp on the right and bottom, converted
                // to pixels for the current display.
                margin.setMargins(
                    DisplayUtil.dip2px(context, 5f),
                    DisplayUtil.dip2px(context, 5f),
                    DisplayUtil.dip2px(context, 10f),
                    DisplayUtil.dip2px(context, 10f)
                )
                tv.layoutParams = margin
                return tv
            }
        }

        zYTagFlowLayout.adapter = adapter
        // Looks up the tapped item by position and forwards its getxId() and usageDesc to the
        // listener; returning true marks the click as handled.
        zYTagFlowLayout.setOnTagClickListener { _, position, _ ->
            val item = adapter.getItem(position)
            if (item != null) {
                mSelectListener.id(item.getxId(), item.usageDesc)
            }
            true
        }
    }

    fun setData(l: List<DrugUsageList>, position: Int) {
        // An empty list is ignored and the previous tags stay in place; a position of -1 refreshes
        // the tags without preselecting one.
        if (l.isNotEmpty()) {
            list.clear()
            list.addAll(l)
            adapter.notifyDataChanged()
            if (position != -1) {
                adapter.setSelectedList(position)
            }
        }
    }

    fun setBG() {
        isUseZy = true
    }

    interface SelectListener {
        fun id(id: String, name: String)
    }

}
