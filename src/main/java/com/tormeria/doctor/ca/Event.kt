/*
 * Declares the EventBus message classes of the CA flow. EventBus dispatches by class, so each
 * step's result has its own type and adding a step means adding a class here.
 */
package com.tormeria.doctor.ca

import com.tormeria.doctor.ca.entity.ObtainPresEntity
import com.tormeria.doctor.ca.entity.by.UserStatus

/**
 * CA 流程的 EventBus 事件：每一步的结果都以事件发出，由签名面板、签名页和设置页接收
 */
object Event {

    /**
     * 医生能否使用 CA 签名，及其认证状态
     */
    class HasCAAble(val bool: Boolean, val userStatus: UserStatus)

    /**
     * 本机是否有证书
     */
    class HasCACert(val bool: Boolean)

    /**
     * 签名任务已创建
     */
    class TaskSignId(val taskId: String?)

    /**
     * 处方数据签名完成，result 为待提交的处方
     */
    class SignResult(val result: ObtainPresEntity?)

    /**
     * 已签名并带医生签章的处方
     */
    class ToSignEntityResult(private val result: ObtainPresEntity) {
        /**
         * Exposed through a Java-style getter; the field itself is private.
         */
        fun getResult(): ObtainPresEntity = result
    }

    /**
     * 字符串数据签名完成
     */
    class ToSignStringResult(val stamp: String)

    /**
     * 医生签章：地址或 Base64 图片，空为没有签章
     */
    class StampData(val data: String)

    class VerifyResult(val bool: Boolean)

    /**
     * Carries no data; its type alone is the signal.
     */
    class ToSignFail

    class HTLCFail

    /**
     * 申请证书的结果，空为失败
     */
    class ApplyCertData(val data: String)

    /**
     * 证书已下载
     */
    class DownCertData(val data: String)

    /**
     * 免密签名设置结果
     */
    class NoKeyResult(val bool: Boolean)
}
