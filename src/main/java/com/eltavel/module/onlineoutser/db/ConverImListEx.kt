/*
 * Thin pass-throughs to the shared database's ImConverDao. Each call reaches the lazily built
 * HytDatabase singleton and runs its query synchronously on the caller's thread, the UI thread
 * included.
 */
package com.eltavel.module.onlineoutser.db

import com.eltavel.module.onlineoutser.db.entity.ImConverEntity

/** The conversation list's rows kept locally: the latest of each conversation, unread, muted. */
object ConverImListEx {
    fun insertConver(entity: ImConverEntity) {
        HytDatabase.get().imConverDao().insert(entity)
    }

    fun updateUnread(conversationId: String?, unRead: Int) {
        HytDatabase.get().imConverDao().updateUnread(conversationId, unRead)
    }

    /** Whether the doctor muted the conversation's notifications. */
    fun isConverShield(conversationId: String?): Boolean = HytDatabase.get().imConverDao().isShield(conversationId)
}
