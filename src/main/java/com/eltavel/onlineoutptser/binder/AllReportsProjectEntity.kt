/*
 * Holds one report item's title, result, reference range and all its detail records.
 */
package com.eltavel.onlineoutptser.binder

import com.eltavel.module.onlineoutser.data.DatasBean

data class AllReportsProjectEntity(
    var title: String,
    var result: String,
    var referenceRange: String,
    var allList: List<DatasBean>
)
