/*
 * Implements the shared HXService contract: init hands the Application to BHManger, and
 * getPatientReportNumber fetches the doctor's untreated report count on the io scheduler and
 * reports it on the main thread.
 */
package com.eltavel.module.onlineoutser

import android.app.Application
import android.content.Context
import com.eltavel.module.onlineoutser.api.CloudBaseDataService
import com.soldenia.common.byh.service.HXService
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The IM service of the By node (route BY_IM_SERVICE), which the worktable looks up once the
 * doctor is logged in: looking it up starts the module (BHManger.init).
 */
class BHServiceImp : HXService {

    override fun init(context: Context) {
        // Registering lifecycle callbacks needs the Application, hence the cast.
        BHManger.init(context.applicationContext as Application)
    }

    override fun getPatientReportNumber(callback: HXService.NumberCallback) {
        val api = CloudBaseDataService.get() ?: return
        // Only code 200 reaches the callback, with a null count passed as 0; other codes, errors
        // and a missing service leave it uncalled.
        api.getUntreatedReportCount(VertifyDataUtil.getInstance().getDoctorId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.code == 200) callback.callback(res.data ?: 0)
            }, { })
    }
}
