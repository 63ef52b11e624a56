package com.eltavel.module.remote.teaching.api

import com.eltavel.module.remote.teaching.entity.req.SaveRecord
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface IRemoteTeachApi {
    /** 保存课件学习记录 */
    @POST("cloud/lecture/doctorCourseInfo/saveStudyRecord")
    fun saveStudyRecord(@Body record: SaveRecord): Observable<ResponseBody<Any>>
}
