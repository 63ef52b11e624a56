/*
 * Binds a list of AlarmDataListDTO records to rows inflated from item_ware_second through data
 * binding. onCreateViewHolder inflates the binding and wraps it in an ItemWarHolder, and convert
 * then sets each row's record as the binding's itemData, so the layout's binding expressions fill
 * the views.
 */
package com.soldenia.doctor.worktable.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.databinding.ItemWareSecondBinding
import com.soldenia.doctor.worktable.entity.res.AlarmDataListDTO

class SecondItemAdapter(list: List<AlarmDataListDTO>) :
    BaseQuickAdapter<AlarmDataListDTO, SecondItemAdapter.ItemWarHolder>(
        list
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ItemWarHolder  {
        val binding: ItemWareSecondBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_ware_second, parent, false);
        return ItemWarHolder(binding)
    }

    /**
     * item is nullable and is passed through unchanged, so a null record leaves itemData null.
     */
    override fun convert(helper: ItemWarHolder, item: AlarmDataListDTO?) {
        helper.dataBing.itemData=item

    }
    inner class ItemWarHolder(dataBing: ItemWareSecondBinding) :
        BaseViewHolder(dataBing.root) {
        var dataBing: ItemWareSecondBinding

        init {
           this.dataBing=dataBing
        }


    }
}
