/*
 * A ProgressObserver built with the page's progress view. On success it only toasts the server's
 * message and shows nothing when msg is null.
 */
package com.soldenia.doctor.worktable.presenter.docpatmanager

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.IBaseProgressView
import com.soldenia.common.rx.ProgressObserver

/**
 * The answer to saving the doctor-patient relation, after the verification that
 * verifyObserver handled: the server's message is shown.
 */
class SaveDoctorPatientRelationSubscriber(
    view: IBaseProgressView,
    val verifyObserver: SaveDoctorPatientRelationObserver
) : ProgressObserver<ResponseBody<Any>>(view) {

    override fun onReqNext(reqBody: ResponseBody<Any>?) {
        reqBody?.msg?.let { ToastUtils.showShort(it) }
    }
}
