/*
 * storeType is a nullable Int, so a row without it compares unequal to 4 under Kotlin's ==, which
 * returns false for null.
 */
package com.tormeria.doctor.medicloud.entity.res.bg_zy

/**
 * One page of the hospital's pharmacies (drugstore pagingList): each has an id, a name and a
 * type (4: western and patent drugs, others: herbal).
 */
class PagPinModel {
    var content: List<ContentDTO>? = null

    class ContentDTO {
        var xId: String? = null
        var storeName: String? = null
        var storeType: Int? = null
    }
}
