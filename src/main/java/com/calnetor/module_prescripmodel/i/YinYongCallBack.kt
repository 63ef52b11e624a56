/*
 * Implemented by the screen that must react once a template's drugs are in the cart.
 */
package com.calnetor.module_prescripmodel.i

/**
 * Told when a template has been put into the cart, with the cart's drug list as JSON.
 */
interface YinYongCallBack {
    fun yinYong(result: String)
}
