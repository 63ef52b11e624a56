/*
 * Second step of saving a doctor-patient relation: it receives the ID-card verification response
 * and, on success, starts the save. It uses the presenter's model m and view v, casting v to
 * IBaseProgressView, which throws if the view is not one. The save result goes to
 * SaveDoctorPatientRelationSubscriber, which gets this observer as well.
 */
package com.soldenia.doctor.worktable.presenter.docpatmanager

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.mvp.IBaseProgressView
import com.soldenia.common.byh.entity.VertifyIDCardEntity
import com.soldenia.common.rx.ProgressObserver
import com.soldenia.doctor.worktable.entity.req.SaveDocPatRelatReq

/**
 * 身份校验通过后再保存医患关系
 */
class SaveDoctorPatientRelationObserver(
    val presenter: AddDocRelationGroupPresent,
    val reqBody: SaveDocPatRelatReq?,
    view: IBaseProgressView
) :
    ProgressObserver<com.soldenia.common.base.ResponseBody<VertifyIDCardEntity>>(view) {
    override fun onReqNext(vertifyBody: com.soldenia.common.base.ResponseBody<VertifyIDCardEntity>?) {
        vertifyBody?.let {
            // Only a data code of 0 proceeds to the save. Any other code shows the server's
            // message, and nothing is saved.
            if (it.data.code == 0) {
                presenter.m.saveDoctorPatientRelation(reqBody).subscribe(
                    SaveDoctorPatientRelationSubscriber(
                        presenter.v as IBaseProgressView,
                        this
                    )
                )
            } else {
                ToastUtils.showShort(it.data.msg)

            }
        }

    }

    override fun onError(e: Throwable) {
    }

}
