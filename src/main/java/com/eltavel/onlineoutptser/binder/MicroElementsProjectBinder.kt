/*
 * Renders a microbiology report item as a RecyclerView row for the MultiType adapter.
 * onCreateViewHolder inflates the header layout, and the ViewHolder looks up each view once.
 * onBindViewHolder then copies the entity's text fields into those views. It also shows the
 * inspection result and microbe detail list taken from the first micList entry.
 */
package com.eltavel.onlineoutptser.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.widget.MicReportsDetailsInfoListView

import me.drakeet.multitype.ItemViewBinder

/**
 * @Description 微生物检查报告的项目
 */
class MicroElementsProjectBinder : ItemViewBinder<MicroElementsEntity, MicroElementsProjectBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: MicroElementsEntity) {
        holder.vProjectTv.text = item.title
        holder.vResultTv.text = item.result
        holder.vReferenceRangeTv.text = item.referenceRange

        // Both sections are made visible on every bind, so a reused row shows them whatever its
        // earlier state.
        holder.vMicReports.visibility = View.VISIBLE
        holder.vResultLl.visibility = View.VISIBLE
        // micList must hold at least one entry, because an empty list makes index 0 throw.
        holder.vInspectionResultTv.text = "检验结果：${item.micList[0].itmRes}"

        //第一条数据下的微生物明细
        holder.vMicReports.addData(item.micList[0].micDatas)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val headerView = inflater.inflate(R.layout.by_mic_inspection_reports_header, parent, false)
        return ViewHolder(headerView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vProjectTv: TextView = itemView.findViewById(R.id.vProjectTv)
        var vResultTv: TextView = itemView.findViewById(R.id.vResultTv)
        var vReferenceRangeTv: TextView = itemView.findViewById(R.id.vReferenceRangeTv)
        var vMicReports: MicReportsDetailsInfoListView = itemView.findViewById(R.id.vMicReports)
        var vResultLl: LinearLayout = itemView.findViewById(R.id.vResultLl)
        var vInspectionResultTv: TextView = itemView.findViewById(R.id.vInspectionResultTv)

    }
}
