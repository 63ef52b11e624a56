/*
 * Carries the community group-chat list's page and query, the group dissolving request, and a team
 * group's video status read and write. videoStatus starts at 0, so a GroupGetVideo left unfilled
 * reads as no call on. GroupVideoParam sends 1 when a call starts and 0 when it ends.
 * CommunityChatList's content defaults to null, not an empty list.
 */
package com.eltavel.module.onlineoutser.data

/** A page of the doctor's community (chronic disease) group chats. */
class CommunityChatList(val content: List<ItemCommunityChat>? = null)

/** The page of group chats asked for: the doctor's user and organ, the list type, status, page. */
class CommunityChatParam(
    val userId: String?,
    val organId: String?,
    val type: Int,
    val status: Int,
    val pageNum: Int,
    val pageSize: Int
)

/** The dissolving of a community group (its session) by the team leader. */
class DeleteIMGroupParam(val sessionId: String?, val doctorId: String?, val appCode: String?)

class CommunityUnReadNum
class DoctorChatMsg
class NewDoctorChatMsg
/** The video status of a team's group: 1 a video call is on. */
class GroupGetVideo {
    var videoStatus: Int = 0
}

/** The group (and order) whose video status is asked for. */
class GroupGetVideoParam(val groupId: String?, val admId: String?)

/** The group's video status set: 1 a call started, 0 ended. */
class GroupVideoParam(val groupId: String?, val admId: String?, val videoStatus: Int)
