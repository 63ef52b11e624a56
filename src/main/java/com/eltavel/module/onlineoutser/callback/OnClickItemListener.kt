/*
 * A single-method callback receiving the tapped row's admId, pName and keepOrder.
 */
package com.eltavel.module.onlineoutser.callback

/** A tap on an order row of the speed-buy list. */
interface OnClickItemListener {
    fun onClickItem(admId: String, pName: String, keepOrder: Int)
}
