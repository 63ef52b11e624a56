package com.tormeria.doctor.ca.entity.ht

/**
 * CA 平台的认证、授权和签名任务结果
 */
class FaceCheckRes {
    /**
     * CA 用户标识（msspId）
     */
    var userId: String? = null

    /**
     * 申请证书用的授权码
     */
    var authCode: String? = null

    /**
     * 签名任务
     */
    var signDataId: String? = null
}
