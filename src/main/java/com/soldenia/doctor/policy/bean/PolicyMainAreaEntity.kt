package com.soldenia.doctor.policy.bean

/** The area section of the filter dialog. */
class PolicyMainAreaEntity(val list: MutableList<PolicyListFilterEntity.Area>)
