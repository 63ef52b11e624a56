/*
 * Carries a single order number; as a data class, it compares by value.
 */
package com.tormeria.doctor.medicloud.entity.req

data class ZYJS(val orderNumber: String)
