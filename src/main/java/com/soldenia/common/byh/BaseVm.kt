/*
 * Finds its API type from the type argument its subclass gives and builds it through BaseModel on
 * first use. of subscribes to a request on the shared schedulers and records the subscription so
 * that onCleared can cancel it. Each call returns a new LiveData that gets either the answer or
 * null.
 */
package com.soldenia.common.byh

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.GlobeLoadingHelper
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType

/**
 * A ViewModel over the Retrofit API interface T (its type argument): getInstance() is the API,
 * and of(request) runs a request and hands its answer to the LiveData it returns (null when the
 * request fails), showing the loading dialog meanwhile unless told not to. Requests still
 * running end with the ViewModel.
 */
abstract class BaseVm<T> : ViewModel() {
    private val disposables = CompositeDisposable()

    private val api: T? by lazy {
        @Suppress("UNCHECKED_CAST")
        val cls = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<T>
        cls?.let { BaseModel().createFitApi(it) }
    }

    fun getInstance(): T? = api

    fun <R> of(request: Observable<R>?, showDialog: Boolean = true): MutableLiveData<R> {
        val data = MutableLiveData<R>()
        // A null request gives a LiveData that never receives a value, and no dialog is shown.
        if (request == null) return data
        if (showDialog) GlobeLoadingHelper.show(ActivityUtils.getTopActivity())
        disposables.add(request.compose(SchedulesSwitch.applySchedulers()).subscribe({
            if (showDialog) GlobeLoadingHelper.dissmiss()
            data.value = it
        }, {
            if (showDialog) GlobeLoadingHelper.dissmiss()
            data.value = null
        }))
        return data
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
