/*
 * Wraps the remote HtApi calls as RxJava Observables, each passed through
 * SchedulesSwitch.applySchedulers(). Most request fields (appCode, doctorId, organId, patient data
 * and the prescription being signed) are read from the shared DataHelper state at call time, so
 * DataHelper must be filled before any call. addSignJobAndGetResult and verifySign both build
 * their signed text the same way: through the toUniteJson extension when DataHelper.jsonEntity is
 * set, and otherwise from DataHelper.jsonString. The verification plain text therefore matches the
 * text sent for signing only if that DataHelper state stays unchanged between the two calls.
 */
package com.tormeria.doctor.ca.model.ht

import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.api.ht.HtApi
import com.tormeria.doctor.ca.entity.DrugListBean
import com.tormeria.doctor.ca.entity.HtPrescriptionReq
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.SignUpData
import com.tormeria.doctor.ca.entity.ht.FaceCheckRes
import com.tormeria.doctor.ca.entity.ht.NoKeyRes
import com.tormeria.doctor.ca.entity.ht.SyncRecipeReq
import com.tormeria.doctor.ca.entity.ht.SyncRecipeRes
import com.tormeria.doctor.ca.entity.ht.VerirySignReq
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.push
import com.soldenia.common.byh.toJson
import com.soldenia.common.util.SchedulesSwitch
import com.norbetro.Constants
import io.reactivex.Observable

class HtModel : BaseModel() {
    companion object {
        /**
         * Returns a new HtModel on every call rather than a shared instance.
         */
        fun get(): HtModel = HtModel()
    }

