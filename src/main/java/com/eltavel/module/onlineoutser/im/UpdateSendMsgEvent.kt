package com.eltavel.module.onlineoutser.im

import com.eltavel.module.onlineoutser.db.entity.HytMessage

/** A message this user sent, to show in its chat. */
class UpdateSendMsgEvent(val msg: HytMessage)
