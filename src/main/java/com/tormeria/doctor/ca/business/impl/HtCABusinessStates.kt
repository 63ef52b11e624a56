/*
 * Turns an SDK user-state result into one boolean through usable() and reports it on the EventBus;
 * HtCABusinessHasCaAbleState also switches DataHelper's CA mode.
 */
package com.tormeria.doctor.ca.business.impl

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.entity.DoctorStatusEntity
import com.tormeria.doctor.ca.entity.by.UserStatus
import org.greenrobot.eventbus.EventBus

/**
 * SDK 用户状态：调用成功且状态码为 200 时证书可用
 */
internal fun CossGetUserStateResult.usable(): Boolean = errCode == "0x00000000" && userStateCode == "200"

/**
 * 证书可用时进入 CA 模式
 */
internal class HtCABusinessHasCaAbleState internal constructor() : CossGetUserStateCallBack {
    override fun onGetUserState(result: CossGetUserStateResult) {
        val able = result.usable()
        DataHelper.setCAModel(able)
        // The doctor status is built from the same boolean: 2 when usable, -2 otherwise, then
        // parsed by UserStatus.parse.
        EventBus.getDefault().post(Event.HasCAAble(able, UserStatus.parse(DoctorStatusEntity(userStatus = if (able) 2 else -2))))
    }
}

internal class HtCABusinessHasCaCertState internal constructor() : CossGetUserStateCallBack {
    override fun onGetUserState(result: CossGetUserStateResult) {
        // Only reports usability; no shared state is changed.
        EventBus.getDefault().post(Event.HasCACert(result.usable()))
    }
}
