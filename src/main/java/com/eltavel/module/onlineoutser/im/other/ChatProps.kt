package com.eltavel.module.onlineoutser.im.other

import java.io.Serializable

/**
 * What a chat page is opened with: the IM peer (account or group) and the business order (subId),
 * plus what the order list knows of the order.
 */
class ChatProps(val peer: String?, val subId: String?) : Serializable {
    /** When the order was created (ms). */
    var createTime: Long = 0
    /** 1 when the order is paid by medical insurance. */
    var isMedicalInsLabel: Int = 0
    var pharmaceuticalCompanyId: String = ""
}
