/*
 * Implements CABusiness on top of the SignImpl.ht signing SDK and HtModel server requests, and
 * reports results mostly as EventBus events plus toasts. Several operations first check an id in
 * DataHelper (authCode or msspID). If it is missing, they post an empty or false event through
 * DelayRun instead of calling the SDK, so subscribers still get a reply. Longer flows are split
 * into observer, runner and callback classes that are given this instance, so they can reach
 * SUCCEED and upSaveSignData. Shared state lives in DataHelper: authCode, msspID, stampUrl and
 * signSaveData.
 */
package com.tormeria.doctor.ca.business.impl

import anet.channel.util.Utils

import cn.org.bjca.signet.coss.bean.CossReqCertResult
import cn.org.bjca.signet.coss.enums.CertType
import cn.org.bjca.signet.coss.enums.SetSignImgType
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.R
import com.tormeria.doctor.ca.SignImpl
import com.tormeria.doctor.ca.activity.ht.HtCASettingActivity
import com.tormeria.doctor.ca.business.CABusiness
import com.tormeria.doctor.ca.entity.DoctorStatusEntity
import com.tormeria.doctor.ca.entity.by.UserStatus
import com.tormeria.doctor.ca.model.ht.HtModel
import com.tormeria.doctor.ca.views.CenterHintDialog
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.util.DelayRun
import com.soldenia.common.byh.util.TextUtils
import com.soldenia.common.byh.widget.ProgressObserverOV

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.view.View

/**
 * <p>
 *  CA 功能
 * </p>
 *
 */
class HtCABusiness : CABusiness {
    /**
     * Internal so the helper classes in this module can compare SDK errCode strings with it by
     * plain string equality.
     */
    internal val SUCCEED = "0x00000000"
    /**
     * Only setStamp uses this; a result with this code ends without a toast or an event.
     */
    private val CANCEL = "0x11000001"

    override fun openCaSetting() {
        HtCASettingActivity.startSelf(Utils.getAppContext())
    }

    /**
     * 申请证书
     */
    override fun applyCert() {
        // Without an activation code the SDK is never called, and subscribers get an ApplyCertData
        // with an empty id.
        if (TextUtils.isEmpty(DataHelper.authCode)) {
            ToastUtils.showShort("未获取到激活码，申请证书失败")
            DelayRun.run { EventBus.getDefault().post(Event.ApplyCertData("")) }
            return
        }

        // Success posts the new msspID; this method does not store it in DataHelper. Any other
        // errCode shows the SDK message and posts an empty id.
        SignImpl.ht.cossReqCert(ForegroundCallbacks.get().forceActivity, DataHelper.authCode, object : CossReqCertCallBack {
            override fun onCossReqCert(result: CossReqCertResult) {
                if (result.errCode == SUCCEED) {
                    EventBus.getDefault().post(Event.ApplyCertData(result.msspID))
                } else {
                    ToastUtils.showShort(result.errMsg)
                    EventBus.getDefault().post(Event.ApplyCertData(""))
                }
            }
        })
    }

    /**
     * 同步签名
     *
     */
    override fun toSignString() {
        // The observer is given this instance so it can carry the free-PIN signing flow on.
        HtModel().getFreePinSign().subscribe(HtCABusinessToSignStringObserver(this))
    }

    /**
     * Internal so helper observers can fetch the personal stamp once signing has run.
     */
    internal fun toSignStringStamp() {
        //获取个人签名
        HtModel.get().getStamp().subscribe(HtCABusinessToSignStringStampObserver(false))
    }

    /**
     * 设置免密签名
     *
     * @param day 免密天数
     */
    override fun setNoKey(day: Int) {
        // The first step of a chain: the observer keeps day and later, after a PIN prompt, hands
        // it to setupFreePin in HtCABusinessSetNoKeyPinCallBack.
        HtModel().getLoginTaskId().subscribe(HtCABusinessSetNoKeyObserver(this, day))
    }

    /**
     * 关闭免密签名
     */
    override fun clearKey() {
        HtModel().closePinSign().subscribe(HtCABusinessClearKeyObserver())

    }


    override fun challengePin() {
    }

    /**
     * 重置密码
     */
    override fun resetPin() {
        // The reset only runs when the user confirms the dialog; its outcome is shown as a toast
        // and posts no event.
        CenterHintDialog.with(ForegroundCallbacks.get().forceActivity)
                .setTitle(StringUtils.getString(R.string.ca_tishi))
                .setMesssage(StringUtils.getString(R.string.ca_chongzhipinhangtian))
                .setLeftText(StringUtils.getString(R.string.ca_fou))
                .setRightText(StringUtils.getString(R.string.ca_shi))
                .bindOkClick(View.OnClickListener {
                    SignImpl.ht.cossResetPin(ForegroundCallbacks.get().forceActivity, DataHelper.msspID) { result ->
                        if (result.errCode == SUCCEED) {
                            ToastUtils.showShort("重置密码成功")
                        } else {
                            ToastUtils.showShort(result.errMsg)
                        }
                    }
                }).show()
    }

    override fun showCertActivity() {
    }

