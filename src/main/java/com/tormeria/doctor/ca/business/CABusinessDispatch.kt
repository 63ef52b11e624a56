/*
 * Routes every call to one of two lazily built CABusiness instances and re-checks
 * ByPlatform.hasLoginHt() on each call. Neither instance exists until it is first selected, and
 * both are kept once built. A change in login state between calls therefore switches the target
 * without rebuilding anything.
 */
package com.tormeria.doctor.ca.business

import com.soldenia.common.byh.ByPlatform
import com.tormeria.doctor.ca.business.impl.ByCABusiness
import com.tormeria.doctor.ca.business.impl.HtCABusiness

/**
 * 按当前医生所在平台把 CA 调用交给对应厂商的业务
 */
object CABusinessDispatch {

    /**
     * Built on first use, then reused; Kotlin's lazy synchronizes that first build by default.
     */
    private val by: CABusiness by lazy { ByCABusiness() }

    private val ht: CABusiness by lazy { HtCABusiness() }

    /**
     * HT 医院（ByPlatform.getHtAppCode）用航天 CA 协同签名
     */
    private val business: CABusiness
        get() = if (ByPlatform.hasLoginHt()) ht else by

    fun hasCaAble() = business.hasCaAble()

    /**
     * Each forwarder reads business again, so the platform check runs on every call rather than
     * once.
     */
    fun hasCaCert() = business.hasCaCert()

    fun creatSignTask() = business.creatSignTask()

    fun toSignEntity() = business.toSignEntity()

    fun toSignString() = business.toSignString()

    fun getStamp() = business.getStamp()

    fun openCaSetting() = business.openCaSetting()

    fun downCert() = business.downCert()

    fun showCertActivity() = business.showCertActivity()

    fun deleteCert() = business.deleteCert()

    fun verifySign() = business.verifySign()

    fun setStamp() = business.setStamp()

    fun setNoKey(day: Int) = business.setNoKey(day)

    fun applyCert() = business.applyCert()

    fun resetPin() = business.resetPin()

    fun clearKey() = business.clearKey()
}
