/*
 * Sets up the nursing-evaluation row. It is hidden below serve, shown from serve onward, and
 * clickable only at exactly serve. It is filled with the suitability and text of any saved
 * evaluation, and a click opens NurseEstimateActivity with the appointment id and the current
 * evaluation.
 */
package com.tormeria.nuringcare.hlzh_details

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.tormeria.nuringcare.activity.ht.NurseEstimateActivity
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.inter.HLZHBusiness
import com.tormeria.nuringcare.inter.NurseDetailsBusiness
import com.tormeria.nuringcare.new_model.widget.HLZHLinerLayout

//评价业务场景
class PjBusinessImp:HLZHBusiness<AppointmentDetailData,HLZHLinerLayout,NurseDetailsBusiness>() {
    override fun initM(context: Context) {
        mContext = context
    }

    override fun handleBusiness(
        m: AppointmentDetailData,
        v: HLZHLinerLayout,
        i: NurseDetailsBusiness
    ) {
        setData(m)
        setView(v)
        // The >= comparison relies on the numeric order of status codes, and !! throws if the
        // status is null.
        if (m.appointmentStatus!! >= serve) {
            v.visibility = View.VISIBLE

            if(m.nursingEvaluationDto!=null && !TextUtils.isEmpty(m.nursingEvaluationDto?.evaluation)){
                v.tvXiaoJieStatus.text ="已填写"
                v.tvCommit.visibility=View.VISIBLE
                // serviceFlag 1 picks the suitable label and any other value picks the unsuitable
                // one. For example, flag 1 and evaluation "ok" gives "适合护理/ok".
                v.tvCommit.text=(if(m.nursingEvaluationDto.serviceFlag == 1)"适合护理" else "不适合护理") + "/" + m.nursingEvaluationDto?.evaluation
            }else{
                v.tvXiaoJieStatus.text = "未填写"
                v.tvCommit.visibility=View.GONE
            }

            if (m.appointmentStatus==serve) {
                v.isEnabled = true
                v.isClickable=true
            }else{
                v.isEnabled=false
                v.isClickable=false
            }
        } else{
            v.visibility=View.GONE
        }
        //护理评估点击事件
        v.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends an empty string when there is no evaluation yet.
                NurseEstimateActivity.startNurseEstimate(mContext,m.appointmentViewId,if(m.nursingEvaluationDto==null||TextUtils.isEmpty(m.nursingEvaluationDto.evaluation))"" else m.nursingEvaluationDto.evaluation)
            }

        })
    }

}
