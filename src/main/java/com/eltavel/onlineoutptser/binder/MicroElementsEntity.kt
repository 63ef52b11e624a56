package com.eltavel.onlineoutptser.binder

import com.eltavel.module.onlineoutser.data.DatasBean

/**
 * @Description 微生物检查报告的项目实体
 */
data class MicroElementsEntity(
    var title: String,
    var result: String,
    var referenceRange: String,
    var micList: List<DatasBean>
)
