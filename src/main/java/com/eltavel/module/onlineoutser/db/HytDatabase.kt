/*
 * Declares the Room database with its five DAOs and hands out one process-wide instance, opened on
 * first use under NAME from the application context. Callers take the database through get(), or
 * reach the message and medical-record DAOs through the static shortcuts.
 */
package com.eltavel.module.onlineoutser.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.db.dao.ConversationDao
import com.eltavel.module.onlineoutser.db.dao.ImConverDao
import com.eltavel.module.onlineoutser.db.dao.MedicalRecordDao
import com.eltavel.module.onlineoutser.db.dao.MessageDao
import com.eltavel.module.onlineoutser.db.dao.PatientInfoDao

/**
 * The consultation module's local IM database: conversations, the messages received and sent,
 * the conversation list's rows, the medical record drafts and the patients' basic information.
 */
abstract class HytDatabase : RoomDatabase() {

    abstract fun conversationDao(): ConversationDao

    abstract fun messageDao(): MessageDao

    abstract fun imConverDao(): ImConverDao

    abstract fun recordDao(): MedicalRecordDao

    abstract fun patientInfoDao(): PatientInfoDao

    companion object {
        private const val NAME = "hyt_im.db"

        /**
         * by lazy is synchronized, so the instance is built once whichever thread asks first;
         * allowMainThreadQueries lets DAO calls run on the UI thread without Room refusing them.
         */
        private val instance: HytDatabase by lazy {
            Room.databaseBuilder(Utils.getApp(), HytDatabase::class.java, NAME)
                .allowMainThreadQueries()
                .build()
        }

        @JvmStatic
        fun get(): HytDatabase = instance

        @JvmStatic
        fun getMessageDao(): MessageDao = instance.messageDao()

        @JvmStatic
        fun medicalRecordDao(): MedicalRecordDao = instance.recordDao()
    }
}
