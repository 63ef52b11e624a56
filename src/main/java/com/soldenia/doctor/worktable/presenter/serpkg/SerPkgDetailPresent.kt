/*
 * Builds SerPkgApi from the presenter's model m and sends the app code with the package id. The
 * detail is bound only when the response, its data and the view are all present.
 */
package com.soldenia.doctor.worktable.presenter.serpkg

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.base.rmvp.BasePresenter
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.soldenia.common.widget.RxBaseObserver
import com.soldenia.doctor.worktable.api.SerPkgApi
import com.soldenia.doctor.worktable.entity.res.SerPkgDetailRes
import com.soldenia.doctor.worktable.view.serpkg.ISerPkgDetailView

/** Asks for one service package of the app and hands it to the detail page. */
class SerPkgDetailPresent : BasePresenter<ISerPkgDetailView, BaseModel>() {
    fun reqSerPkgDetailInfo(id: Long) {
        m.createFitApi(SerPkgApi::class.java)
            .getDoctorServicepkgInfo(VertifyDataUtil.getInstance().appCode, id)
            .compose(SchedulesSwitch.applySchedulers())
            .subscribe(object : RxBaseObserver<ResponseBody<SerPkgDetailRes>>() {
                override fun onReqNext(t: ResponseBody<SerPkgDetailRes>?) {
                    // A response with no data binds nothing and shows no message, so the page
                    // keeps whatever it showed before.
                    t?.data?.let { v?.bindSerPkgDetailInfoViews(it) }
                }

                override fun onReqErr(code: Int, msg: String?, errCode: String?) {
                    // A failure only shows the message; the view is not told.
                    ToastUtils.showShort(msg)
                }
            })
    }
}
