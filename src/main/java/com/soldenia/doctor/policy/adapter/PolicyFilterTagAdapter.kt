/*
 * Shows items as tags without owning their selection. The caller passes how to name an item,
 * whether it is selected and how to set that, and the adapter reads and writes only through those
 * functions. bindSection gives a section its title and attaches the adapter in a grid.
 */
package com.soldenia.doctor.policy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldenia.doctor.policy.R

/**
 * The tags of one filter section, three to a row. A tap flips the tag's selection through
 * [select]; a selected tag is drawn in the accent colour.
 */
internal class PolicyFilterTagAdapter<T>(
    private val list: List<T>,
    private val name: (T) -> String,
    private val selected: (T) -> Boolean,
    private val select: (T, Boolean) -> Unit
) : RecyclerView.Adapter<PolicyFilterTagAdapter.TagHolder>() {

    class TagHolder(val tag: TextView) : RecyclerView.ViewHolder(tag)

    /**
     * The cast needs the item layout's root to be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagHolder(LayoutInflater.from(parent.context).inflate(R.layout.policy_item_filter_tag, parent, false) as TextView)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val item = list[position]
        holder.tag.text = name(item)
        show(holder.tag, selected(item))
        // A new listener is set on every bind, so a recycled holder always acts on the item now at
        // its position.
        holder.tag.setOnClickListener {
            // The state is read back through selected after the write, so the tag shows what the
            // caller's state now holds.
            select(item, !selected(item))
            show(holder.tag, selected(item))
        }
    }

    private fun show(tag: TextView, isSelect: Boolean) {
        tag.isSelected = isSelect
        tag.setTextColor(ContextCompat.getColor(tag.context,
            if (isSelect) R.color.policy_tag_selected else R.color.policy_tag_normal))
    }

    companion object {
        fun bindSection(list: RecyclerView, title: TextView, titleText: Int, adapter: PolicyFilterTagAdapter<*>) {
            title.setText(titleText)
            list.layoutManager = GridLayoutManager(list.context, 3)
            list.adapter = adapter
        }
    }
}
