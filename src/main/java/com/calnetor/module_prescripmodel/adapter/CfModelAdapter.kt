/*
 * Binds prescription template groups into list rows and passes taps on a row, or on its action
 * frame, to a listener that the caller supplies. The workTab flag switches every row between a
 * delete mode and the normal action, changing both the visible icon and the view id reported for
 * the tap. The listener must be assigned before any row is tapped.
 */
package com.calnetor.module_prescripmodel.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calnetor.module_prescripmodel.R
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.util.ColorParser
import com.norbetro.listener.AdapterClickItemListener

class CfModelAdapter(list: List<PresTemplateModel>) :
    BaseQuickAdapter<PresTemplateModel, BaseViewHolder>(R.layout.cf_model_item, list) {
    lateinit var listenser: AdapterClickItemListener<PresTemplateModel, BaseViewHolder>
    var workTab: Boolean = false


    override fun convert(helper: BaseViewHolder, item: PresTemplateModel) {
        // workTab is read when the tap happens, not when the row is bound. If it is toggled
        // without rebinding, the reported id changes while the visible icon stays as it was.
        helper.getView<FrameLayout>(R.id.cfModelYYFrame).setOnClickListener {
            // adapterPosition is read at tap time, so it follows later moves of the row. It can be
            // RecyclerView.NO_POSITION if the row is no longer bound.
            listenser.onClickChildViewItem(
                item,
                helper.adapterPosition,
                helper,
                if (workTab) R.id.cfIvDel else R.id.cfModelYY
            )
        }
        helper.getView<LinearLayout>(R.id.cfModelRoot).setOnClickListener {
            listenser.onClickRootViewItem(item, helper.adapterPosition, helper)
        }
        // Every drugType other than 4, including unknown values, is labelled "中药饮片" (herbal
        // decoction pieces). Only 4 gets the "西药和中成药" (Western and Chinese patent medicine) label
        // and style.
        if (item.drugType != 4) {
            helper.setText(R.id.drugTypeName, "中药饮片")
                .setTextColor(R.id.drugTypeName, ColorParser.parseCssColor("#46907D"))
                .setBackgroundRes(R.id.drugTypeName, R.drawable.zhongyao)
        } else {
            helper.setText(R.id.drugTypeName, "西药和中成药")
                .setTextColor(R.id.drugTypeName, ColorParser.parseCssColor("#8E66F3"))
                .setBackgroundRes(R.id.drugTypeName, R.drawable.xiyaozhongchengyao)
        }



        helper.setText(R.id.cfModelDrugName, item.groupName)
            .setText(R.id.cfModelDrug, item.xremark)

        // Both views are set in each branch because recycled rows keep the visibility from their
        // previous binding.
        if (workTab) {                                                           //  workTab = true 显示删除按钮
            helper.getView<ImageView>(R.id.cfIvDel).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.cfModelYY).visibility = View.GONE
        } else {
            helper.getView<ImageView>(R.id.cfIvDel).visibility = View.GONE      //  workTab = false  隐藏删除按钮
            helper.getView<TextView>(R.id.cfModelYY).visibility = View.VISIBLE
        }
    }
}
