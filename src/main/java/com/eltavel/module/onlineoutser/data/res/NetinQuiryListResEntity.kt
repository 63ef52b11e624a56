/*
 * Holds one page of orders; list is null until filled.
 */
package com.eltavel.module.onlineoutser.data.res

/** One page of the doctor's consultation orders. */
class NetinQuiryListResEntity {
    var list: List<ListBean>? = null
}
