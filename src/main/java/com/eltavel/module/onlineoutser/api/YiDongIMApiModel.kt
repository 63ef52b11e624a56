package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.GetFastIMRecord
import com.eltavel.module.onlineoutser.data.IMMsgBean
import com.eltavel.module.onlineoutser.data.ListBean
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.Observable

/** The family-doctor consultation calls, under the logged-in app's code. */
class YiDongIMApiModel : BaseModel() {

    /** A page of a family-doctor consultation's chat messages. */
    fun getIMMsg(req: GetFastIMRecord): Observable<BaseResponse<List<IMMsgBean>>> =
        createFitApi(YiDongIMApi::class.java).getIMMsg(VertifyDataUtil.getInstance().appCode, req)

    /** The logged-in doctor's family-doctor consultations. */
    fun getFamilyIMList(): Observable<BaseResponse<List<ListBean>>> =
        createFitApi(YiDongIMApi::class.java).getFamilyIMList(VertifyDataUtil.getInstance().appCode,
            mapOf("doctorId" to VertifyDataUtil.getInstance().doctorId))
}
