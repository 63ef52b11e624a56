/*
 * Opens the policy library's single Room database on the first DAO request and hands out its
 * search-history DAO. Kotlin's default lazy is synchronized, so concurrent first calls still build
 * one database.
 */
package com.soldenia.doctor.policy.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.soldenia.doctor.policy.db.dao.PolicyHomePageSearchDao
import com.soldenia.doctor.policy.db.entity.PolicyHomePageSearchEntity

/** The policy library's local database: the search history. */
@Database(entities = [PolicyHomePageSearchEntity::class], version = 1, exportSchema = false)
abstract class ByPolicyDatabase : RoomDatabase() {

    abstract fun policyHomePageSearchDao(): PolicyHomePageSearchDao

    companion object {
        private const val NAME = "by_policy.db"

        // The history is small and read when the search screen opens, so queries run on the
        // calling thread.
        private val instance: ByPolicyDatabase by lazy {
            // The application context from Utils.getApp() lets the database outlive any screen,
            // and NAME fixes the file on disk.
            Room.databaseBuilder(Utils.getApp(), ByPolicyDatabase::class.java, NAME)
                .allowMainThreadQueries()
                .build()
        }

        fun getPolicyHomePageSearchDao(): PolicyHomePageSearchDao = instance.policyHomePageSearchDao()
    }
}
