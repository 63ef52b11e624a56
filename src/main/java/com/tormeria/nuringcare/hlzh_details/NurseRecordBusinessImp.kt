/*
 * Sets up the nursing-record row of the detail view. The row is hidden before serveing, clickable
 * only while the status equals serveing, and disabled after that. It shows the saved process
 * record when there is one. A click opens NurseProcessRecordActivity with the appointment id and
 * the current record text.
 */
package com.tormeria.nuringcare.hlzh_details

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.tormeria.nuringcare.activity.ht.NurseProcessRecordActivity
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.inter.HLZHBusiness
import com.tormeria.nuringcare.inter.NurseDetailsBusiness
import com.tormeria.nuringcare.new_model.widget.HLZHLinerLayout

//护理记录
class NurseRecordBusinessImp:HLZHBusiness<AppointmentDetailData,HLZHLinerLayout,NurseDetailsBusiness>() {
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
        //判断状态之后操作
        if (m.appointmentStatus!!>=serveing) {
            if(m.appointmentStatus==serveing) {
                v.isEnabled=true
                v.isClickable=true
            }else{
                v.isEnabled=false
                v.isClickable=false
            }

        }else{
            v.visibility= View.GONE
        }
        v.tvCommit.text=if(m.nursingEvaluationDto==null||TextUtils.isEmpty(m.nursingEvaluationDto?.processRecord))"" else m.nursingEvaluationDto?.processRecord
        //根据有无护理记录判断未填写
        if(m.appointmentStatus!!>=serveing){
            if(m.nursingEvaluationDto!=null && !TextUtils.isEmpty(m.nursingEvaluationDto?.processRecord)){
                v.visibility= View.VISIBLE
                v.tvXiaoJieStatus.text="已填写"
                v.tvCommit.visibility=View.VISIBLE
            }else{
                v.tvXiaoJieStatus.text="未填写"
                v.tvCommit.visibility=View.GONE
                if(m.appointmentStatus==serveing) {
                    v.visibility= View.VISIBLE
                }else{
                    v.visibility= View.GONE
                }
            }
        }
        //护理记录点击事件
        v.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, NurseProcessRecordActivity::class.java)
                intent.putExtra("id", m.appointmentViewId)
                // Passes an empty string rather than null when there is no record.
                intent.putExtra("content", if(m.nursingEvaluationDto==null||TextUtils.isEmpty(m.nursingEvaluationDto?.processRecord))"" else m.nursingEvaluationDto?.processRecord)
                mContext.startActivity(intent)
            }

        })
    }

}
