package com.tormeria.doctor.ca.entity

/**
 * 四川 CA 的签名结果
 */
class SIChuanSignData
