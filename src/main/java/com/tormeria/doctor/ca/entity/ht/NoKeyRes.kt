package com.tormeria.doctor.ca.entity.ht

/**
 * 免密签名状态
 */
class NoKeyRes
