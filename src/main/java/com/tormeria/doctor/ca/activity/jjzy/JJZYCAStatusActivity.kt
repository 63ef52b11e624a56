/*
 * Shows whether this device holds a local JJZYCa certificate for the current doctor and offers
 * three actions: bind the user, issue a personal certificate and sign once. The SDK is configured
 * before any call. Every action reports through a JJCaResultListener: success updates the state
 * text, and failure shows the SDK's reason as a toast.
 */
package com.tormeria.doctor.ca.activity.jjzy

import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.tormeria.doctor.ca.R

/**
 * 靖江（JJZYPT）手机证书状态（WorkTableRouter.JJZY_CA_STATS）：通过 JJZYCa 绑定用户、申请个人证书，
 * 并用本机证书签名一次（签名后验签）
 */
class JJZYCAStatusActivity : NewBaseActivity() {

    /**
     * Assigned first thing in start, before refresh or any click can write to it.
     */
    private lateinit var state: TextView

    override fun getContentLayoutId(): Int = R.layout.ca_jjzy_status_activity

    override fun start() {
        state = findViewById(R.id.jjzyCaState)
        val doctorId = VertifyDataUtil.getInstance().doctorId
        JJZYCa.configSdk(this)
        refresh(doctorId)
        findViewById<TextView>(R.id.jjzyCaBind).setOnClickListener {
            // Binding only changes the text and does not re-check the local certificate.
            JJZYCa.bindUser(doctorId, result { state.text = getString(R.string.ca_jjzy_bound) })
        }
        findViewById<TextView>(R.id.jjzyCaIssue).setOnClickListener {
            // After issuing, the state is read again from the device instead of being set
            // directly.
            JJZYCa.setCertInfo(this, result { refresh(doctorId) })
        }
        findViewById<TextView>(R.id.jjzyCaSign).setOnClickListener {
            JJZYCa.signature(this, doctorId, result { state.text = getString(R.string.ca_jjzy_signed) })
        }
    }

    private fun refresh(doctorId: String) {
        JJZYCa.getLocalUseCert(doctorId, object : JJZYCa.JJCaResultListener {
            override fun success(any: Any) {
                state.text = getString(R.string.ca_jjzy_has_cert)
            }

            override fun fail(any: Any) {
                state.text = getString(R.string.ca_jjzy_no_cert)
            }
        })
    }

    /** 成功时执行 ok；失败时提示 SDK 给的原因（为空时提示操作失败） */
    private fun result(ok: () -> Unit) = object : JJZYCa.JJCaResultListener {
        override fun success(any: Any) = ok()

        override fun fail(any: Any) {
            ToastUtils.showShort(any.toString().ifEmpty { getString(R.string.ca_jjzy_failed) })
        }
    }
}
