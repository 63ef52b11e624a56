package com.eltavel.module.onlineoutser.db.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.eltavel.module.onlineoutser.db.HytDatabase
import com.eltavel.module.onlineoutser.db.HytDirectionType
import com.eltavel.module.onlineoutser.db.HytMessageType
import com.eltavel.module.onlineoutser.db.HytReadStatusType
import com.eltavel.module.onlineoutser.db.entity.HytConversation
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.db.entity.HytMessage
import com.eltavel.module.onlineoutser.db.entity.ImConverEntity
import com.eltavel.module.onlineoutser.db.entity.MedicalRecordEntity
import com.eltavel.module.onlineoutser.im.utils.JsonUtil
import java.util.Date

private fun RoomDatabase.write(table: String, values: ContentValues): Long =
    openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)

private fun <T> RoomDatabase.rows(sql: String, args: Array<Any?>, read: (Cursor) -> T): List<T> {
    val c = query(sql, args)
    try {
        val out = ArrayList<T>()
        while (c.moveToNext()) out.add(read(c))
        return out
    } finally {
        c.close()
    }
}

/** The local conversations (sender, peer), by id. */
class ConversationDao(private val db: RoomDatabase) {
    /** The id of the conversation, 0 when there is none. */
    fun getId(identifier: String, peer: String): Long =
        db.rows("SELECT id FROM hyt_conversation WHERE identifier=? AND peer=?", arrayOf(identifier, peer)) { it.getLong(0) }
            .firstOrNull() ?: 0L

    fun insert(conversation: HytConversation): Long = db.write("hyt_conversation", ContentValues().apply {
        put("identifier", conversation.identifier)
        put("peer", conversation.peer)
    })
}

/** The messages kept, by IM message id. */
class MessageDao(private val db: RoomDatabase) {

    /** Stores (or replaces) the message; its row id, -1 when it could not be stored. */
    fun insert(m: HytMessage): Long = db.write("hyt_message", ContentValues().apply {
        put("msgId", m.msgId)
        put("id", m.id)
        put("sender", m.sender)
        put("receiver", m.receiver)
        put("direction", m.direction.name)
        put("readStatus", m.readStatus.name)
        put("date", m.date.time)
        put("body", m.body)
        put("subId", m.subId)
        put("converId", m.converId)
        put("conversionId", m.conversionId)
        put("messageType", m.messageType?.name)
        put("applicationCode", m.applicationCode)
        put("name", m.name)
        put("professional", m.professional)
        put("url", m.url)
        put("path", m.path)
        put("data", m.data?.let { JsonUtil.gson.toJson(it) })
    })

    private fun read(c: Cursor): HytMessage {
        fun s(col: String): String? = c.getString(c.getColumnIndexOrThrow(col))
        val m = HytMessage(s("msgId")!!)
        m.id = s("id") ?: ""
        m.sender = s("sender")
        m.receiver = s("receiver")
        m.direction = HytDirectionType.valueOf(s("direction")!!)
        m.readStatus = HytReadStatusType.valueOf(s("readStatus")!!)
        m.date = Date(c.getLong(c.getColumnIndexOrThrow("date")))
        m.body = s("body")
        m.subId = s("subId")
        m.converId = s("converId")
        m.conversionId = c.getInt(c.getColumnIndexOrThrow("conversionId"))
        m.messageType = s("messageType")?.let { HytMessageType.valueOf(it) }
        m.applicationCode = s("applicationCode")
        m.name = s("name")
        m.professional = s("professional")
        m.url = s("url")
        m.path = s("path")
        m.data = s("data")?.let { JsonUtil.gson.fromJson(it, HytData::class.java) }
        return m
    }

    fun get(msgId: String?): HytMessage? =
        db.rows("SELECT * FROM hyt_message WHERE msgId=?", arrayOf(msgId), ::read).firstOrNull()

    /** The latest message of an order that involves the user (sent or received). */
    fun getLastMsgBySubId(subId: String?, userId: String?): HytMessage? =
        db.rows("SELECT * FROM hyt_message WHERE subId=? AND (sender=? OR receiver=?) ORDER BY date DESC LIMIT 1",
            arrayOf(subId, userId, userId), ::read).firstOrNull()

    /** The unread received messages of an order of the application. */
    fun getImConsuUnreadBySubId(subId: String?, applicationCode: String?): Int =
        db.rows("SELECT COUNT(*) FROM hyt_message WHERE subId=? AND applicationCode=? AND direction=? AND readStatus=?",
            arrayOf(subId, applicationCode, HytDirectionType.Receive.name, HytReadStatusType.None.name)) { it.getInt(0) }.first()

