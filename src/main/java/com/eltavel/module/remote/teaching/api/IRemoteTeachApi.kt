/*
 * Retrofit declarations of the two remote-teaching endpoints. saveStudyRecord posts a SaveRecord
 * as the request body and gets back untyped data. getCourseList is a plain GET that returns every
 * course with its coursewares.
 */
package com.eltavel.module.remote.teaching.api

import com.eltavel.module.remote.teaching.entity.req.SaveRecord
import com.eltavel.module.remote.teaching.entity.res.CourseBean
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface IRemoteTeachApi {
    /** 保存课件学习记录 */
    @POST("cloud/lecture/doctorCourseInfo/saveStudyRecord")
    fun saveStudyRecord(@Body record: SaveRecord): Observable<ResponseBody<Any>>

    /** 远程教学的课程及其课件 */
    @GET("cloud/lecture/doctorCourseInfo/getCourseList")
    fun getCourseList(): Observable<ResponseBody<List<CourseBean>>>
}
