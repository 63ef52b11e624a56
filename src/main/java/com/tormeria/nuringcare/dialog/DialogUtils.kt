/*
 * Holds a shared confirm builder and the start-service flow built on it. Only the positive button
 * starts the status request, and its onNext hands control back to the screen through
 * NurseDetailsBusiness.
 */
package com.tormeria.nuringcare.dialog

import android.app.AlertDialog
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.widget.ProgressDialogObserver
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.inter.NurseDetailsBusiness
import com.tormeria.nuringcare.model.NurseModel

/** The confirm dialogs of the nursing appointment screen. */
object DialogUtils {

    /** Asks before starting the service; on yes the appointment goes to 服务中 and the screen refreshes. */
    @JvmStatic
    fun startServerDialog(context: Context, m: AppointmentDetailData, i: NurseDetailsBusiness) {
        confirm(context, "确认开始服务？") {
            // A new NurseModel is made for each confirmation. The status sent is SERVEING, which
            // HtNurseNewActivity.statusName shows as 服务中.
            NurseModel().updateStatus(m.appointmentViewId, SERVEING)
                .subscribe(object : ProgressDialogObserver<ResponseBody<Any>>() {
                    override fun onNext(t: ResponseBody<Any>) {
                        ToastUtils.showShort("服务已开始")
                        i.refreshDetailsInfo(true)
                    }

                    override fun attachContext(): Context = context
                })
        }
    }

    @JvmStatic
    fun confirm(context: Context, message: String, ok: () -> Unit) {
        // Cancel has a null listener, so it only dismisses the dialog; ok runs only from the
        // positive button.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> ok() }
            .show()
    }

    private const val SERVEING = 3
}
