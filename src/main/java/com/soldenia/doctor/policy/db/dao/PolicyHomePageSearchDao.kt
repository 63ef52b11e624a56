package com.soldenia.doctor.policy.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.soldenia.doctor.policy.db.entity.PolicyHomePageSearchEntity

/** The search history, oldest first. */
@Dao
interface PolicyHomePageSearchDao {
    @Query("SELECT * FROM policy_home_page_search ORDER BY id")
    fun getAll(): List<PolicyHomePageSearchEntity>

    @Insert
    fun insert(entity: PolicyHomePageSearchEntity)

    @Query("DELETE FROM policy_home_page_search")
    fun deleteAll()
}
