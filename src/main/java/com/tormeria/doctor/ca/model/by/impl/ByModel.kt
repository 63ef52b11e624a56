/*
 * Forwards doctor and prescription CA requests to ByApi: recipe sync and status, doctor sync and
 * CA status, client id lookup, and the NDS CA status, SMS, SDK draw, sign status and sign view
 * calls. Each method creates the API through createFitApi, makes one call and applies
 * SchedulesSwitch.applySchedulers, and the class keeps no fields of its own. Only syncRecipe picks
 * its endpoint by a global flag, and only getDocClientId reads its input from a singleton instead
 * of its arguments.
 */
package com.tormeria.doctor.ca.model.by.impl

import com.tormeria.doctor.ca.api.by.ByApi
import com.tormeria.doctor.ca.entity.CARecipeRequestBody
import com.tormeria.doctor.ca.entity.CARequestBody
import com.tormeria.doctor.ca.entity.DoctorCAParam
import com.tormeria.doctor.ca.entity.DoctorStatusEntity
import com.tormeria.doctor.ca.entity.DoctoryEntity
import com.tormeria.doctor.ca.entity.NdsCaSignStatus
import com.tormeria.doctor.ca.entity.NdsCaSignView
import com.tormeria.doctor.ca.entity.NdsSdkData
import com.tormeria.doctor.ca.entity.NdsSdkParam
import com.tormeria.doctor.ca.entity.NdsStatusData
import com.tormeria.doctor.ca.entity.NdsStatusParam
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.RecipeStatusEntity
import com.tormeria.doctor.ca.entity.SyncDoctorInfoResEneity
import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.norbetro.Constants

import io.reactivex.Observable

class ByModel : BaseModel() {

    /**
     * Both branches send the same CARecipeRequestBody and return JsonObject, so callers get the
     * same type whichever endpoint is used.
     */
    fun syncRecipe(obj: CARecipeRequestBody<RecipeEntity>): Observable<ResponseBody<JsonObject>> {
        // The flag is checked on every call, so the endpoint follows its value at call time: true
        // goes to syncsxkRecipe, false to syncRecipe.
        return if (Constants.isJXSXKYY()){
            createFitApi(
                ByApi::class.java
            ).syncsxkRecipe(obj).compose(SchedulesSwitch.applySchedulers())
        }else{
            createFitApi(
                ByApi::class.java
            ).syncRecipe(obj).compose(SchedulesSwitch.applySchedulers())
        }

    }

    fun getRecStatus(obj: CARequestBody<String>): Observable<ResponseBody<RecipeStatusEntity>> {
        return createFitApi(
            ByApi::class.java
        ).getRecStatus(obj).compose(SchedulesSwitch.applySchedulers())
    }


    fun getByDoctorIdAndHospitalId(
        doctorId: String,
        hospitalId: String
    ): Observable<ResponseBody<DoctorStatusEntity>> {
        return createFitApi(
            ByApi::class.java
        ).getByDoctorIdAndHospitalId(doctorId, hospitalId)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun syncDoctorInfo(req: DoctoryEntity): Observable<ResponseBody<SyncDoctorInfoResEneity>> {
        return createFitApi(ByApi::class.java)
            .syncDoctorInfo(req)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun getDocClientId(): Observable<ResponseBody<String>> {
        // The hospital id is read from the VertifyDataUtil instance when this runs, so it is
        // whatever that instance holds at that moment; no argument can override it.
        return createFitApi(ByApi::class.java)
            .getClientId(VertifyDataUtil.getInstance().hospitalId)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun getNdsCaStatus(param: NdsStatusParam): Observable<ResponseBody<NdsStatusData>> {
        return createFitApi(ByApi::class.java)
            .getNdsCaStatus(param)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Takes the same NdsStatusParam as getNdsCaStatus but returns a plain String body instead of
     * NdsStatusData.
     */
    fun getNdsCaSMS(param: NdsStatusParam): Observable<ResponseBody<String>> {
        return createFitApi(ByApi::class.java)
            .getNdsCaSMS(param)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun getNdsCaSdkDraw(param: NdsSdkParam): Observable<ResponseBody<NdsSdkData>> {
        return createFitApi(ByApi::class.java)
            .getNdsCaSDKDraw(param)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun getNdsCaSignStatus(param: NdsCaSignStatus): Observable<ResponseBody<String>> {
        return createFitApi(ByApi::class.java)
            .getNdsCaSignStatus(param)
            .compose(SchedulesSwitch.applySchedulers())
    }

    fun getNdsCaSignView(param: NdsCaSignView): Observable<ResponseBody<String>> {
        return createFitApi(ByApi::class.java)
            .getNdsCaSignView(param)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Returns DoctorStatusEntity, the same body type as getByDoctorIdAndHospitalId, so both can be
     * handled alike.
     */
    fun synDoctorCa(doctorCaParam: DoctorCAParam):Observable<ResponseBody<DoctorStatusEntity>>{
        return createFitApi(ByApi::class.java)
            .synDoctorCa(doctorCaParam)
            .compose(SchedulesSwitch.applySchedulers())
    }

    companion object {
        /**
         * Builds a new ByModel on every call, so callers share no instance.
         */
        fun get(): ByModel {
            return ByModel()
        }
    }

}
