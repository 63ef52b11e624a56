/*
 * Drives the bottom action bar of an appointment's detail view. Each handleBusiness call first
 * sets the begin, round, start and finish buttons from the appointment status. It then lets
 * nursing-guidance mode and the doctor's opinion override start and finish, and shows the evaluate
 * entry only after service ends. Last, it attaches click listeners that open a dialog or another
 * activity. The blocks run in this order so that later ones overwrite earlier visibility, and
 * moving them changes what the user sees.
 */
package com.tormeria.nuringcare.hlzh_details

import android.content.Context
import android.content.Intent
import android.view.View
import com.tormeria.nuringcare.activity.NurseResfuseActivity
import com.tormeria.nuringcare.activity.nde.EvaluateActivity
import com.tormeria.nuringcare.dialog.DialogUtils
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.inter.HLZHBusiness
import com.tormeria.nuringcare.inter.NurseDetailsBusiness
import com.tormeria.nuringcare.weight.HLZHBottomLinerLayout
import com.google.gson.Gson
import com.soldenia.common.byh.ByPlatform
import com.norbetro.Constants

//底部业务场景
class NurseBottomBusinessImp : HLZHBusiness<AppointmentDetailData, HLZHBottomLinerLayout, NurseDetailsBusiness>() {
    /**
     * Stores the context that every listener below uses to start activities and dialogs, and that
     * ConfirmReceiveClickListener reads for its progress dialog.
     */
    override fun initM(context: Context) {
        mContext = context
    }

    override fun handleBusiness(m: AppointmentDetailData, v: HLZHBottomLinerLayout, i: NurseDetailsBusiness) {
        setData(m)
        setView(v)
        // Statuses other than audit, serve and serveing fall to else, which hides all four
        // buttons.
        when (m.appointmentStatus) {//不同的护工状态，显示不同的业务场景
            audit -> {
                with(v){
                    beginServer.visibility=View.GONE
                    roundServer.visibility=View.GONE
                    startServer.visibility=View.VISIBLE
                    finishServer.visibility=View.VISIBLE
                }
            }
            serve->{
                with(v){
                    beginServer.visibility=View.VISIBLE
                    roundServer.visibility=View.GONE
                    startServer.visibility=View.GONE
                    finishServer.visibility=View.GONE
                }
            }
            serveing->{
                with(v){
                    beginServer.visibility=View.GONE
                    roundServer.visibility=View.VISIBLE
                    startServer.visibility=View.GONE
                    finishServer.visibility=View.GONE
                }
            }else->{
                with(v){
                    beginServer.visibility=View.GONE
                    roundServer.visibility=View.GONE
                    startServer.visibility=View.GONE
                    finishServer.visibility=View.GONE
                }
            }
        }
        if(ByPlatform.hasLyt()){
            v.roundServer.text="结束"
        }

        //护理指导模块：医生意见状态不为0时隐藏操作按钮
        if (Constants.is_HT_HLZH()) {
            // A null or zero doctor opinion means no decision yet. For example, status audit with
            // opinion 1 ends with start and finish hidden, even though the first when showed them.
            if (m.getDoctorOpinionStatus() != null && m.getDoctorOpinionStatus() != 0) {
                v.startServer.visibility = View.GONE
                v.finishServer.visibility = View.GONE
                v.llDaiFWStatus.visibility = View.GONE
            } else {//护工指导未完成 或已取消
                // Without an opinion, the three controls reappear for any status except cancel, so
                // this can also show start and finish for serve or serveing.
                if (m.appointmentStatus != cancel) {
                    v.startServer.visibility = View.VISIBLE
                    v.finishServer.visibility = View.VISIBLE
                    v.llDaiFWStatus.visibility = View.VISIBLE //显示那三个按钮
                } else {
                    v.startServer.visibility = View.GONE
                    v.finishServer.visibility = View.GONE
                    v.llDaiFWStatus.visibility = View.GONE
                }
            }
        } else {
            // Outside nursing-guidance mode, start and finish are always hidden whatever the
            // status block chose, and llDaiFWStatus keeps the visibility it already had.
            v.startServer.visibility = View.GONE
            v.finishServer.visibility = View.GONE
        }

        when (m.appointmentStatus) {
            serveEnd -> {
                // If hlzh_evaluate is off, llEvaluate keeps whatever visibility it had. Otherwise
                // it ends hidden when a doctor comment with a doctorId exists and visible when
                // not.
                if (Constants.hlzh_evaluate()) {
                    v.llEvaluate.visibility = View.VISIBLE
                    if (m.doctorCommentDto != null
                            && m.doctorCommentDto.doctorId != null) {
                        v.llEvaluate.visibility = View.GONE
                    } else {
                        v.llEvaluate.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                v.llEvaluate.visibility = View.GONE
            }
        }
        //点击状态方法监听
        v.roundServer.setOnClickListener(RoundServerClickListener(i))
        v.beginServer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                DialogUtils.startServerDialog(mContext, m, i)
            }

        })
        v.finishServer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, NurseResfuseActivity::class.java)
                // The refusal screen receives a true type flag, the appointment view id and the
                // whole appointment serialized to JSON by Gson.
                intent.putExtra("type", true)
                intent.putExtra("id", m.appointmentViewId)
                intent.putExtra("content", Gson().toJson(m))
                mContext.startActivity(intent)
            }
        })

        v.startServer.setOnClickListener(StartServerClickListener(this@NurseBottomBusinessImp,m,i))
        //评价按钮
        v.llEvaluate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, EvaluateActivity::class.java)
                // The patient id card and name travel with the appointment id to the evaluation
                // screen.
                intent.putExtra("appointmentId", m.appointmentViewId) //预约id
                intent.putExtra("patientId", m.patientIdCard)
                intent.putExtra("patientName", m.patientName)
                mContext.startActivity(intent)

            }

        })
    }

}
