/*
 * Reacts to taps on template rows with one of three results. A delete runs on the server and then
 * removes the row; the use button posts the template as JSON on EventBus and then closes the list;
 * a tap on the row opens a dialog listing the template's drugs. The only state used is the hosting
 * activity, which gives the context, the model for the delete call and the screen to finish.
 */
package com.calnetor.module_prescripmodel.activity

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.calnetor.module_prescripmodel.R
import com.calnetor.module_prescripmodel.adapter.CfDetailsModelAdapter
import com.calnetor.module_prescripmodel.adapter.CfModelAdapter
import com.calnetor.module_prescripmodel.model.PresTemplateBackItem
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvvm.utils.GsonUtil
import com.soldenia.common.rx.ProgressDialogObserver
import com.norbetro.EventModel
import com.norbetro.listener.AdapterClickItemListener

import org.greenrobot.eventbus.EventBus

/**
 * The taps on a template row of CfModelListActivity: the delete button deletes the template and
 * drops its row; the use button (引用) hands the template to the drug screen (event 9011000, the
 * template as JSON) and closes the list; the row itself shows the template's drugs.
 */
class CfModelItemListener(private val activity: CfModelListActivity) :
    AdapterClickItemListener<PresTemplateModel, BaseViewHolder> {

    override fun onClickChildViewItem(item: PresTemplateModel, position: Int, helper: BaseViewHolder, viewId: Int) {
        // Only the two child ids shown act; a tap on any other child view id does nothing.
        when (viewId) {
            R.id.cfIvDel -> delete(item, helper)
            R.id.cfModelYY -> {
                // The whole template is serialized, so the receiver can read drugType, groupName
                // and the still-JSON drugDetial from msg.
                EventBus.getDefault().post(EventModel().apply {
                    whta = YIN_YONG
                    msg = GsonUtil.beanToJson(item)
                })
                // Finishing right after the post means the list closes whether or not any screen
                // received the event.
                activity.finish()
            }
        }
    }

    override fun onClickRootViewItem(item: PresTemplateModel, position: Int, helper: BaseViewHolder) {
        // The dialog body is a RecyclerView built here with a vertical linear layout, one row per
        // drug parsed from drugDetial.
        val rows = RecyclerView(activity)
        rows.layoutManager = LinearLayoutManager(activity)
        rows.adapter = CfDetailsModelAdapter(GsonUtil.parseStringList(item.drugDetial, PresTemplateBackItem::class.java))
        // A null listener on the positive button only dismisses the dialog.
        AlertDialog.Builder(activity)
            .setTitle(item.groupName)
            .setView(rows)
            .setPositiveButton("关闭", null)
            .show()
    }

    private fun delete(item: PresTemplateModel, helper: BaseViewHolder) {
        // A template without an id still sends the request, with an empty string as its id.
        activity.model.deleteModel(item.xId ?: "")
            .subscribe(object : ProgressDialogObserver<ResponseBody<Any>>() {
                override fun attachContext(): Context = activity

                override fun onNext(t: ResponseBody<Any>) {
                    // The row's list is reached through the holder's parent view. Once the row is
                    // detached, the parent is no longer a RecyclerView and the method returns
                    // before the toast.
                    val list = helper.itemView.parent as? RecyclerView ?: return
                    // The position is read when the delete succeeds, not at tap time, so rows that
                    // moved meanwhile are handled. NO_POSITION means the row is already gone, and
                    // only the toast shows.
                    val position = helper.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        (list.adapter as CfModelAdapter).remove(position)
                    }
                    ToastUtils.showShort("删除成功")
                }
            })
    }

    companion object {
        /** The event code that DrugAdviceActivity.yinYong applies. */
        const val YIN_YONG = 9011000
    }
}
