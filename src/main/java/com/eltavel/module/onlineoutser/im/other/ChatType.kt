package com.eltavel.module.onlineoutser.im.other

/** A chat with one peer, or with a group. */
enum class ChatType { C2C, Group }
