/*
 * Declares the policy library's server calls for Retrofit, each returning an RxJava Observable of
 * the server's ResponseBody. The filter choices and the list are both posted with a
 * PolicyListFilterBody, while the detail is fetched by id and classify as query parameters.
 */
package com.soldenia.doctor.policy.api

import com.soldenia.common.base.ResponseBody
import com.soldenia.doctor.policy.bean.PolicyDetailEntity
import com.soldenia.doctor.policy.bean.PolicyListEntity
import com.soldenia.doctor.policy.bean.PolicyListFilterEntity
import com.soldenia.doctor.policy.bean.body.PolicyListFilterBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IPolicyApi {
    @POST("cloud/doctorbasedata/policy/getPolicyFilter")
    fun policyListFilter(@Body body: PolicyListFilterBody): Observable<ResponseBody<PolicyListFilterEntity>>

    @POST("cloud/doctorbasedata/policy/getPolicyList")
    fun policyList(@Body body: PolicyListFilterBody): Observable<ResponseBody<MutableList<PolicyListEntity>>>

    @GET("cloud/doctorbasedata/policy/getPolicyDetail")
    fun policyDetail(@Query("id") id: Long, @Query("classify") classify: Int): Observable<ResponseBody<PolicyDetailEntity>>
}
