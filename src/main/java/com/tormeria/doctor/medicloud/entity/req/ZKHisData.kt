/*
 * storeList starts as an empty list rather than null, while type starts as null.
 */
package com.tormeria.doctor.medicloud.entity.req

/**
 * A group of pharmacies of storeList; type "1" groups are the in-hospital pharmacies.
 */
class ZKHisData {
    var type: String? = null
    var storeList: List<ZKHisDataItem> = ArrayList()
}
