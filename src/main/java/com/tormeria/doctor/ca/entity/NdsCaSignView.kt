/*
 * Doctor and organ ids as nullable strings, null until set.
 */
package com.tormeria.doctor.ca.entity

/**
 * nds CA 下载用户印章图片的参数
 */
class NdsCaSignView {
    var doctorId: String? = null
    var organId: String? = null
}
