/*
 * Holds one remote-consultation conversation row. Texts start null, and orderType, unRead and
 * createTime start at zero, so an unset orderType is neither video (4) nor image-text (5).
 */
package com.eltavel.module.onlineoutser.data.res

/**
 * One remote-consultation (MDT) group conversation of the doctor's list. orderViewId is the
 * order the conversation belongs to and the subId of its stored messages; orderType 4 is a video
 * and 5 an image-text consultation; createTime (ms) is the time of the latest message.
 */
class TencConverRes {
    var groupId: String? = null
    var groupName: String? = null
    var orderViewId: String? = null
    var orderType: Int = 0
    var tencentRong: String? = null
    var subjectType: String? = null
    var photo: String? = null
    var msgContent: String? = null
    var unRead: Int = 0
    var createTime: Long = 0
}
