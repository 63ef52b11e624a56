/*
 * Fetches, saves and deletes prescription templates by turning each call into a request on a
 * CfModelApi service obtained through createFitApi. Each request is composed with
 * SchedulesSwitch.applySchedulers() and returned as an Observable, so nothing is sent until a
 * caller subscribes. No state is kept between calls, and each method asks createFitApi for the
 * service again.
 */
package com.calnetor.module_prescripmodel

import com.calnetor.module_prescripmodel.api.CfModelApi
import com.calnetor.module_prescripmodel.entity.PresTemplate
import com.calnetor.module_prescripmodel.entity.PresTemplateSave
import com.calnetor.module_prescripmodel.entity.ShopPingSaveTempleNei
import com.calnetor.module_prescripmodel.i.CfModelNet
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch

import io.reactivex.Observable

import java.util.ArrayList

class CfModelApiImp : BaseModel(), CfModelNet {
    /**
     * The PresTemplate is unpacked into five separate arguments in the order doctorId, pageIndex,
     * pageSize, drugType, orderSource, so null filter fields are passed through as they are. The
     * save methods below send the whole entity instead.
     */
    override fun presTemplateList(presTemplate: PresTemplate): Observable<ResponseBody<ArrayList<PresTemplateModel>>> =
        createFitApi(
            CfModelApi::class.java
        ).presTemplateList(
            presTemplate.doctorId, presTemplate.pageIndex, presTemplate.pageSize, presTemplate
                .drugType, presTemplate.orderSource
        )
            .compose(
                SchedulesSwitch.applySchedulers()
            )

    override fun presTemplateSave(presTemplate: PresTemplateSave): Observable<ResponseBody<Any>> =
        createFitApi(
            CfModelApi::class.java
        ).presTemplateSave(presTemplate)
            .compose(
                SchedulesSwitch.applySchedulers()
            )


    /**
     * Takes the same ShopPingSaveTempleNei entity as the next method but calls a different
     * CfModelApi endpoint, so callers choose the endpoint by which method they call.
     */
    override fun shopPingSaveTemple(presTemplate: ShopPingSaveTempleNei): Observable<ResponseBody<Any>> =
        createFitApi(
            CfModelApi::class.java
        ).shopPingSaveTemple(presTemplate)
            .compose(
                SchedulesSwitch.applySchedulers()
            )

    override fun shopPingSaveTempleNei(presTemplate: ShopPingSaveTempleNei): Observable<ResponseBody<Any>> =
        createFitApi(
            CfModelApi::class.java
        ).shopPingSaveTempleNei(presTemplate)
            .compose(
                SchedulesSwitch.applySchedulers()
            )

    /**
     * Only the group id string is sent, and the response body is typed Any, so callers can rely
     * only on the ResponseBody wrapper.
     */
    override fun deleteModel(groupId: String): Observable<ResponseBody<Any>> =
        createFitApi(
            CfModelApi::class.java
        ).deleteModel(groupId)
            .compose(
                SchedulesSwitch.applySchedulers()
            )
}
