/*
 * Observers for the CA backend calls in the signing flows, each ending its branch by posting an
 * Event on the default EventBus. For a string signature, the free-PIN result decides between
 * signing with the stored PIN and letting the SDK ask for one. The SDK callback copies cert,
 * signId and signature into DataHelper.signSaveData; on success the record is saved and then the
 * stamp is fetched. DataHelper.signSaveData.signDataId must already hold the sign task id, because
 * the signing and save steps read it from there.
 */
package com.tormeria.doctor.ca.business.impl

import android.content.Context
import cn.org.bjca.signet.coss.bean.CossSignPinResult
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.SignImpl
import com.tormeria.doctor.ca.entity.ht.NoKeyRes
import com.tormeria.doctor.ca.entity.ht.SyncRecipeRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.widget.ProgressObserverOV
import org.greenrobot.eventbus.EventBus

/**
 * 同步签名：开启了免密签名时用保存的 PIN 码签当前任务，否则由 SDK 请医生输入 PIN 码；
 * 签名记录保存后再取医生签章
 */
internal class HtCABusinessToSignStringObserver internal constructor(private val outer: HtCABusiness) :
        ProgressObserverOV<ResponseBody<NoKeyRes>>(false) {

    override fun next(t: ResponseBody<NoKeyRes>) {
        val activity = ForegroundCallbacks.get().forceActivity
        // Read when the response arrives, so it is the task id last stored in the shared save
        // data.
        val jobId = DataHelper.signSaveData.signDataId
        // The three result fields are copied before errCode is checked, so a failed result
        // overwrites them too.
        val back = CossSignPinCallBack { result: CossSignPinResult ->
            DataHelper.signSaveData.cert = result.cert
            DataHelper.signSaveData.signId = result.signId
            DataHelper.signSaveData.signature = result.signature
            if (result.errCode == outer.SUCCEED) {
                // The stamp request goes to upSaveSignData as a lambda instead of being called
                // here, so it follows the save step.
                outer.upSaveSignData { outer.toSignStringStamp() }
            } else {
                ToastUtils.showShort(result.errMsg)
                EventBus.getDefault().post(Event.ToSignFail())
            }
        }
        // A null body, or a null or empty pinCode such as "", takes the prompt branch; only a
        // non-empty PIN reaches cossSignWithPin.
        val pin = t.data?.pinCode
        if (pin.isNullOrEmpty()) {
            SignImpl.ht.cossSignBackPin(activity, DataHelper.msspID, jobId, back)
        } else {
            SignImpl.ht.cossSignWithPin(activity, DataHelper.msspID, pin, jobId, back)
        }
    }

    /**
     * When the free-PIN lookup fails, no SDK signing is started.
     */
    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.ToSignFail())
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * 取医生签章，作为字符串签名的结果发出；没有签章时发出空字符串
 */
internal class HtCABusinessToSignStringStampObserver internal constructor(isShowLoading: Boolean) :
        ProgressObserverOV<ResponseBody<String>>(isShowLoading) {

    override fun next(t: ResponseBody<String>) {
        // stampUrl stays null when the body has none, while the event carries "" in its place.
        DataHelper.stampUrl = t.data
        EventBus.getDefault().post(Event.ToSignStringResult(t.data ?: ""))
    }

    /**
     * A failed request is reported like a missing stamp, with an empty string, and not with
     * ToSignFail.
     */
    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.ToSignStringResult(""))
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * 开启免密前先签登录任务，SDK 带回医生输入的 PIN 码
 */
internal class HtCABusinessSetNoKeyObserver internal constructor(internal val outer: HtCABusiness, internal val day: Int) :
        ProgressObserverOV<ResponseBody<SyncRecipeRes>>(false) {

    override fun next(t: ResponseBody<SyncRecipeRes>) {
        // The job id comes from this response and not from the shared save data; the PIN callback
        // is given this observer.
        SignImpl.ht.cossSignBackPin(ForegroundCallbacks.get().forceActivity, DataHelper.msspID,
                t.data?.signDataId, HtCABusinessSetNoKeyPinCallBack(this))
    }

    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.NoKeyResult(false))
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * Any successful response counts as free-PIN signing being set up; the body is not inspected.
 */
internal class HtCABusinessSetupFreePinObserver internal constructor() : ProgressObserverOV<ResponseBody<Any>>(false) {

    override fun next(t: ResponseBody<Any>) {
        EventBus.getDefault().post(Event.NoKeyResult(true))
    }

    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.NoKeyResult(false))
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * The doctor sees only a success, as a toast; an error shows nothing and posts no event.
 */
internal class HtCABusinessClearKeyObserver internal constructor() : ProgressObserverOV<ResponseBody<Any>>(false) {

    override fun next(t: ResponseBody<Any>) {
        ToastUtils.showShort("已关闭免密签名")
    }

    override fun reqErr(code: Int, msg: String?) {
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * 验签结果；验签不通过时签名失败
 */
internal class HtCABusinessVerifySignObserver internal constructor(isShowLoading: Boolean) :
        ProgressObserverOV<ResponseBody<Any>>(isShowLoading) {

    /**
     * A failed check posts ToSignFail, so this observer never posts VerifyResult(false).
     */
    override fun next(t: ResponseBody<Any>) {
        EventBus.getDefault().post(Event.VerifyResult(true))
    }

    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.ToSignFail())
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * 签名记录已保存，run 收到所存记录的签名任务 id
 */
internal class HtCABusinessUpSaveSignObserver internal constructor(private val run: (String?) -> Unit) :
        ProgressObserverOV<ResponseBody<Any>>(false) {

    override fun next(t: ResponseBody<Any>) {
        // The id passed on is read from the shared save data at this moment, not from the response
        // body.
        run(DataHelper.signSaveData.signDataId)
    }

    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.ToSignFail())
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}
