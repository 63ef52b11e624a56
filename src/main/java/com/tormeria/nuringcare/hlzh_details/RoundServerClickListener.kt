/*
 * Shows a confirmation dialog on the tapped view's context and ends the service only from the
 * dialog's callback, never directly from the tap.
 */
package com.tormeria.nuringcare.hlzh_details

import android.view.View
import com.tormeria.nuringcare.dialog.DialogUtils
import com.tormeria.nuringcare.inter.NurseDetailsBusiness

/** The end button of a service under way: asks, then the screen ends the service. */
class RoundServerClickListener(private val i: NurseDetailsBusiness) : View.OnClickListener {
    override fun onClick(v: View) {
        DialogUtils.confirm(v.context, "确认结束服务？") { i.endServer() }
    }
}
