package com.eltavel.module.onlineoutser.data.res

/**
 * A message of a group conversation's history as the IM server keeps it.
 */
class ImCapMsgEntity
