/*
 * signStatus is a nullable Int, so an absent status is null, not 0.
 */
package com.tormeria.doctor.ca.entity

/**
 * 处方单的签名、接单状态
 */
class RecipeStatusEntity {
    var uniqueId: String? = null
    var signStatus: Int? = null
}
