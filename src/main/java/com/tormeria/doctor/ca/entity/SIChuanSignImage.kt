package com.tormeria.doctor.ca.entity

/**
 * 四川 CA 的签章图片
 */
class SIChuanSignImage