    fun checkUserIdentity(map: HashMap<Any, Any>):
            Observable<ResponseBody<Any>> {
        return createFitApi(HtApi::class.java).checkUserIdentity(map)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun checkFaceIdAndGetActivationCode(map: HashMap<Any, Any>):
            Observable<ResponseBody<FaceCheckRes>> {
        return createFitApi(HtApi::class.java).checkFaceIdAndGetActivationCode(map)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun updateAuthenticationStatus(): Observable<ResponseBody<Any>> {
        // The request map is built with chained push calls, so the values are taken from
        // DataHelper when this method runs, not when the Observable is subscribed.
        return createFitApi(HtApi::class.java).updateAuthenticationStatus(HashMap<Any, Any>().push("appCode", DataHelper.appCode)
                .push("doctorId", DataHelper.doctorId))
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun checkIsCertified(): Observable<ResponseBody<Boolean>> {
        return createFitApi(HtApi::class.java).checkIsCertified(DataHelper.doctorId, DataHelper.appCode)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun getStamp(): Observable<ResponseBody<String>> {
        return createFitApi(HtApi::class.java).getStamp(DataHelper.doctorId, DataHelper.appCode)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Sends the prescription to be signed and returns the sign-job result from the service.
     */
    fun addSignJobAndGetResult(): Observable<ResponseBody<SyncRecipeRes>> {
        val request = SyncRecipeReq()
        request.appCode = DataHelper.appCode
        request.doctorId = DataHelper.doctorId
        // Calling toUniteJson here also sets DataHelper.signing to the entity as a side effect.
        request.jsonData = DataHelper.jsonEntity?.toUniteJson() ?: DataHelper.jsonString
        // Keeps a copy of the exact text submitted for signing in the shared signSaveData object.
        DataHelper.signSaveData.signData = request.jsonData
        return createFitApi(HtApi::class.java).addSignJobAndGetResult(request)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun getLoginTaskId(): Observable<ResponseBody<SyncRecipeRes>> {
        return createFitApi(HtApi::class.java).getLoginTaskId(HashMap<Any, Any>()
                .push("appCode", DataHelper.appCode)
                .push("doctorId", DataHelper.doctorId)
                .push("organId", DataHelper.organId))
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Passes day and pin to the service unchanged as dayValue and pinCode; no range or format
     * check is made here.
     */
    fun setupFreePin(day: Int, pin: String): Observable<ResponseBody<Any>> {
        return createFitApi(HtApi::class.java).setupFreePin(HashMap<Any, Any>()
                .push("appCode", DataHelper.appCode)
                .push("doctorId", DataHelper.doctorId)
                .push("organId", DataHelper.organId)
                .push("dayValue", day)
                .push("pinCode", pin))
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun getFreePinSign(): Observable<ResponseBody<NoKeyRes>> {
        // Unlike most other calls, this one takes organId before doctorId, and the order must
        // match the HtApi parameter order.
        return createFitApi(HtApi::class.java).getFreePinSign(DataHelper.organId, DataHelper.doctorId)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun closePinSign(): Observable<ResponseBody<Any>> {
        return createFitApi(HtApi::class.java).closeCaFreePin(HashMap<Any, Any>()
                .push("appCode", DataHelper.appCode)
                .push("doctorId", DataHelper.doctorId)
                .push("organId", DataHelper.organId)
        )
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun saveHtSignRecord(req: SignUpData): Observable<ResponseBody<Any>> {
        return createFitApi(HtApi::class.java).saveHtSignRecord(req)
                .compose(SchedulesSwitch.applySchedulers())
    }

    fun getUserId(): Observable<ResponseBody<String>> {
        return createFitApi(HtApi::class.java).getUserId(DataHelper.doctorId,DataHelper.appCode)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Maps each recipeInfo item to a DrugListBean, adds the patient fields from DataHelper and the
     * receiver's signUrl, then serializes the request with toJson. If recipeInfo is null, drugList
     * is set to an empty list rather than null. The method also records the receiver in
     * DataHelper.signing.
     */
    fun RecipeEntity.toUniteJson(): String {
        DataHelper.signing = this
        val request = HtPrescriptionReq()
        val list = ArrayList<DrugListBean>()
        recipeInfo?.run {
            for (data in this) {
                val bean = DrugListBean()
                //开药数量
                bean.amount = data.quantity
                //开药数量单位
                bean.amountUnit = data.unit
                //用药天数
                bean.days = data.days.toString()
                //用法
                bean.dosage = data.usageDesc
                //药品规格
                bean.drugSpec = data.standard
                //药品名称
                bean.drugName = data.name
                //开方原因
                bean.reasonDesc = data.reason

                list.add(bean)
            }

        }
        request.drugList = list
        //病人信息
        request.userInfo.apply {
            age = DataHelper.patientAge.toString()
            idCard = DataHelper.patientIdCard
            name = DataHelper.patientName
            sex = DataHelper.patientSex
            patientId = DataHelper.patientId
        }
        request.signUrl = signUrl
        return request.toJson()
    }

    /**
     * Works like the single-argument overload, but takes the ID card value from icd instead of
     * DataHelper.patientIdCard. It can also set a tcmIcdCode from the first extra argument.
     */
    fun RecipeEntity.toUniteJson(icd: String,vararg type: String): String {
        DataHelper.signing = this
        val request = HtPrescriptionReq()
        val list = ArrayList<DrugListBean>()
        recipeInfo?.run {
            for (data in this) {
                val bean = DrugListBean()
                //开药数量
                bean.amount = data.quantity
                //开药数量单位
                bean.amountUnit = data.unit
                //用药天数
                bean.days = data.days.toString()
                //用法
                bean.dosage = data.usageDesc
                //药品规格
                bean.drugSpec = data.standard
                //药品名称
                bean.drugName = data.name
                //开方原因
                bean.reasonDesc = data.reason

                list.add(bean)
            }

        }
        request.drugList = list
        //病人信息
        request.userInfo.apply {
            age = DataHelper.patientAge.toString()
            idCard = icd
            // tcmIcdCode is only filled for the two deployments that Constants.isBD() or
            // Constants.isJJZYPT() report.
            if (Constants.isBD()||Constants.isJJZYPT()){
                try {
                    // With no type arguments, type[0] throws an index exception, which is caught,
                    // so toUniteJson("x") leaves tcmIcdCode unset. With toUniteJson("x", "a",
                    // "b"), only "a" is used.
                    tcmIcdCode = type[0]
                }catch (e:Exception){
                    // no type given, code stays unset
                }

            }
            name = DataHelper.patientName
            sex = DataHelper.patientSex
            patientId = DataHelper.patientId
        }
        request.signUrl = signUrl
        return request.toJson()
    }

    /**
     * Asks the service to check a stored signature against the text that addSignJobAndGetResult
     * submitted.
     */
    fun verifySign(): Observable<ResponseBody<Any>> {
        val req = VerirySignReq()
        //防伪验证时 接收到的待签名字符串
        req.plain = DataHelper.jsonEntity?.toUniteJson() ?: DataHelper.jsonString.toString()
        // The signature and certificate are read from the same signSaveData object that
        // addSignJobAndGetResult writes signData into.
        req.signValue = DataHelper.signSaveData.signature
        req.cert = DataHelper.signSaveData.cert

        return createFitApi(HtApi::class.java).verifySign(req)
                .compose(SchedulesSwitch.applySchedulers())
    }
}
