package com.eltavel.module.onlineoutser.data.req

class NDEGetMessageListBean
class TeamReferralInsertReq
