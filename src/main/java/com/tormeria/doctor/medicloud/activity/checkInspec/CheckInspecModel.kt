/*
 * Wraps three Retrofit POST calls about checks, tests and treatments, and declares the request and
 * reply types they carry. Each public method creates the API through createFitApi, sends its
 * argument as the request body and applies the shared scheduler switch. It then returns the
 * Observable without subscribing, so nothing is sent until the caller subscribes, and the caller
 * owns disposal.
 */
package com.tormeria.doctor.medicloud.activity.checkInspec

import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Checks, tests and treatments (GNYFY): whether the doctor may order them, the items of a kind,
 * and one order's detail.
 */
class CheckInspecModel : BaseModel() {

    /**
     * A leading slash makes each path resolve against the host of the base URL, ignoring any path
     * the base URL has.
     */
    interface CheckInspecApi {
        @POST("/cloud/medicalcloud/api/checkInspect/permission")
        fun getShopPermis(@Body para: CheckInspePermisPara): Observable<ResponseBody<CheckInspePermisData>>

        @POST("/cloud/medicalcloud/api/checkInspect/items")
        fun getShopItems(@Body para: CheckInspeShopPara): Observable<ResponseBody<List<CheckInspecItem>>>

        @POST("/cloud/medicalcloud/api/checkInspect/detail")
        fun getCheckDetail(@Body req: CheckInspectDetailReq): Observable<ResponseBody<CheckInspecDetailData>>
    }

    /**
     * All three methods have the same shape: create the API, make the call, then compose
     * SchedulesSwitch.applySchedulers. Only the path, the body and the reply type differ.
     */
    fun getShopPermis(para: CheckInspePermisPara): Observable<ResponseBody<CheckInspePermisData>> =
        createFitApi(CheckInspecApi::class.java).getShopPermis(para).compose(SchedulesSwitch.applySchedulers())

    fun getShopItems(para: CheckInspeShopPara): Observable<ResponseBody<List<CheckInspecItem>>> =
        createFitApi(CheckInspecApi::class.java).getShopItems(para).compose(SchedulesSwitch.applySchedulers())

    /**
     * Both ids are nullable, so either one may be sent as null.
     */
    fun getCheckDetail(req: CheckInspectDetailReq): Observable<ResponseBody<CheckInspecDetailData>> =
        createFitApi(CheckInspecApi::class.java).getCheckDetail(req).compose(SchedulesSwitch.applySchedulers())
}

/** Asks whether the doctor may order the kind of service (funcCode, e.g. "ypcf"). */
data class CheckInspePermisPara(val funcCode: String?, val doctorId: String?)

/** status 1: the doctor may order checks, tests and treatments. */
data class CheckInspePermisData(val status: Int)

/** The items of one kind (type: 5 check, 6 test, 7 treatment). */
data class CheckInspeShopPara(val type: Int, val orderId: String?)

/** One prescription of a check/test order, by its id and the hospital's recipe number. */
data class CheckInspectDetailReq(val mainId: String?, val hisRecipeNo: String?)

/** One check, test or treatment item: name, unit price, count and unit. */
data class CheckInspecItem(val itemName: String?, val itemPrice: Double?, val itemNum: Int?, val itemUnit: String?)

/** One prescription of the order and its items. */
data class CheckInspecPresDetail(val drugDetailList: List<CheckInspecItem>)

/** A check/test order: its status (55 issued, 85 paid), patient, prescriptions, total and times. */
data class CheckInspecDetailData(
    val itemStatus: Int,
    val patientName: String?,
    val patientGender: String?,
    val patientAge: String?,
    val patientCredNo: String?,
    val patientNo: String?,
    val presDetailList: List<CheckInspecPresDetail>,
    val payAmount: String?,
    val outOrderId: String?,
    val createTime: Long,
    val presDeptName: String?,
    val presDoctorName: String?
)
