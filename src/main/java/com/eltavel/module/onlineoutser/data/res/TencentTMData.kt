/*
 * Holds one page of conversations; data is null until filled.
 */
package com.eltavel.module.onlineoutser.data.res

/**
 * A page of the doctor's remote-consultation conversations.
 */
class TencentTMData {
    var data: List<TencConverRes>? = null
}
