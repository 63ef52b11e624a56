/*
 * Handles the PIN step of enabling PIN-free signing. On SDK success it sends the stored day count
 * and the returned PIN to setupFreePin, whose reply goes to HtCABusinessSetupFreePinObserver; on
 * failure it only toasts the SDK message.
 */
package com.tormeria.doctor.ca.business.impl

import cn.org.bjca.signet.coss.bean.CossSignPinResult
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.model.ht.HtModel

internal class HtCABusinessSetNoKeyPinCallBack internal constructor(private val outer: HtCABusinessSetNoKeyObserver) : CossSignPinCallBack {
    override fun onCossSignPin(result: CossSignPinResult) {
        if (result.errCode == outer.outer.SUCCEED) {
            HtModel().setupFreePin(outer.day, result.pin)
                    .subscribe(HtCABusinessSetupFreePinObserver())
        } else {
            ToastUtils.showShort(result.errMsg)
        }
    }
}
