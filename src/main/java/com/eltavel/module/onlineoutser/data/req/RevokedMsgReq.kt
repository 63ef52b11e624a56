package com.eltavel.module.onlineoutser.data.req

/**
 * Recall of a sent message (/cloud/imsys/immsg/recall).
 */
class RevokedMsgReq
