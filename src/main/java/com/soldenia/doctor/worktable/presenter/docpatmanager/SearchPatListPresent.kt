/*
 * Searches the doctor's followed patients by a single search string and binds the returned groups
 * to the view. Request errors fall through to the RxBaseObserver base handling first and then show
 * msg as a toast.
 */
package com.soldenia.doctor.worktable.presenter.docpatmanager

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BasePresenter
import com.soldenia.common.byh.entity.response.PatGroupDataRes
import com.soldenia.common.widget.RxBaseObserver
import com.soldenia.doctor.worktable.module.impl.DocPatManagerModel
import com.soldenia.doctor.worktable.view.docpatmanager.ISearchPatListView

class SearchPatListPresent : BasePresenter<ISearchPatListView, DocPatManagerModel>() {

    fun queryDoctorFocusInfo(searchParam: String) {
        m.queryDoctorFocusInfo(
            searchParam
        )
            .subscribe(object : RxBaseObserver<ResponseBody<List<PatGroupDataRes>>>() {
                override fun onReqErr(code: Int, msg: String?, errCode: String?) {
                    // The super call keeps the base class's error handling, and the toast is added
                    // on top of it.
                    super.onReqErr(code, msg, errCode)
                    ToastUtils.showShort(msg)
                }

                override fun onReqNext(reqBody: ResponseBody<List<PatGroupDataRes>>?) {

                    // A null body is ignored, and the previous list stays bound.
                    reqBody?.let { v.bindSearchpatListViews(it.data) }
                }

                override fun onComplete() {
                }

                // Errors that reach onError, rather than onReqErr, are swallowed with no toast.
                override fun onError(e: Throwable) {
                }
            })
    }
}
