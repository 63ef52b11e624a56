/*
 * Holds screen state for prescription history and JDE hospital lookups as LiveData fields, each
 * filled by one method that subscribes to a request on DocpatManagerImplModel or DocOptImplModule.
 * Callers observe a field and then call its method. Each new result replaces the previous value,
 * so a field holds only the latest response and does not gather pages. Some methods pass an
 * Activity or Context to a progress dialog observer, while others use RxBaseObserver with no
 * context. Several error paths post null, so observers must handle null as well as lists.
 */
package com.eltavel.module.onlineoutser.model

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ToastUtils
import com.eltavel.module.onlineoutser.data.ContentBean
import com.eltavel.module.onlineoutser.data.EleRecipeDetailsResEntity
import com.eltavel.module.onlineoutser.data.HistoryPrescriptionDat
import com.eltavel.module.onlineoutser.data.JdeDept
import com.eltavel.module.onlineoutser.data.JdeDoctorData
import com.eltavel.module.onlineoutser.data.JdeDoctors
import com.eltavel.module.onlineoutser.data.JdeOutData
import com.eltavel.module.onlineoutser.data.JdeOutParam
import com.eltavel.module.onlineoutser.data.JdePatientData
import com.eltavel.module.onlineoutser.data.JdePatientHospitalData
import com.eltavel.module.onlineoutser.data.SleepHospitalData
import com.eltavel.module.onlineoutser.vp.model.DocOptImplModule
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.widget.ProgressDialogObserver
import com.soldenia.common.widget.RxBaseObserver
import com.norbetro.Constants

import java.util.HashMap

class HistoryPrescriptionViewModel : ViewModel(){
    /**
     * Latest page of history prescriptions, read from data.content, so it is null when the
     * response or its data is missing.
     */
    var listData =MutableLiveData<List<ContentBean>>()
    var detailData=MutableLiveData<EleRecipeDetailsResEntity>()
    val patientHospitalInfoList = MutableLiveData<SleepHospitalData>()
    val jdeDoctorList = MutableLiveData<List<JdeDoctors>>()
    val jdePatientList = MutableLiveData<List<JdePatientData>>()
    val jdePatientHospitalData = MutableLiveData<List<JdePatientHospitalData>>()
    val jdeDept = MutableLiveData<List<JdeDept>>()
    val jdeOutPatient = MutableLiveData<List<JdeOutData>>()
    /**
     * Type code actually sent by the last getListData call, after any remapping under isYASAll;
     * empty until the first call.
     */
    var hisType="";

    fun getListData(type:String,id:String,pageNum:Int,patientId:String? = null){
        // When Constants.isYASAll() is true, type "0" is sent as "1" and any other value, such as
        // "1" or "2", is sent as "0"; otherwise the type passes through unchanged.
        hisType = if (Constants.isYASAll()){
            if (type == "0"){
                "1"
            }else{
                "0"
            }
        }else{
            type
        }
        // The request takes a list of department ids, but only the single given id is put in it.
        val reqDepIds= mutableListOf<String>()
        reqDepIds.add(id) //单个科室
        DocpatManagerImplModel().reqHistoryPreList(HistoryPresReq(type = hisType,deptId = reqDepIds,pageNo = pageNum,patientId = patientId)).subscribe(object : RxBaseObserver<ResponseBody<HistoryPrescriptionDat>>(){
            override fun onReqNext(t: ResponseBody<HistoryPrescriptionDat>?) {
                // Each page replaces the previous value, so appending pages for scrolling is left
                // to the observer.
                listData.value=t?.data?.content
            }

            // A request error leaves listData at its previous value; no null is posted.
            override fun onReqErr(code: Int, msg: String, errCode: String) {
                super.onReqErr(code, msg, errCode)
            }
        })

    }
    fun getPrescriptionDetail(queryMap: HashMap<String, String>){
        DocOptImplModule().getEleRecipeDetails(queryMap).subscribe(object : RxBaseObserver<ResponseBody<EleRecipeDetailsResEntity>>(){
            override fun onReqErr(code: Int, msg: String, errCode: String) {
                super.onReqErr(code, msg, errCode)
            }

            override fun onReqNext(t: ResponseBody<EleRecipeDetailsResEntity>?) {
                detailData.value=t?.data
            }

        })
    }
    /**
     * The response is stored in jdeDept as a list of departments; the type argument is only passed
     * on to the request.
     */
    fun getSleepHospitalPatientInfo(type: String , activity: Activity){
        DocOptImplModule().getSleepHospitalPatientInfo(type).subscribe(object : ProgressDialogObserver<Any>() {
            override fun attachContext(): Context {
                return activity
            }
            override fun onNext(t: Any) {
                // The cast is unchecked because generic arguments are erased at runtime, so a
                // payload of another shape fails only later, where list elements are used.
                val t1 = t as ResponseBody<List<JdeDept>>
                jdeDept.value=t1.data
            }
        })
    }
    fun getJdeDoctorList(dep: String,activity: Activity){
        DocOptImplModule().getJdeDoctorList(dep).subscribe(object : ProgressDialogObserver<ResponseBody<JdeDoctorData>>() {
            override fun attachContext(): Context {
                return activity
            }

            override fun onNext(t: ResponseBody<JdeDoctorData>) {
                // apply serves only as a null check: non-null data posts its doctors, while null
                // data posts null and shows the server's msg as a short toast.
                t.data?.apply {
                    jdeDoctorList.value = t.data.doctors
                } ?: let {
                    jdeDoctorList.value = null
                    ToastUtils.showShort(t.msg)
                }
            }

            // After the base observer's own error handling, null is posted so observers can clear
            // the doctor list.
            override fun onError(t: Throwable) {
                super.onError(t)
                jdeDoctorList.value = null
            }
        })
    }
    fun getJdeDocPatientsList(doctorCode: String , date: String , activity: Activity){
        // Uses the ProgressDialogObserver from com.soldenia.common.rx, not the one imported from
        // com.soldenia.common.widget.
        DocOptImplModule().getJdePatientList(doctorCode , date).subscribe(object : com.soldenia.common.rx.ProgressDialogObserver<Any>() {
            override fun attachContext(): Context {
                return activity
            }
            override fun onNext(t: Any) {
                val t1 = t as ResponseBody<List<JdePatientData>>
                jdePatientList.value=t1.data
            }

            // Errors post null, as in getJdeDoctorList, so the patient list can be cleared.
            override fun onError(t: Throwable) {
                super.onError(t)
                jdePatientList.value = null
            }
        })
    }
    /**
     * The Context passed as fragment is handed to the progress dialog observer; results go to
     * jdePatientHospitalData, with null on error.
     */
    fun getJdeHospitalRecordList(carNo: String , fragment :Context){
        DocOptImplModule().getHospitalRecordList(carNo).subscribe(object : ProgressDialogObserver<Any>() {
            override fun attachContext(): Context {
                return fragment
            }
            override fun onNext(t: Any) {
                val t1 = t as ResponseBody<List<JdePatientHospitalData>>
                jdePatientHospitalData.value=t1.data
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                jdePatientHospitalData.value=null
            }
        })
    }
    /**
     * Runs without a progress dialog; the response data, or null on a request error, goes to
     * jdeOutPatient.
     */
    fun getJdeOutPatientList(da:JdeOutParam ){
        DocOptImplModule().getOutPatientRecordList(da).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as ResponseBody<List<JdeOutData>>
                jdeOutPatient.value=t1.data
            }
            override fun onReqErr(code: Int, msg: String, errCode: String) {
                super.onReqErr(code, msg, errCode)
                jdeOutPatient.value=null
            }

        })
    }
}
