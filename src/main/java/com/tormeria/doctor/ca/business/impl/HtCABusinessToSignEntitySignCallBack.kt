/*
 * Receives the plain (non-PIN) signing result of toSignEntity. It writes cert, signId and
 * signature into DataHelper.signSaveData whatever the errCode. On success it reaches HtCABusiness
 * through six outer links and uploads through upSaveSignData; otherwise it toasts the SDK message.
 */
package com.tormeria.doctor.ca.business.impl

import cn.org.bjca.signet.coss.bean.CossSignResult
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper

internal class HtCABusinessToSignEntitySignCallBack internal constructor(private val outer: HtCABusinessSignOuter) : CossSignCallBack {
    override fun onCossSign(result: CossSignResult) {
        DataHelper.signSaveData.cert = result.cert
        DataHelper.signSaveData.signId = result.signId
        DataHelper.signSaveData.signature = result.signature
        if (result.errCode == outer.outer.outer.outer.outer.outer.SUCCEED) {
            outer.outer.outer.outer.outer.outer.upSaveSignData(HtCABusinessSignSaveCallback())
        } else {
            ToastUtils.showShort(result.errMsg)
        }
    }
}
