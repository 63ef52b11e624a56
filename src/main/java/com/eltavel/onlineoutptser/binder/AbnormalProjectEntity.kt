/*
 * Holds one abnormal test item's title, result, reference range and detail records.
 */
package com.eltavel.onlineoutptser.binder

import com.eltavel.module.onlineoutser.data.DatasBean

data class AbnormalProjectEntity(
    var title: String,
    var result: String,
    var referenceRange: String,
    var abnormalList: List<DatasBean>
)
