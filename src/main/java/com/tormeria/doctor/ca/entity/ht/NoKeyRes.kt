/*
 * A single nullable string, null until set.
 */
package com.tormeria.doctor.ca.entity.ht

/**
 * 免密签名状态：开启且未过期时带回开启时保存的 PIN 码，否则为空
 */
class NoKeyRes {
    var pinCode: String? = null
}
