/*
 * Declares the network calls of the template screens. Each returns an RxJava Observable of a
 * ResponseBody that the caller must subscribe to before anything happens.
 */
package com.calnetor.module_prescripmodel.i

import com.calnetor.module_prescripmodel.entity.PresTemplate
import com.calnetor.module_prescripmodel.entity.PresTemplateSave
import com.calnetor.module_prescripmodel.entity.ShopPingSaveTempleNei
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.ArrayList

/**
 * The template calls: list, save, put into a cart, delete.
 */
interface CfModelNet {
    /**
     * The returned templates keep their drugs as JSON text in drugDetial, to be parsed when
     * needed.
     */
    fun presTemplateList(presTemplate: PresTemplate): Observable<ResponseBody<ArrayList<PresTemplateModel>>>

    fun presTemplateSave(presTemplate: PresTemplateSave): Observable<ResponseBody<Any>>

    /**
     * Both cart calls take the same body type, so the method a caller picks is what decides which
     * request is sent.
     */
    fun shopPingSaveTemple(presTemplate: ShopPingSaveTempleNei): Observable<ResponseBody<Any>>

    fun shopPingSaveTempleNei(presTemplate: ShopPingSaveTempleNei): Observable<ResponseBody<Any>>

    /**
     * groupId is a template's id; CfModelItemListener passes a row's xId to a deleteModel call of
     * this shape.
     */
    fun deleteModel(groupId: String): Observable<ResponseBody<Any>>
}