    /**
     * 下载证书
     */
    override fun downCert() {
        // Same guard as applyCert, keyed on msspID; the failure event carries an empty
        // certificate.
        if (TextUtils.isEmpty(DataHelper.msspID)) {
            ToastUtils.showShort("未获取到msspID，下载证书失败")
            DelayRun.run { EventBus.getDefault().post(Event.DownCertData("")) }
            return
        }
        // Only the SM2 signing certificate is requested, and it is read back from certMap under
        // the same key.
        SignImpl.ht.cossGetCert(ForegroundCallbacks.get().forceActivity, DataHelper.msspID, CertType.SM2_SIGN_CERT) { result ->
            if (result.errCode == SUCCEED) {
                // If the call succeeds but the map holds no or an empty certificate, no
                // DownCertData event is posted at all.
                val sm2Cert = result.certMap[CertType.SM2_SIGN_CERT] as String?
                if (!TextUtils.isEmpty(sm2Cert)) {
                    EventBus.getDefault().post(Event.DownCertData(sm2Cert.toString()))
                    syncDoctorStatus()
                }
            } else {
                EventBus.getDefault().post(Event.DownCertData(""))
            }
        }
    }

    /**
     * 删除证书
     */
    override fun deleteCert() {
        // Unlike the other SDK calls here, clearing is synchronous and returns its result
        // directly; ALL_CERT targets every certificate type.
        val result = SignImpl.ht.cossClearCert(ForegroundCallbacks.get().forceActivity, DataHelper.msspID, CertType.ALL_CERT)
        if (result.errCode == SUCCEED) {

        } else {

        }
    }

    override fun syncDoctorStatus() {

    }


    /**
     * 设置签章
     */
    override fun setStamp() {
        // Same msspID guard; the failure event carries an empty image.
        if (TextUtils.isEmpty(DataHelper.msspID)) {
            ToastUtils.showShort("未获取到msspID，设置签章失败")
            DelayRun.run { EventBus.getDefault().post(Event.StampData("")) }
            return
        }
        SignImpl.ht.cossSetSignatureImage(ForegroundCallbacks.get().forceActivity, DataHelper.msspID, SetSignImgType.SET_HANDWRITING) { result ->
            if (result.errCode == CANCEL || result.errCode == SUCCEED) {
                if (result.errCode == SUCCEED) {
                    EventBus.getDefault().post(Event.StampData(result.image!!))
                }
            } else {
                ToastUtils.showShort(result.errMsg)
                EventBus.getDefault().post(Event.StampData(""))
            }
        }
    }

    /**
     * 获取签名
     */
    override fun getStamp() {
        // There is no msspID guard here: the stamp comes from the server, not from the SDK.
        HtModel.get().getStamp().subscribe(object : ProgressObserverOV<ResponseBody<String>>() {
            override fun next(t: ResponseBody<String>) {
                // Stored before posting so subscribers that read DataHelper see the new value. A
                // reply without data posts an empty stamp, which subscribers treat as a failure.
                DataHelper.stampUrl = t.data

                EventBus.getDefault().post(Event.StampData(t.data ?: ""))
            }

            // A request error is only toasted; no StampData event is posted.
            override fun reqErr(code: Int, errCode: String?) {
                ToastUtils.showShort(errCode.toString())
            }

            // Supplies the foreground activity as the observer's context.
            override fun attachContext(): Context {
                return ForegroundCallbacks.get().forceActivity
            }
        })
    }

    override fun hasCaAble() {
        if (TextUtils.isEmpty(DataHelper.msspID)) {
            // With no msspID the reply is negative, and its status is parsed from an entity built
            // with userStatus -2.
            DelayRun.run { EventBus.getDefault().post(Event.HasCAAble(false, UserStatus.parse(DoctorStatusEntity(userStatus = -2)))) }
            return
        }
        // The state is queried through the SDK; HtCABusinessHasCaAbleState turns the answer into
        // the event.
        SignImpl.ht.cossGetUserState(ForegroundCallbacks.get().forceActivity, DataHelper.msspID, HtCABusinessHasCaAbleState())
    }

    /**
     * 是否有CA证书权限
     */
    override fun hasCaCert() {
        if (TextUtils.isEmpty(DataHelper.msspID)) {
            // Same guard as hasCaAble, but the event carries only false.
            DelayRun.run { EventBus.getDefault().post(Event.HasCACert(false)) }
            return
        }
        SignImpl.ht.cossGetUserState(ForegroundCallbacks.get().forceActivity, DataHelper.msspID, HtCABusinessHasCaCertState())
    }

    /**
     * 创建任务
     */
    override fun creatSignTask() {
        // The task is created on a new background thread, so the caller returns at once.
        thread(start = true,
                block = HtCABusinessCreatSignTaskRunner())
    }

    /**
     * 验证签名
     */
    override fun verifySign() {
        // Outside CA mode no request is made, and verification is reported as passed.
        if (!DataHelper.isCAModel()) {
            EventBus.getDefault().post(Event.VerifyResult(true))
            return
        }
        HtModel().verifySign().subscribe(HtCABusinessVerifySignObserver(false))
    }

    /**
     * 执行签名
     */
    override fun toSignEntity() {
        // Runs on a background thread. The runner gets this instance, and the PIN or sign
        // callbacks later call upSaveSignData.
        thread(start = true,
                block = HtCABusinessToSignEntityRunner(this))
    }

    /**
     * The callbacks fill cert, signId and signature in signSaveData before calling this. With no
     * signDataId it returns early and run is never invoked.
     */
    internal fun upSaveSignData(run: (String?) -> Unit) {
        if (DataHelper.signSaveData.signDataId.isNullOrEmpty()) return
        // The record is tied to the current msspID just before upload.
        DataHelper.signSaveData.userId = DataHelper.msspID
        HtModel().saveHtSignRecord(DataHelper.signSaveData)
                .subscribe(HtCABusinessUpSaveSignObserver(run))
    }
}
