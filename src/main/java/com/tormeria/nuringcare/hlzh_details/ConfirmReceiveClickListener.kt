/*
 * Sends the doctor's acceptance of an appointment. On click it builds a DoctorUpdateOpinionModel
 * with the appointment's view id and opinion 1, then posts it through the business's model. On a
 * response it shows a confirmation toast and asks the details callback to refresh. The
 * progress-dialog observer takes its context from the business's mContext, which the business's
 * initM fills.
 */
package com.tormeria.nuringcare.hlzh_details

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.nuringcare.entity.res.ht.DoctorUpdateOpinionModel
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.inter.NurseDetailsBusiness
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.widget.ProgressDialogObserver

class ConfirmReceiveClickListener(private val business: NurseBottomBusinessImp,
                                  private val m: AppointmentDetailData,
                                  private val i: NurseDetailsBusiness) : View.OnClickListener {
    override fun onClick(v: View) {
        val doctorUpdateOpinionModel = DoctorUpdateOpinionModel()
        doctorUpdateOpinionModel.setAppointmentViewId(m.appointmentViewId)
        // 1 is the only opinion value this listener ever sends.
        doctorUpdateOpinionModel.setDoctorOpinion(1)
        business.model.doctorUpdateOpinion(doctorUpdateOpinionModel)
            .subscribe(object : ProgressDialogObserver<ResponseBody<Any>>() {
                override fun onNext(objectResponseBody: ResponseBody<Any>) {
                    ToastUtils.showShort("已确认接单，请按预约时间进行服务")
                    i.refreshDetailsInfo(true)
                }

                override fun attachContext(): Context = business.mContext
            })
    }
}
