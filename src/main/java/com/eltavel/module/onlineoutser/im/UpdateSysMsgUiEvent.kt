package com.eltavel.module.onlineoutser.im

import com.eltavel.module.onlineoutser.db.entity.HytMessage

/** A system message stored locally that the chat on screen shows. */
class UpdateSysMsgUiEvent(val msg: HytMessage)
