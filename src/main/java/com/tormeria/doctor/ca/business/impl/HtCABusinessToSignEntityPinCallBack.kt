/*
 * Receives the PIN-signing result of toSignEntity. It copies cert, signId and signature into
 * DataHelper.signSaveData before checking errCode, so a failed attempt still overwrites them. On
 * success it reaches HtCABusiness through four outer links and uploads via upSaveSignData.
 */
package com.tormeria.doctor.ca.business.impl

import cn.org.bjca.signet.coss.bean.CossSignPinResult
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper

internal class HtCABusinessToSignEntityPinCallBack internal constructor(private val outer: HtCABusinessPinOuter) : CossSignPinCallBack {
    override fun onCossSignPin(result: CossSignPinResult) {
        DataHelper.signSaveData.cert = result.cert
        DataHelper.signSaveData.signId = result.signId
        DataHelper.signSaveData.signature = result.signature
        if (result.errCode == outer.outer.outer.outer.SUCCEED) {
            outer.outer.outer.outer.upSaveSignData(HtCABusinessPinSaveCallback())
        } else {
            ToastUtils.showShort(result.errMsg)
        }
    }
}
