/*
 * Reuses the group picker of SelectGroupActivity. The patient comes from the static field that
 * startSelf sets, and a picked group is saved with updateRelationGroup. Only a non-null answer
 * posts the group and closes the screen, so a failed save leaves the picker open.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.entity.req.RelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo
import org.greenrobot.eventbus.EventBus

/**
 * Moves the patient to the tapped group (updateRelationGroup); once saved the group is posted as
 * EventWrapper and the screen closes.
 */
class MoveGroupActivity : SelectGroupActivity() {

    class EventWrapper(val res: DocRelationGroupRespVo)

    override fun onGroupPicked(group: DocRelationGroupRespVo) {
        /**
         * A null patient makes patientId.toString() give the string "null", which is then sent as
         * the id.
         */
        val req = RelationGroupReqVo(
            appCode = ParamsUtils.getAppCode(),
            doctorId = ParamsUtils.getDoctorId(),
            patientId = patient?.patientId.toString(),
            groupId = group.id.toString()
        )
        api.updateRelationGroup(req).observe(this) {
            if (it != null) {
                EventBus.getDefault().post(EventWrapper(group))
                finish()
            }
        }
    }

    companion object {
        /** The patient being moved, set by startSelf. */
        var patient: DocPatientRelationRepVo? = null

        fun startSelf(context: Context, res: DocPatientRelationRepVo?) {
            patient = res
            context.startActivity(Intent(context, MoveGroupActivity::class.java))
        }
    }
}
