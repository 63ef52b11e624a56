/*
 * One page of tag search results; each ContentBean feeds one DiseaseTagAdapter row by its name.
 */
package com.tormeria.doctor.patient_manager.entity.res

/**
 * 疾病标签搜索结果
 */
data class SearchDiagnoRes(
    val content: List<ContentBean>?
) {
    data class ContentBean(
        val serviceTypeId: String?,
        val serviceTypeName: String
    )
}
