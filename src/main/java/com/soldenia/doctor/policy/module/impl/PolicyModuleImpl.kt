/*
 * Request layer for the policy library: each method passes its arguments to the IPolicyApi
 * endpoint and returns its Observable unchanged, so threading and error handling belong to the
 * caller.
 */
package com.soldenia.doctor.policy.module.impl

import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.doctor.policy.api.IPolicyApi
import com.soldenia.doctor.policy.bean.PolicyDetailEntity
import com.soldenia.doctor.policy.bean.PolicyListEntity
import com.soldenia.doctor.policy.bean.PolicyListFilterEntity
import com.soldenia.doctor.policy.bean.body.PolicyListFilterBody
import io.reactivex.Observable

/** The policy library's requests. */
class PolicyModuleImpl : BaseModel() {
    /**
     * Built by createFitApi on first use and then reused for every call on this instance.
     */
    private val api: IPolicyApi by lazy { createFitApi(IPolicyApi::class.java) }

    fun policyListFilter(body: PolicyListFilterBody): Observable<ResponseBody<PolicyListFilterEntity>> =
        api.policyListFilter(body)

    fun policyList(body: PolicyListFilterBody): Observable<ResponseBody<MutableList<PolicyListEntity>>> =
        api.policyList(body)

    fun policyDetail(id: Long, classify: Int): Observable<ResponseBody<PolicyDetailEntity>> =
        api.policyDetail(id, classify)
}
