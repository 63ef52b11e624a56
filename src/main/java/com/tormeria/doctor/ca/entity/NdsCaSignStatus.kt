/*
 * Two nullable ids naming the doctor and the prescription order to check.
 */
package com.tormeria.doctor.ca.entity

/**
 * nds CA 查询处方签名状态的参数
 */
class NdsCaSignStatus {
    var doctorId: String? = null
    var orderId: String? = null
}
