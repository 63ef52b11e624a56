/*
 * Draws one abnormal-results card in a MultiType RecyclerView list. onCreateViewHolder inflates
 * the card, and ViewHolder keeps its header views and the row container. onBindViewHolder fills
 * the header and then rebuilds the container with one inflated row for each abnormal entry. Every
 * row's result is shown in the abnormal colour, whatever it holds.
 */
package com.eltavel.onlineoutptser.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavel.module.onlineoutser.R

import me.drakeet.multitype.ItemViewBinder

/**
 * The abnormal items of an inspection report: a header (item, result, range) and one row per
 * item, its result followed by its abnormal flag (itmCrises) and shown in red.
 */
class AbnormalProjectBinder : ItemViewBinder<AbnormalProjectEntity, AbnormalProjectBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: AbnormalProjectEntity) {
        holder.vProjectTv.text = item.title
        holder.vResultTv.text = item.result
        holder.vReferenceRangeTv.text = item.referenceRange
        // Holders are recycled, so the rows left by the card last bound here must be cleared
        // first, or they would pile up under the new ones.
        holder.vItemsLl.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        for (data in item.abnormalList) {
            // The container is passed as parent but the row is not attached, so the row gets
            // LinearLayout params; addView attaches it below.
            val row = inflater.inflate(R.layout.by_inspection_reports_item, holder.vItemsLl, false)
            row.findViewById<TextView>(R.id.vItemNameTv).text = data.itmName
            row.findViewById<TextView>(R.id.vItemResTv).apply {
                // Result and unit are joined with no space and the flag follows after one; a null
                // flag becomes empty and trim drops the trailing space, so 5.2, mmol/L and H give
                // "5.2mmol/L H", and no flag gives "5.2mmol/L".
                text = "${data.itmRes}${data.itmUnit} ${data.itmCrises ?: ""}".trim()
                setTextColor(holder.itemView.resources.getColor(R.color.onlineoutser_report_abnormal))
            }
            row.findViewById<TextView>(R.id.vItemRangeTv).text = data.itmRange
            holder.vItemsLl.addView(row)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.by_inspection_reports_project, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vProjectTv: TextView = itemView.findViewById(R.id.vProjectTv)
        var vResultTv: TextView = itemView.findViewById(R.id.vResultTv)
        var vReferenceRangeTv: TextView = itemView.findViewById(R.id.vReferenceRangeTv)
        var vItemsLl: LinearLayout = itemView.findViewById(R.id.vItemsLl)
    }
}
