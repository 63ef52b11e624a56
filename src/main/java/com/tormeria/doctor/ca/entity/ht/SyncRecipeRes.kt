/*
 * A single nullable id, null until set.
 */
package com.tormeria.doctor.ca.entity.ht

/**
 * 签名任务的 id
 */
class SyncRecipeRes {
    var signDataId: String? = null
}
