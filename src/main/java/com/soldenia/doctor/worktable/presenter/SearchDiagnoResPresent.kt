/*
 * Runs a diagnosis search through the CloudDrugModel m and hands the result to the view v via
 * bindSearchList. ByPlatform.hasHt() chooses between two backends. The first is queried by keyword
 * and hospital id, and its list of SearchNewDiagnoRes is converted into one SearchDiagnoRes of
 * ContentBean items. The second takes a paged CloudDrugReq carrying the app code and organ id, and
 * its data is passed through untouched. In both branches, completion and errors are swallowed.
 */
package com.soldenia.doctor.worktable.presenter

import com.blankj.utilcode.util.Utils
import com.soldenia.common.base.rmvp.BasePresenter
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.RxBaseObserver
import com.soldenia.doctor.worktable.entity.BaseResponse
import com.soldenia.doctor.worktable.entity.req.CloudDrugReq
import com.soldenia.doctor.worktable.entity.res.ContentBean
import com.soldenia.doctor.worktable.entity.res.SearchDiagnoRes
import com.soldenia.doctor.worktable.entity.res.SearchNewDiagnoRes
import com.soldenia.doctor.worktable.module.CloudDrugModel
import com.soldenia.doctor.worktable.view.SearchDiagnoListView

class SearchDiagnoResPresent : BasePresenter<SearchDiagnoListView, CloudDrugModel>(){

    /**
     * 获取诊断搜索结果
     */
    fun searchDiagnoRes(searchContent: String,pageNum:Int,pageSize:Int){
        // pageNum and pageSize are used only in the else branch. This branch sends no paging, so
        // every match comes back in one response.
        if(ByPlatform.hasHt()){
            m.searchDiagnoResultListNew(searchContent,VertifyDataUtil.getInstance().hospitalId.toString()).subscribe(object : RxBaseObserver<BaseResponse<List<SearchNewDiagnoRes>>>(){
                override fun onReqNext(body: BaseResponse<List<SearchNewDiagnoRes>>?) {
                    // A null body leaves the view untouched. A null data list still binds a
                    // SearchDiagnoRes with an empty content list, which clears the displayed
                    // results.
                    body?.let {
                        val searchDiagnoRes = SearchDiagnoRes()
                        val content = arrayListOf<ContentBean>()
                        // Items keep their server order. For example, a response with two
                        // diagnoses yields two ContentBeans in the same order, with icdCode,
                        // icdEncode, icdName and icdMnemonic copied into the matching fields and
                        // xid into id.
                        it.data?.forEach {
                            val contentBean = ContentBean()
                            contentBean.code = it.icdCode
                            contentBean.encode = it.icdEncode
                            contentBean.name = it.icdName
                            contentBean.mnemonic = it.icdMnemonic
                            contentBean.id = it.xid
                            content.add(contentBean)
                        }
                        searchDiagnoRes.content = content
                        v.bindSearchList(searchDiagnoRes)
                    }
                }

                override fun onComplete() {
                }

                // A failed request is not reported to the view, so whatever results were bound
                // earlier stay on screen.
                override fun onError(e: Throwable) {
                }
            })
        }else{
            // Unlike the branch above, this request is paged by the caller's pageNum and pageSize.
            val cloudDrugReq = CloudDrugReq()
            cloudDrugReq.appCode = VertifyDataUtil.getInstance(Utils.getApp()).appCode
            cloudDrugReq.keyword = searchContent
            cloudDrugReq.pageNum = pageNum
            cloudDrugReq.pageSize = pageSize
            cloudDrugReq.organId = VertifyDataUtil.getInstance(Utils.getApp()).organId
            m.searchDiagnoResultList(cloudDrugReq).subscribe(object : RxBaseObserver<BaseResponse<SearchDiagnoRes>>(){
                override fun onReqNext(body: BaseResponse<SearchDiagnoRes>?) {
                    body?.let {
                        v.bindSearchList(it.data)
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
        }
    }
}
