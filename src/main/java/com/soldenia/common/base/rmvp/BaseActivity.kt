/*
 * Fits NewBaseActivity to screens that begin in goStart and report request progress through
 * IBaseProgressView. start forwards to goStart, and startReq and endReq map to showLoading and
 * hideLoading, which subclasses may override to show progress another way.
 */
package com.soldenia.common.base.rmvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.soldenia.common.base.mvp.IBaseProgressView
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.util.GlobeLoadingHelper

/**
 * Base screen of the presenter-era screens: a NewBaseActivity whose start is goStart(), which
 * shows the loading dialog while its requests run (startReq/endReq), and hands out the screen's
 * ViewModels (modelProvider<T>()).
 */
abstract class BaseActivity : NewBaseActivity(), IBaseProgressView {

    protected abstract fun goStart()

    override fun start() {
        goStart()
    }

    /** The screen's log tag: its class name. */
    fun getTAG(): String = javaClass.simpleName

    open fun showLoading() {
        GlobeLoadingHelper.show(this)
    }

    open fun hideLoading() {
        GlobeLoadingHelper.dissmiss()
    }

    override fun startReq() {
        showLoading()
    }

    override fun endReq() {
        hideLoading()
    }

    /** The ViewModel of type T that belongs to this screen (made by its no-argument constructor). */
    inline fun <reified T : ViewModel> modelProvider(): T = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(T::class.java)
}
