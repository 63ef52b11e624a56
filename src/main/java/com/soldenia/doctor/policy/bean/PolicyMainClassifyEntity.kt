package com.soldenia.doctor.policy.bean

/** The classify (label) section of the filter dialog. */
class PolicyMainClassifyEntity(val list: MutableList<PolicyListFilterEntity.Label>)
