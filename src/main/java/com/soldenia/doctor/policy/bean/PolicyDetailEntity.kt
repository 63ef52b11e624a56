/*
 * Holds one policy's detail as returned by the policy detail call.
 */
package com.soldenia.doctor.policy.bean

/** A policy with its text (HTML). */
class PolicyDetailEntity {
    var id: Long = 0
    var title: String? = null
    var author: String? = null
    var publishTime: Long = 0
    var content: String? = null
}
