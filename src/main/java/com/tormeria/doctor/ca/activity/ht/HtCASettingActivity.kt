/*
 * Manages the doctor's CA certificate. On start it loads the CA user id into DataHelper.msspID and
 * shows either the apply button or the stamp and PIN-reset buttons. Applying asks the platform for
 * an activation code, stores it in DataHelper.authCode and hands off to
 * CABusinessDispatch.applyCert. The result comes back later as Event.ApplyCertData, which saves
 * the new id, reports it to the platform and refreshes the buttons.
 */
package com.tormeria.doctor.ca.activity.ht

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.R
import com.tormeria.doctor.ca.business.CABusinessDispatch
import com.tormeria.doctor.ca.entity.ht.FaceCheckRes
import com.tormeria.doctor.ca.model.ht.HtModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.byh.push
import com.soldenia.common.byh.widget.ProgressObserverOV
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 航天 CA 设置：取医生在 CA 的用户 id（DataHelper.msspID），没有时用激活码申请证书；设置签章、重置 PIN 码
 */
class HtCASettingActivity : NewBaseActivity() {

    companion object {
        /**
         * 可由 Application 打开，所以带 FLAG_ACTIVITY_NEW_TASK
         */
        @JvmStatic
        fun startSelf(context: Context) {
            val intent = Intent(context, HtCASettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the lookup runs only when showState first needs it, after the layout is in place.
     */
    private val state by lazy { findViewById<TextView>(R.id.vHtCaState) }

    override fun getContentLayoutId(): Int = R.layout.ca_ht_setting_activity

    override fun start() {
        findViewById<View>(R.id.vHtApplyCert).setOnClickListener { applyCert() }
        findViewById<View>(R.id.vHtSetStamp).setOnClickListener { CABusinessDispatch.setStamp() }
        findViewById<View>(R.id.vHtResetPin).setOnClickListener { CABusinessDispatch.resetPin() }
        HtModel.get().getUserId().subscribe(object : Observer<String>() {
            override fun next(t: ResponseBody<String>) {
                // The id may be null or empty, and showState treats both as no certificate.
                DataHelper.msspID = t.data
                showState()
            }
        })
    }

    private fun showState() {
        // For example, an empty msspID shows only the apply button and the no-certificate text,
        // while any non-empty id shows the stamp and reset buttons instead.
        val has = !DataHelper.msspID.isNullOrEmpty()
        state.setText(if (has) R.string.ca_ht_cert_ready else R.string.ca_ht_cert_none)
        findViewById<View>(R.id.vHtApplyCert).visibility = if (has) View.GONE else View.VISIBLE
        findViewById<View>(R.id.vHtSetStamp).visibility = if (has) View.VISIBLE else View.GONE
        findViewById<View>(R.id.vHtResetPin).visibility = if (has) View.VISIBLE else View.GONE
    }

    /**
     * 平台核验医生后发放激活码，SDK 用激活码申请证书，结果为 Event.ApplyCertData
     */
    private fun applyCert() {
        HtModel.get().checkFaceIdAndGetActivationCode(HashMap<Any, Any>()
                .push("appCode", DataHelper.appCode)
                .push("doctorId", DataHelper.doctorId))
                .subscribe(object : Observer<FaceCheckRes>() {
                    override fun next(t: ResponseBody<FaceCheckRes>) {
                        // Missing data leaves authCode null, and applyCert is still called.
                        DataHelper.authCode = t.data?.authCode
                        CABusinessDispatch.applyCert()
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun applyCertData(result: Event.ApplyCertData) {
        // An empty result means no certificate was issued, so the stored id and the screen stay as
        // they were.
        if (result.data.isEmpty()) return
        // msspID is set before the platform call, so it holds the new id even when the update
        // request fails and the screen is not refreshed.
        DataHelper.msspID = result.data
        HtModel.get().updateAuthenticationStatus().subscribe(object : Observer<Any>() {
            override fun next(t: ResponseBody<Any>) {
                ToastUtils.showShort(R.string.ca_ht_cert_applied)
                showState()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun stampData(result: Event.StampData) {
        if (result.data.isNotEmpty()) ToastUtils.showShort(R.string.ca_ht_stamp_saved)
    }

    /**
     * Shared base for every request here: it binds the progress display to this activity and drops
     * errors, so a failed request leaves the screen unchanged and shows no message.
     */
    private abstract inner class Observer<T> : ProgressObserverOV<ResponseBody<T>>() {
        override fun attachContext(): Context = this@HtCASettingActivity

        override fun reqErr(code: Int, msg: String?) {
        }
    }
}
