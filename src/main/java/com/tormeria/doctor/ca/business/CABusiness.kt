/*
 * Every operation except setNoKey takes no arguments and returns Unit. Data to sign is read from
 * elsewhere, as toSignString and toSignEntity note, and outcomes come back only as posted Event
 * objects. Callers reach implementations through CABusinessDispatch.
 */
package com.tormeria.doctor.ca.business

/**
 * 一家 CA 厂商的签名业务。每一步的结果以 com.tormeria.doctor.ca.Event 发出
 */
interface CABusiness {

    /**
     * 获取医生签章，结果 Event.StampData
     */
    fun getStamp()

    fun openCaSetting()

    /**
     * 申请证书，结果 Event.ApplyCertData
     */
    fun applyCert()

    /**
     * 签字符串数据（DataHelper.jsonString），结果 Event.ToSignStringResult
     */
    fun toSignString()

    /**
     * 医生能否使用 CA，结果 Event.HasCAAble
     */
    fun hasCaAble()

    /**
     * 本机是否有证书，结果 Event.HasCACert
     */
    fun hasCaCert()

    fun challengePin()

    /**
     * 验签，结果 Event.VerifyResult
     */
    fun verifySign()

    /**
     * 下载证书，结果 Event.DownCertData
     */
    fun downCert()

    fun showCertActivity()

    /**
     * 设置签章
     */
    fun setStamp()

    /**
     * 上传医生信息到 CA 平台
     */
    fun syncDoctorStatus()

    fun resetPin()

    fun deleteCert()

    /**
     * 关闭免密签名
     */
    fun clearKey()

    /**
     * 创建签名任务，结果 Event.TaskSignId
     */
    fun creatSignTask()

    /**
     * 签处方（DataHelper.jsonEntity），结果 Event.SignResult
     */
    fun toSignEntity()

    /**
     * 开启免密签名，结果 Event.NoKeyResult
     *
     * @param day 免密天数
     */
    fun setNoKey(day: Int)
}
