/*
 * Runs requests for recommending services, doctors and articles through CloudDrugModel. Only the
 * service list goes into a shared field. Every other method creates a fresh MutableLiveData,
 * subscribes the request to it and returns it at once, so the caller must observe the returned
 * object, and each call yields a separate one. Values arrive later, in the observer's callback,
 * not before the method returns. Recommend calls report true or false, lookups post the response's
 * data, and the two push calls post the raw response while showing a progress dialog on the given
 * Activity.
 */
package com.eltavel.module.onlineoutser.model

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.req.RecommendArticleSearch
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorReq
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorsData
import com.eltavel.module.onlineoutser.data.req.RecommendServiceData
import com.eltavel.module.onlineoutser.data.req.RecommendServiceReq
import com.eltavel.module.onlineoutser.data.res.ArticleListItem
import com.eltavel.module.onlineoutser.data.res.ArticleTypeItem
import com.eltavel.module.onlineoutser.data.res.DoctorHistoryRecommendListItem
import com.eltavel.module.onlineoutser.data.res.PatientRecommendDoctorParam
import com.eltavel.module.onlineoutser.data.res.PatientSearchDoctor
import com.eltavel.module.onlineoutser.data.res.PushArticleParam
import com.eltavel.module.onlineoutser.data.res.PushPatientDoctorCardParam
import com.eltavel.module.onlineoutser.vp.model.CloudDrugModel
import com.soldenia.common.widget.ProgressDialogObserver
import com.soldenia.common.widget.RxBaseObserver

class IMRecommendDoctorsServicesViewModel : ViewModel(){
    /**
     * Filled by getRecommendServicesList; request errors leave the previous list in place.
     */
    var servicesList= MutableLiveData<List<RecommendServiceData>>()

    fun getRecommendServicesList(admId: String){
        CloudDrugModel().recommendOtherServiceList(RecommendServiceReq(admId = admId)).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                // The cast is unchecked because of type erasure; a null data field is posted as
                // is.
                val t1 = t as BaseResponse<List<RecommendServiceData>>
                servicesList.value=t1.data
            }
        })
    }

    /**
     * Posts true whenever a response reaches onReqNext and false on a request error; the response
     * body itself is ignored.
     */
    fun getRecommendService(rd: RecommendServiceData): MutableLiveData<Boolean> {
         val liveData = MutableLiveData<Boolean>()
        CloudDrugModel().recommendService(rd).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                liveData.value = true
            }

            override fun onReqErr(code: Int, msg: String, errCode: String) {
                super.onReqErr(code, msg, errCode)
                liveData.value = false
            }
        })
        return liveData
    }

    /**
     * Reports true or false the same way as getRecommendService, here for a doctor recommendation.
     */
    fun getRecommendDoctor(rd: RecommendDoctorsData): MutableLiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        CloudDrugModel().recommendDoctor(rd).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                liveData.value = true
            }

            override fun onReqErr(code: Int, msg: String, errCode: String) {
                super.onReqErr(code, msg, errCode)
                liveData.value = false
            }
        })
        return liveData
    }

    /**
     * Searches by word and type within the given admId; a request error posts nothing, so the
     * returned LiveData keeps no value.
     */
    fun getRecommendSearchDoctorsList(word: String, type: String, admId: String): MutableLiveData<List<RecommendDoctorsData>> {
        val liveData = MutableLiveData<List<RecommendDoctorsData>>()
        CloudDrugModel().recommendSearchDoctorList(RecommendDoctorReq(word = word, admId = admId, type = type)).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as BaseResponse<List<RecommendDoctorsData>>
                liveData.value = t1.data
            }
        })
        return liveData
    }

    /**
     * Returns a single RecommendServiceData, not a list, taken from the response's data.
     */
    fun getRecommendSearchGuaHaoSize(admId: String): MutableLiveData<RecommendServiceData> {
        val liveData = MutableLiveData<RecommendServiceData>()
        CloudDrugModel().recommendSearchGuaHaoSize(RecommendServiceReq(admId = admId)).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as BaseResponse<RecommendServiceData>
                liveData.value = t1.data
            }
        })
        return liveData
    }


    /**
     * Like the other lookups, this posts only on success; on failure the returned LiveData never
     * gets a value.
     */
    fun getHistoryDoctorRecommend(param: PatientRecommendDoctorParam): MutableLiveData<List<DoctorHistoryRecommendListItem>> {
        val liveData = MutableLiveData<List<DoctorHistoryRecommendListItem>>()
        CloudDrugModel().getHistoryDoctorRecommendList(param).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as BaseResponse<List<DoctorHistoryRecommendListItem>>
                liveData.value = t1.data
            }
        })
        return liveData
    }

    /**
     * Same handling as getHistoryDoctorRecommend, but driven by a search parameter.
     */
    fun searchPatientDoctor(search: PatientSearchDoctor): MutableLiveData<List<DoctorHistoryRecommendListItem>> {
        val liveData = MutableLiveData<List<DoctorHistoryRecommendListItem>>()
        CloudDrugModel().searchPatientDoctor(search).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as BaseResponse<List<DoctorHistoryRecommendListItem>>
                liveData.value = t1.data
            }
        })
        return liveData
    }
    /**
     * Takes no parameters and posts the list of article types from the response's data.
     */
    fun getPatientArticleType(): MutableLiveData<List<ArticleTypeItem>> {
        val liveData = MutableLiveData<List<ArticleTypeItem>>()
        CloudDrugModel().getPatientArticleType().subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as BaseResponse<List<ArticleTypeItem>>
                liveData.value = t1.data
            }
        })
        return liveData
    }
    /**
     * The search request object goes to the server unchanged, and the matching article list is
     * posted on success.
     */
    fun getPatientArticleList(req : RecommendArticleSearch):MutableLiveData<List<ArticleListItem>>{
        val liveData = MutableLiveData<List<ArticleListItem>>()
        CloudDrugModel().getPatientArticleList(req).subscribe(object : RxBaseObserver<Any>(){
            override fun onReqNext(t: Any) {
                val t1 = t as BaseResponse<List<ArticleListItem>>
                liveData.value = t1.data
            }
        })
        return liveData

    }

    /**
     * The Activity is given to the progress dialog observer; the whole response object, not its
     * data field, is posted.
     */
    fun pushPatientDoctorCard(activity: Activity,param: PushPatientDoctorCardParam):MutableLiveData<Any>{
        val liveData = MutableLiveData<Any>()
            CloudDrugModel().pushPatientDoctorCard(param).subscribe(object : ProgressDialogObserver<Any>(){
                override fun attachContext(): Context {
                    return activity
                }

                override fun onNext(t: Any) {
                    liveData.value = t
                }
            })
        return liveData
    }
    /**
     * Same pattern as pushPatientDoctorCard, but for an article; errors go only to the observer's
     * own handling and post nothing.
     */
    fun pushPatientArticle(activity: Activity, req: PushArticleParam):MutableLiveData<Any>{
        val liveData = MutableLiveData<Any>()
        CloudDrugModel().pushPatientArticle(req).subscribe(object : ProgressDialogObserver<Any>(){
            override fun attachContext(): Context {
                return activity
            }

            override fun onNext(t: Any) {
                liveData.value = t
            }
        })
        return liveData
    }
}
