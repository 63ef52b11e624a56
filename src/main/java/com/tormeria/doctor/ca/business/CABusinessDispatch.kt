package com.tormeria.doctor.ca.business

import com.tormeria.doctor.ca.business.impl.ByCABusiness

/**
 * 按当前医生所在平台把 CA 调用交给对应厂商的业务
 */
object CABusinessDispatch {

    private val by: CABusiness by lazy { ByCABusiness() }

    private val business: CABusiness
        get() = by

    fun hasCaAble() = business.hasCaAble()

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
}
