package com.soldenia.doctor.policy.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A search text of the policy search screen, kept as history. */
@Entity(tableName = "policy_home_page_search")
data class PolicyHomePageSearchEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var msg: String = ""
)