    /** The unread received messages of an application, all orders together. */
    fun getUnreadByApplicationCode(applicationCode: String?): Int =
        db.rows("SELECT COUNT(*) FROM hyt_message WHERE applicationCode=? AND direction=? AND readStatus=?",
            arrayOf(applicationCode, HytDirectionType.Receive.name, HytReadStatusType.None.name)) { it.getInt(0) }.first()

    /** Marks the order's received messages read. */
    fun markRead(subId: String?) {
        db.openHelper.writableDatabase.update("hyt_message", SQLiteDatabase.CONFLICT_NONE,
            ContentValues().apply { put("readStatus", HytReadStatusType.Had.name) },
            "subId=? AND direction=?", arrayOf(subId, HytDirectionType.Receive.name))
    }

    /** Unread received messages per order (subId). */
    fun getAllUnread(): HashMap<String, Int> {
        val out = HashMap<String, Int>()
        db.rows("SELECT subId, COUNT(*) FROM hyt_message WHERE direction=? AND readStatus=? AND subId IS NOT NULL GROUP BY subId",
            arrayOf(HytDirectionType.Receive.name, HytReadStatusType.None.name)) { out[it.getString(0)] = it.getInt(1) }
        return out
    }
}

/** The conversation list's rows, by IM conversation. */
class ImConverDao(private val db: RoomDatabase) {
    fun insert(e: ImConverEntity): Long = db.write("im_conver", ContentValues().apply {
        put("conversationId", e.conversationId)
        put("doctorId", e.doctorId)
        put("title", e.title)
        put("headPotrait", e.headPotrait)
        put("content", e.content)
        put("time", e.time)
        put("unRead", e.unRead)
        put("conversationType", e.conversationType)
    })

    fun updateUnread(conversationId: String?, unRead: Int) {
        db.openHelper.writableDatabase.execSQL("UPDATE im_conver SET unRead=? WHERE conversationId=?", arrayOf<Any?>(unRead, conversationId))
    }

    fun setShield(conversationId: String?, shield: Boolean) {
        db.openHelper.writableDatabase.execSQL("UPDATE im_conver SET shield=? WHERE conversationId=?", arrayOf<Any?>(if (shield) 1 else 0, conversationId))
    }

    fun isShield(conversationId: String?): Boolean =
        db.rows("SELECT shield FROM im_conver WHERE conversationId=?", arrayOf(conversationId)) { it.getInt(0) == 1 }.firstOrNull() ?: false

    /** The doctor's rows, the latest first. */
    fun list(doctorId: String?): List<ImConverEntity> =
        db.rows("SELECT * FROM im_conver WHERE doctorId=? ORDER BY time DESC", arrayOf(doctorId)) { c ->
            ImConverEntity().apply {
                conversationId = c.getString(c.getColumnIndexOrThrow("conversationId"))
                this.doctorId = c.getString(c.getColumnIndexOrThrow("doctorId"))
                title = c.getString(c.getColumnIndexOrThrow("title"))
                headPotrait = c.getString(c.getColumnIndexOrThrow("headPotrait"))
                content = c.getString(c.getColumnIndexOrThrow("content"))
                time = c.getLong(c.getColumnIndexOrThrow("time"))
                unRead = c.getInt(c.getColumnIndexOrThrow("unRead"))
                conversationType = c.getInt(c.getColumnIndexOrThrow("conversationType"))
            }
        }
}

/** The medical record drafts, by order. */
class MedicalRecordDao(private val db: RoomDatabase) {
    fun searchRecord(admId: String?): MedicalRecordEntity? =
        db.rows("SELECT admId, submitted, dynamic FROM medical_record WHERE admId=?", arrayOf(admId)) {
            MedicalRecordEntity(it.getString(0), it.getInt(1) == 1, it.getString(2))
        }.firstOrNull()

    fun insert(e: MedicalRecordEntity) {
        db.write("medical_record", ContentValues().apply {
            put("admId", e.admId)
            put("submitted", if (e.submitted) 1 else 0)
            put("dynamic", e.dynamic)
        })
    }

    fun update(e: MedicalRecordEntity) = insert(e)

    fun deleteEntity(admId: String?) {
        db.openHelper.writableDatabase.execSQL("DELETE FROM medical_record WHERE admId=?", arrayOf<Any?>(admId))
    }
}

/** The message store as the IM runtime uses it. */
class HytMessageDao {
    companion object {
        @JvmStatic
        fun checkExist(msgId: String?): Boolean = HytDatabase.getMessageDao().get(msgId) != null

        @JvmStatic
        fun getMessage(msgId: String?): HytMessage? = HytDatabase.getMessageDao().get(msgId)

        @JvmStatic
        fun insertMessage(message: HytMessage): Long = HytDatabase.getMessageDao().insert(message)

        @JvmStatic
        fun getAllUnread(): HashMap<String, Int> = HytDatabase.getMessageDao().getAllUnread()
    }
}
