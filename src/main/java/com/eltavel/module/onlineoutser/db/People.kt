package com.eltavel.module.onlineoutser.db

import com.eltavel.module.onlineoutser.R

/** The patient's sex, with the avatar shown for it. */
enum class People(private val avatar: Int) {
    Male(R.drawable.ic_people_male),
    Female(R.drawable.ic_people_female);

    fun getResId(): Int = avatar
}
