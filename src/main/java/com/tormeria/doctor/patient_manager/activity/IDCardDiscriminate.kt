/*
 * Sends a picture path to getIdCardInfo and posts the recognized card as EventWrapper to whoever
 * is listening on EventBus.
 */
package com.tormeria.doctor.patient_manager.activity

import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.entity.res.IdCardInfoEntity
import org.greenrobot.eventbus.EventBus

/**
 * 身份证识别: reads name and number from an ID-card picture (getIdCardInfo) and posts them as
 * EventWrapper.
 */
object IDCardDiscriminate {

    class EventWrapper(val res: IdCardInfoEntity?)

    private val model by lazy { Model() }

    fun discriminate(url: String) {
        // observeForever is not tied to a lifecycle, so the answer is still handled after the
        // calling CameraActivity has finished. A null body or null data posts nothing.
        model.getIdCardInfo(url).observeForever { body ->
            body?.data?.let { EventBus.getDefault().post(EventWrapper(it)) }
        }
    }
}
