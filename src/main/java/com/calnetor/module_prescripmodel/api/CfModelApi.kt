/*
 * Declares the Retrofit endpoints for listing, saving and deleting prescription templates. Each
 * returns an RxJava Observable wrapped in the shared ResponseBody type. Retrofit builds the
 * requests from the annotations.
 */
package com.calnetor.module_prescripmodel.api

import com.calnetor.module_prescripmodel.entity.PresTemplateSave
import com.calnetor.module_prescripmodel.entity.ShopPingSaveTempleNei
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.util.VertifyDataUtil

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CfModelApi {

    @GET("/cloud/medicalcloud/api/presTemplate/list")
    fun presTemplateList(
        @Query("doctorId") doctorId: String = VertifyDataUtil.getInstance().doctorId,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("drugType") drugType: Int?,
        @Query("orderSource") orderSource: String?
    ): Observable<ResponseBody<ArrayList<PresTemplateModel>>>

    @POST("/cloud/medicalcloud/api/presTemplate/save")
    fun presTemplateSave(@Body presTemplate: PresTemplateSave): Observable<ResponseBody<Any>>

    @POST("/cloud/medicalcloud/api/presTemplate/shopPingSaveTemple")
    fun shopPingSaveTemple(@Body presTemplate: ShopPingSaveTempleNei): Observable<ResponseBody<Any>>

    @POST("/cloud/medicalcloud/api/presTemplate/shopPingSaveTemple")
    fun shopPingSaveTempleNei(@Body presTemplate: ShopPingSaveTempleNei): Observable<ResponseBody<Any>>

    /**
     * Deleting is a GET request that carries the group id as a query parameter.
     */
    @GET("/cloud/medicalcloud/api/manage/drugItem/group/delete")
    fun deleteModel(@Query("groupId") groupId: String): Observable<ResponseBody<Any>>
}
