/*
 * Wraps two vendor signing SDKs. One is a collaborative-signing API instance fetched on each
 * access with the current release URL. The other is a By class that forwards certificate and
 * signing calls to the BJCASDK singleton. Each By call wraps a Kotlin lambda in the SDK's
 * YWXListener, so callers pass plain functions and receive the raw result text.
 */
package com.tormeria.doctor.ca

import android.app.Activity
import android.content.Context
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener
import cn.org.bjca.signet.coss.api.SignetCossApi
import com.soldenia.common.byh.ByConfiguration

/**
 * 厂商签名 SDK 的调用入口。回调收到 SDK 返回的 JSON 文本：status "0" 为成功，否则 message 为原因
 */
object SignImpl {

    private const val HT_APP_ID = "APP_DOCTOR"

    /**
     * 北京 CA 协同签名（HT 平台），用户为 DataHelper.msspID；服务地址每次调用时取当前设置
     */
    val ht: SignetCossApi
        get() = SignetCossApi.getCossApiInstance(HT_APP_ID, ByConfiguration.getApiReleaseUrl())

    /**
     * 北京 CA 医网信
     */
    @JvmField
    val by = By()

    class By {

        // Builds a new listener per call, and each one hands the message unchanged to its own
        // lambda.
        private fun listener(back: (String) -> Unit) = object : YWXListener {
            override fun callback(msg: String) {
                back(msg)
            }
        }

        fun existsCert(context: Context): Boolean = BJCASDK.getInstance().existsCert(context)

        fun certDown(activity: Activity, clientId: String?, phone: String?, back: (String) -> Unit) {
            BJCASDK.getInstance().certDown(activity, clientId, phone, listener(back))
        }

        fun showCertActivity(activity: Activity, clientId: String?, back: (String) -> Unit) {
            BJCASDK.getInstance().showCertActivity(activity, clientId, listener(back))
        }

        fun certUpdate(activity: Activity, clientId: String?, back: (String) -> Unit) {
            BJCASDK.getInstance().certUpdate(activity, clientId, listener(back))
        }

        // All uniqueIds are signed in one SDK call, and null entries are passed through as they
        // are.
        fun sign(activity: Activity, clientId: String?, uniqueIds: List<String?>, back: (String) -> Unit) {
            BJCASDK.getInstance().sign(activity, clientId, uniqueIds, listener(back))
        }
    }
}
