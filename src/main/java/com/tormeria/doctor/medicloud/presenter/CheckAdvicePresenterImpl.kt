/*
 * Sends a prescription entity to one of two remote endpoints and routes the outcome: data from a
 * response with code 200 goes to the view, while any other code shows a toast and posts an
 * EventModel on the default EventBus instead. Both entry points register this presenter on the
 * given activity's lifecycle, show a global loading indicator, write appCode onto the entity and
 * then run the same filter, map and subscribe chain; only the module call differs. The latest
 * subscription is kept in a shared field so the ON_DESTROY callback can dispose it.
 */
package com.tormeria.doctor.medicloud.presenter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.tormeria.doctor.ca.activity.mzjh.model.EventModel
import com.tormeria.doctor.ca.entity.ObtainPresEntity
import com.tormeria.doctor.medicloud.entity.req.ZKHisErrData
import com.tormeria.doctor.medicloud.v.CheckAdviceView
import com.tormeria.doctor.medicloud.v.IReciperModule
import com.google.gson.Gson
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.byh.toJson
import com.soldenia.common.rx.SampleObserver
import com.soldenia.common.util.GlobeLoadingHelper
import com.luck.picture.lib.tools.ToastUtils
import com.norbetro.Constants

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * mView only ever receives the data of successful responses; the module is built here rather than
 * passed in.
 */
class CheckAdvicePresenterImpl(private var mView:CheckAdviceView) : LifecycleObserver {
    private val module: IReciperModule = ReciperModuleImpl()
    /**
     * Set in onSubscribe by whichever sync call subscribed last, so a later call replaces the
     * earlier subscription and only that one is disposed on destroy.
     */
    private lateinit var disposable: Disposable

    /**
     * 开方知晓
     * [entity]
     */
    fun syncRecipe(entity: ObtainPresEntity, activity: AppCompatActivity) {
        // Registering here ties disposal to the activity passed to this call rather than to
        // construction time.
        activity.lifecycle?.addObserver(this)
        GlobeLoadingHelper.show(activity)
        // just(1) is only a trigger: the map swaps it for entity, so the appCode write and the
        // request happen inside the chain at subscription time.
        Observable.just(1)
            .map { entity }
            .flatMap {
                // appCode is written onto the caller's own entity object, not onto a copy made
                // here.
                it.appCode=VertifyDataUtil.getInstance().appCode
                module.obtainPres(it)
            }
            .filter {
                // On any code other than 200 the user sees msg as a toast and listeners get an
                // EventModel; the item is then dropped, so the view never sees a failed response.
                if (it.code != 200) {

                    ToastUtils.s(activity,it.msg)
                    var eventModel = EventModel()
                    // When Constants.isNCZK() is true, data is turned back into JSON and parsed as
                    // ZKHisErrData; if parsing throws, the event is still posted with the same
                    // what code but without data.
                    if(Constants.isNCZK()===true){
                        //返回结构不一致
                        try {
                            val pojo = Gson().fromJson(toJson(it.data), ZKHisErrData::class.java)
                            eventModel.setWhat(1990_02_01);
                            eventModel.setData(pojo)
                        }catch (e:Exception){
                            eventModel.setWhat(1990_02_01);
                            e.printStackTrace()
                        }
                    }else{
                        // Otherwise a different what code is used and no data is attached.
                        eventModel.setWhat(199002);
                    }

                    EventBus.getDefault().post(eventModel)
                }
                // For example, code 500 is toasted, posted and filtered out, so onNext is not
                // called.
                it.code == 200
            }
            .map { it.data }
            .subscribe(object : SampleObserver<Any>() {
                // Receives only the unwrapped data field of a response with code 200.
                override fun onNext(t: Any) {
                    mView.obtainPresSucc(t)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onComplete() {
                    // Dismisses the loading indicator shown at the start when the stream
                    // completes, which also follows a filtered-out error response.
                    GlobeLoadingHelper.dissmiss()
                }
            })
    }

    /**
     * 开方知晓[ReciperModuleImpl.familyObtainPres] 处方家床接口
     * [entity]
     */
    fun familySyncRecipe(entity: ObtainPresEntity, activity: AppCompatActivity) {
        activity.lifecycle?.addObserver(this)
        GlobeLoadingHelper.show(activity)
        // Same chain as syncRecipe; only the request goes to the family endpoint.
        Observable.just(1)
            .map { entity }
            .flatMap {
                it.appCode=VertifyDataUtil.getInstance().appCode
                module.familyObtainPres(it)
            }
            .filter {
                if (it.code != 200) {
                    ToastUtils.s(activity,it.msg)
                    var eventModel = EventModel()
                    if(Constants.isNCZK()===true){
                        //返回结构不一致
                        try {
                            val pojo = Gson().fromJson(toJson(it.data), ZKHisErrData::class.java)
                            eventModel.setWhat(1990_02_01);
                            eventModel.setData(pojo)
                        }catch (e:Exception){
                            eventModel.setWhat(1990_02_01);
                            e.printStackTrace()
                        }
                    }else{
                        eventModel.setWhat(199002);
                    }
                    EventBus.getDefault().post(eventModel);
                }
                it.code == 200

            }
            .map { it.data }
            .subscribe(object : SampleObserver<Any>() {
                override fun onNext(t: Any) {
                    mView.obtainPresSucc(t)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onComplete() {
                    GlobeLoadingHelper.dissmiss()
                }
            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        if (disposable != null) {
            disposable.dispose()
        }
    }
}
