/*
 * Creates sign tasks and signs prescriptions against them. The create runner stores the new task
 * id in DataHelper.signSaveData and posts it. The entity runner later signs that stored id, so it
 * must run after the task exists. Signing first asks for the free-PIN setting: a stored PIN signs
 * directly; otherwise the SDK user state is checked and, if usable, cossSign starts on the UI
 * thread. The small holder classes pass each step's object to the callback of the next step, and
 * the save callbacks finish by packing the signed prescription.
 */
package com.tormeria.doctor.ca.business.impl

import android.content.Context
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.SignImpl
import com.tormeria.doctor.ca.entity.ht.NoKeyRes
import com.tormeria.doctor.ca.entity.ht.SyncRecipeRes
import com.tormeria.doctor.ca.model.ht.HtModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.widget.ProgressObserverOV
import org.greenrobot.eventbus.EventBus

/**
 * 在 CA 平台创建签名任务，任务 id 即之后签名和保存记录用的 signDataId
 */
internal class HtCABusinessCreatSignTaskRunner internal constructor() : () -> Unit {
    override fun invoke() {
        // A new HtModel is made on every invoke.
        HtModel().addSignJobAndGetResult().subscribe(object : ProgressObserverOV<ResponseBody<SyncRecipeRes>>(false) {
            override fun next(t: ResponseBody<SyncRecipeRes>) {
                // A null body gives a null id, which is still stored in both places and posted.
                val id = t.data?.signDataId
                DataHelper.signSaveData.signDataId = id
                DataHelper.setTaskId(id)
                EventBus.getDefault().post(Event.TaskSignId(id))
            }

            override fun reqErr(code: Int, msg: String?) {
                EventBus.getDefault().post(Event.ToSignFail())
            }

            override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
        })
    }
}

/**
 * 签处方：先查免密签名
 */
internal class HtCABusinessToSignEntityRunner internal constructor(internal val outer: HtCABusiness) : () -> Unit {
    override fun invoke() {
        HtModel().getFreePinSign().subscribe(HtCABusinessToSignEntityFreePinObserver(this))
    }
}

/**
 * 开启了免密签名时用保存的 PIN 码签任务；否则先确认本机证书可用，再由 SDK 请医生输入 PIN 码签名
 */
internal class HtCABusinessToSignEntityFreePinObserver internal constructor(internal val outer: HtCABusinessToSignEntityRunner) :
        ProgressObserverOV<ResponseBody<NoKeyRes>>(false) {

    override fun next(t: ResponseBody<NoKeyRes>) {
        val pin = t.data?.pinCode
        val activity = ForegroundCallbacks.get().forceActivity
        // A null or empty PIN, such as "", goes to the user-state check before any prompt.
        if (pin.isNullOrEmpty()) {
            SignImpl.ht.cossGetUserState(activity, DataHelper.msspID, HtCABusinessToSignEntityUserState(this))
        } else {
            // Signs the task id already held in the shared save data, which is the one the create
            // runner stored.
            SignImpl.ht.cossSignWithPin(activity, DataHelper.msspID, pin, DataHelper.signSaveData.signDataId,
                    HtCABusinessToSignEntityPinCallBack(HtCABusinessPinOuter(this)))
        }
    }

    override fun reqErr(code: Int, msg: String?) {
        EventBus.getDefault().post(Event.ToSignFail())
    }

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity
}

/**
 * Only carries the observer to the PIN callback's constructor.
 */
internal class HtCABusinessPinOuter internal constructor(internal val outer: HtCABusinessToSignEntityFreePinObserver)

internal class HtCABusinessToSignEntityUserState internal constructor(internal val outer: HtCABusinessToSignEntityFreePinObserver) :
        CossGetUserStateCallBack {
    override fun onGetUserState(result: CossGetUserStateResult) {
        // usable() needs both errCode and userStateCode to match; if either fails, the flow stops
        // here with ToSignFail.
        if (!result.usable()) {
            ToastUtils.showShort("CA 证书不可用，请在 CA 设置中申请证书")
            EventBus.getDefault().post(Event.ToSignFail())
            return
        }
        // The state screen of the SDK is still closing; the sign screen is opened after it.
        ForegroundCallbacks.get().forceActivity.runOnUiThread(HtCABusinessToSignEntitySignRunner(this))
    }
}

internal class HtCABusinessToSignEntitySignRunner internal constructor(internal val outer: HtCABusinessToSignEntityUserState) : Runnable {
    override fun run() {
        // signDataId is read when the runnable runs, not when it was posted.
        SignImpl.ht.cossSign(ForegroundCallbacks.get().forceActivity, DataHelper.msspID, DataHelper.signSaveData.signDataId,
                HtCABusinessToSignEntitySignCallBack(HtCABusinessSignOuter(this)))
    }
}

/**
 * Only carries the runner to the sign callback's constructor.
 */
internal class HtCABusinessSignOuter internal constructor(internal val outer: HtCABusinessToSignEntitySignRunner)

/**
 * 签名记录已保存：组装签好的处方发出
 */
internal class HtCABusinessPinSaveCallback internal constructor() : (String?) -> Unit {
    override fun invoke(signDataId: String?) {
        DataHelper.packSendDrugData()
    }
}

/**
 * Does the same as HtCABusinessPinSaveCallback, but as a separate type.
 */
internal class HtCABusinessSignSaveCallback internal constructor() : (String?) -> Unit {
    override fun invoke(signDataId: String?) {
        DataHelper.packSendDrugData()
    }
}
