/*
 * Holds what every part of the detail screen shares: a context, the appointment and view it was
 * last given, a NurseModel made on first use, and the status numbers.
 */
package com.tormeria.nuringcare.inter

import android.content.Context
import com.tormeria.nuringcare.model.NurseModel

/**
 * One part of the nursing appointment detail screen (护理中心): initM gives it the screen,
 * handleBusiness shows the appointment M in the part's view V and wires its clicks to the
 * screen I. The appointment statuses run in this order: audit (待接单), serve (待服务),
 * serveing (服务中), serveEnd (已完成), cancel (已取消).
 */
abstract class HLZHBusiness<M, V, I> {
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    var data: M? = null
        private set
    var view: V? = null
        private set
    val model: NurseModel by lazy { NurseModel() }

    val audit = 1
    val serve = 2
    val serveing = 3
    val serveEnd = 4
    val cancel = 5

    abstract fun initM(context: Context)

    abstract fun handleBusiness(m: M, v: V, i: I)

    fun setData(m: M) {
        data = m
    }

    fun setView(v: V) {
        view = v
    }
}
