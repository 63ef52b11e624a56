/*
 * Every search builds the same paging CloudDrugReq and hands it to a different CloudDrugModel
 * call. All searches then share one observer that passes the answer's data to bindSearchList. The
 * prescription check is separate: it sends a MedicalRecordSendReqEntity and gives isPresionView a
 * string flag. An answer that arrives with no view attached is dropped.
 */
package com.eltavel.module.onlineoutser.vp.present

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.req.CloudDrugReq
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.news.entity.PrestionDad
import com.eltavel.module.onlineoutser.ui.view.SearchDiagnoListView
import com.eltavel.module.onlineoutser.vp.model.CloudDrugModel
import com.soldenia.common.base.rmvp.BasePresenter
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.RxBaseObserver
import io.reactivex.Observable

/**
 * The diagnosis pickers' searches: diagnoses by name, TCM names, TCM syndromes (JJZYPT), the
 * NCZK TCM names, and whether the consultation's prescription already fixes the diagnoses.
 */
class SearchDiagnoResPresent : BasePresenter<SearchDiagnoListView, CloudDrugModel>() {

    /**
     * appCode and organId are read from VertifyDataUtil on every call, so a change there shows in
     * the next search. Example: searchDiagnoRes("abc", 1, 20) asks for page 1, with 20 rows per
     * page, for keyword abc.
     */
    private fun req(searchContent: String, pageNum: Int, pageSize: Int) = CloudDrugReq().apply {
        appCode = VertifyDataUtil.getInstance().appCode
        keyword = searchContent
        this.pageNum = pageNum
        this.pageSize = pageSize
        organId = VertifyDataUtil.getInstance().organId
    }

    private fun bind(call: Observable<BaseResponse<SearchDiagnoRes>>) {
        call.subscribe(object : RxBaseObserver<BaseResponse<SearchDiagnoRes>>() {
            override fun onReqNext(body: BaseResponse<SearchDiagnoRes>?) {
                // A null body and null data both reach bindSearchList as null, so the view sees an
                // empty answer that way.
                v?.bindSearchList(body?.data)
            }
        })
    }

    fun searchDiagnoRes(searchContent: String, pageNum: Int, pageSize: Int) =
        bind(m.searchDiagnoResultList(req(searchContent, pageNum, pageSize)))

    /**
     * The TCM name and syndrome searches also pass appCode as a separate argument, besides the
     * copy inside the request.
     */
    fun searchTcmName(searchContent: String, pageNum: Int, pageSize: Int) =
        bind(m.searchTcmName(VertifyDataUtil.getInstance().appCode, req(searchContent, pageNum, pageSize)))

    fun searchTcmSynName(searchContent: String, pageNum: Int, pageSize: Int) =
        bind(m.searchTcmSynName(VertifyDataUtil.getInstance().appCode, req(searchContent, pageNum, pageSize)))

    fun searchZkZyTcmName(searchContent: String, pageNum: Int, pageSize: Int) =
        bind(m.searchZkZyTcmName(req(searchContent, pageNum, pageSize)))

    fun getIsPresition(entity: MedicalRecordSendReqEntity) {
        m.getIsPrescript(VertifyDataUtil.getInstance().appCode, entity)
            .subscribe(object : RxBaseObserver<BaseResponse<PrestionDad>>() {
                override fun onReqNext(body: BaseResponse<PrestionDad>?) {
                    // A missing body, data or flag becomes an empty string, so the view never
                    // receives null.
                    v?.isPresionView(body?.data?.isPrescript ?: "")
                }
            })
    }
}
