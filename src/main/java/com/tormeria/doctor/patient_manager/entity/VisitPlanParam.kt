package com.tormeria.doctor.patient_manager.entity

import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * 随访计划 实体类
 */
data class VisitPlanParam (
    /**
     * 医生id
     */
    val doctorId: String,
    /**
     * 随访计划id
     */

    val followupPlanId: String = "",
    val appCode: String = VertifyDataUtil.getInstance().appCode,
)
