/*
 * Binds each practice service row into a NewPractisManagerItem, whose mode depends on the
 * PratisDataRes. It shows not-open when authStatus is not 1, a switch for service codes listed in
 * isShowSwitchBtn, and otherwise a read-only label. Switch changes leave the adapter only as
 * UpdateDoctorServiceExperience events posted on the default EventBus. Label rows report taps
 * through onClickItemListener. Each branch sets or clears the listeners it uses, because the item
 * view is recycled across rows.
 */
package com.soldenia.doctor.worktable.adapter

import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.byh.widget.NewPractisManagerItem
import com.soldenia.common.util.StringsUtils
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.res.PratisDataRes
import com.soldenia.doctor.worktable.event.UpdateDoctorServiceExperience
import org.greenrobot.eventbus.EventBus

class PractisManagerAdapter : BaseQuickAdapter<PratisDataRes, BaseViewHolder>(R.layout.worktab_pratis_manager_list_item) {

    interface OnClickItemListener {
        fun onItemClick(serViceCode: String, item: PratisDataRes)
    }

    /**
     * Optional; while it is null, taps on label rows do nothing.
     */
    var onClickItemListener: OnClickItemListener? = null

    override fun convert(helper: BaseViewHolder, item: PratisDataRes) {
        val practisItem = helper.getView<NewPractisManagerItem>(R.id.pratis_item)
        practisItem.setLabelName(item.serviceName)
        // Any authStatus other than 1, including 0 or negative values, shows the unopened value
        // text in grey and a toast on tap instead of a switch or label.
        if (item.authStatus != 1) {
            practisItem.showItemType(NewPractisManagerItem.ItemType.NOOPEN)
            practisItem.setValueName(StringsUtils.getString(R.string.worktab_weikaitong))
            practisItem.setValueNameColor(Color.parseColor("#999999"))
            practisItem.setOnClickListener { ToastUtils.showLong(StringsUtils.getString(R.string.worktab_cifuwudequanxianweikaitong)) }
        } else {
            if (isShowSwitchBtn(item.serviceCode.toString())) {
                practisItem.showItemType(NewPractisManagerItem.ItemType.SWITCH)
                // Clears the click listener that a recycled label or not-open row may still carry.
                practisItem.setOnClickListener(null)
                practisItem.getSwitchCompatView().isClickable = true
                practisItem.getSwitchCompatView().setOnCheckedChangeListener(null)
                // Checked mirrors status 1. The listener is attached only after this (a recycled
                // row's listener is dropped first), so assigning the state here reaches no listener.
                practisItem.getSwitchCompatView().isChecked = item.status == 1

                // Toggling on posts status 1 with true, and toggling off posts -1 with false. This
                // listener does not change item.status itself.
                practisItem.switchCompatView.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        EventBus.getDefault().post(UpdateDoctorServiceExperience(item, 1, true))
                    } else {
                        EventBus.getDefault().post(UpdateDoctorServiceExperience(item, -1, false))
                    }
                }
            } else {
                practisItem.showItemType(NewPractisManagerItem.ItemType.LABEL)
                // Only status -1 shows the closed text; every other status, including 0, shows the
                // opened text.
                if (item.status == -1) {
                    practisItem.setValueName(StringsUtils.getString(R.string.worktab_yiguanbi))
                    practisItem.setValueNameColor(Color.parseColor("#999999"))
                } else {
                    practisItem.setValueName(StringsUtils.getString(R.string.worktab_yikaiqi))
                    practisItem.setValueNameColor(Color.parseColor("#333333"))
                }
                practisItem.setOnClickListener {
                    onClickItemListener?.onItemClick(item.serviceCode.toString(), item)

                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against a fixed list of codes. Any code not listed, including an
     * empty one, falls through to the label branch.
     */
    private fun isShowSwitchBtn(serverCode: String): Boolean {
        return serverCode == "hzgl" || serverCode == "ypcf" || serverCode=="sxzz" ||
                serverCode == "dxkhz" || serverCode == "51140"
                || serverCode == "cfgl" || serverCode == "ycjx" || serverCode == "ycyx"
                || serverCode == "jkgl"|| serverCode == "hlzh"
                || serverCode == "cfgl" || serverCode == "cfglzy"
                ||serverCode == "txjh"|| serverCode == "jtys"
    }
}
