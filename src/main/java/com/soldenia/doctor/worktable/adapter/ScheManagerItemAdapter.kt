/*
 * Binds one schedule day per row for a MultiType list: the day and month from scheduleDateTemp,
 * plus a nested list of its time ranges with their available/total counts. Each bind builds a
 * fresh BaseQuickAdapter over item.scheduleRangeAndCountList. The shared isVisibile flag decides
 * whether every range row shows its layout_size block.
 */
package com.soldenia.doctor.worktable.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.res.ScheduleDateAndRangeVosBean
import com.soldenia.doctor.worktable.entity.res.ScheduleRangeAndCountListBean

class ScheManagerItemAdapter: ItemViewBinder<ScheduleDateAndRangeVosBean, BaseViewHolder>() {

  /**
   * Read only when each inner row is bound, so setSizeTextVisibile affects just the rows bound
   * afterwards. The list must be refreshed for the change to show on rows already on screen.
   */
  private var isVisibile = false
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
    return BaseViewHolder(inflater.inflate(R.layout.worktab_sche_manager_item_detail, parent, false))
  }

  override fun onBindViewHolder(holder: BaseViewHolder, item: ScheduleDateAndRangeVosBean) {
    var day = TimeUtils.millis2String(item.scheduleDateTemp, "dd")
    var month = TimeUtils.millis2String(item.scheduleDateTemp, "MM月")

    // Drops one leading zero, so "05" becomes "5" and "03月" becomes "3月", while "10" stays
    // unchanged.
    holder.setText(R.id.day, if (day.startsWith("0")) day.replaceFirst("0", "") else day)
    holder.setText(R.id.month, if (month.startsWith("0")) month.replaceFirst("0", "") else month)

    holder.getView<RecyclerView>(R.id.recyclerViews).apply {
      // Keeps the inner list out of nested scrolling, so scroll gestures are handled by the outer
      // list.
      isNestedScrollingEnabled = false
      adapter = object : BaseQuickAdapter<ScheduleRangeAndCountListBean, BaseViewHolder>(R.layout.worktab_sche_manager_item_detail_item, item.scheduleRangeAndCountList) {
        override fun convert(helper: BaseViewHolder, item: ScheduleRangeAndCountListBean) {
          //设置能否约的时间
          helper.setText(R.id.worktab_sche_manager_time, "${item.startTime}-${item.endTime}")
                  .setGone(R.id.worktab_sche_manager_range,
                          false)
                  .setText(R.id.worktab_sche_manager_others_day, "${item.availableCount}/${item.totalCount}")
          helper.itemView.findViewById<LinearLayout>(R.id.layout_size).visibility = if (isVisibile) View.VISIBLE else View.GONE

        }
      }
    }

  }

  fun setSizeTextVisibile(flag: Boolean) {
    isVisibile = flag
  }

  /**
   * Type 1, 2 and 3 give the morning, afternoon and evening labels; 0 and any other value give the
   * all-day label.
   */
  private fun getRange(type: Int): String {
    return when(type) {
      0 -> {
        "全天"
      }
      1 -> {
        "上午"
      }
      2 -> {
        "下午"
      }
      3 -> {
        "晚上"
      }
      else -> {
        "全天"
      }
    }
  }

}
