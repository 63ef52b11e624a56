/*
 * Each request answers on an RxBaseObserver that hands the data to the view v. The view may
 * already be null, so every call goes through v?. The service list comes from a
 * MineCenterModuleImpl built on each call, while the schedules and the status change go through
 * the model m. A successful changeScheduleStatus refreshes the tabs by calling requestPermission
 * again.
 */
package com.soldenia.doctor.worktable.presenter.docopt

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BasePresenter
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.RxBaseObserver
import com.soldenia.doctor.worktable.entity.ReqYaoShiEntity
import com.soldenia.doctor.worktable.entity.ScheduleStatusParam
import com.soldenia.doctor.worktable.entity.ScheduListResEntity
import com.soldenia.doctor.worktable.entity.res.PratisDataRes
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity
import com.soldenia.doctor.worktable.module.docopt.DocOptImplModule
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl
import com.soldenia.doctor.worktable.view.docopt.BindScheduleListView

/**
 * Schedule management: asks for the doctor's services (the tabs) and for the schedules of a tab,
 * and hands each answer to the page.
 */
class ScheduleManagerPresent : BasePresenter<BindScheduleListView, DocOptImplModule>() {

    /**
     * Shared by the service-type list and the pharmacist list, so both hand their rows to the same
     * showScheduleList. On success the rows may be null when the response has no data.
     */
    private inner class ListObserver : RxBaseObserver<ResponseBody<List<ScheduResEntity>>>() {
        override fun onReqNext(t: ResponseBody<List<ScheduResEntity>>?) {
            v?.showScheduleList(t?.data)
        }

        override fun onReqErr(code: Int, msg: String?, errCode: String?) {
            ToastUtils.showShort(msg)
            // A failure always hands null, so the page can end its loading either way.
            v?.showScheduleList(null)
        }
    }

    /** The doctor's services, from which the page picks its tabs. */
    fun requestPermission() {
        MineCenterModuleImpl().reqPratisManagerList(VertifyDataUtil.getInstance().doctorId)
            .subscribe(object : RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {
                override fun onReqNext(t: ResponseBody<List<PratisDataRes>>?) {
                    // Copies the data into a mutable list and turns missing data into an empty
                    // one, so bindPermission never gets null.
                    v?.bindPermission(t?.data?.toMutableList() ?: mutableListOf())
                }

                override fun onReqErr(code: Int, msg: String?, errCode: String?) {
                    ToastUtils.showShort(msg)
                    // The page gets the same empty list it would get for a doctor with no
                    // services.
                    v?.bindPermission(mutableListOf())
                }
            })
    }

    /** Turns the schedule of the service on (1) or off (0), then reads the services again. */
    fun changeScheduleStatus(serviceCode: String, isSchedule: Int) {
        m.changeScheduleStatus(ScheduleStatusParam(serviceCode, isSchedule))
            .subscribe(object : RxBaseObserver<ResponseBody<Any>>() {
                override fun onReqNext(t: ResponseBody<Any>?) {
                    // Reloads the services only after a success; a failed change only shows the
                    // message, and the tabs are not re-read.
                    requestPermission()
                }

                override fun onReqErr(code: Int, msg: String?, errCode: String?) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /** The schedules of one service type (3 follow-up, 2 consultation, 5 doctor sort). */
    fun reqScheduleManagerList(servType: Int) {
        m.reqScheduleManagerList(servType).subscribe(ListObserver())
    }

    /** The registered (booking) schedules of the hospital's doctor. */
    fun requestScheduleList(organCode: String, doctorId: String) {
        m.reqScheduleList(organCode, doctorId)
            .subscribe(object : RxBaseObserver<ResponseBody<List<ScheduListResEntity>>>() {
                override fun onReqNext(t: ResponseBody<List<ScheduListResEntity>>?) {
                    // The booking schedules carry no date rows of the shape this page lists.
                    v?.showScheduleList(emptyList())
                }

                override fun onReqErr(code: Int, msg: String?, errCode: String?) {
                    ToastUtils.showShort(msg)
                    // A success here always gives an empty list, so null means this request
                    // failed.
                    v?.showScheduleList(null)
                }
            })
    }

    /** The pharmacist schedules. */
    fun reqYaoShiSortList(req: ReqYaoShiEntity) {
        m.reqYaoShiScheduleList(req).subscribe(ListObserver())
    }
}
