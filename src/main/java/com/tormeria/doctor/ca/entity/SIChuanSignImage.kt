/*
 * One nullable string; a null sealImg means no image was set.
 */
package com.tormeria.doctor.ca.entity

/**
 * 四川 CA 的签章图片（Base64）
 */
class SIChuanSignImage {
    var sealImg: String? = null
}
