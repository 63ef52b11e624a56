package com.eltavel.module.onlineoutser.data

/**
 * Only unread is mutable; changing it also changes equals and hashCode.
 */
data class ItemCommunityChat(
    val communityName: String,//社区名称
    val groupName: String,   //圈组名称
    val roomNum: String,//房间号码
    val groupId: String,   //加入分组的id
    val sessionId: String,   //会话ID
    val isLeader: String,   //是否为队长
    val groupUserList: List<ItemCommunityChatUser>,  //分组成员列表
    var unread: Int
)
