/*
 * Each call builds the IRemoteTeachApi proxy through the inherited createFitApi and applies
 * SchedulesSwitch.applySchedulers. Both return the Observable unsubscribed. The request is sent
 * only when the caller subscribes, and the caller handles both the answer and any failure.
 */
package com.eltavel.module.remote.teaching.model

import com.eltavel.module.remote.teaching.api.IRemoteTeachApi
import com.eltavel.module.remote.teaching.entity.req.SaveRecord
import com.eltavel.module.remote.teaching.entity.res.CourseBean
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable

/** The remote-teaching requests; answers arrive on the main thread. */
class RemoteTeachModel : BaseModel() {
    fun saveStudyRecord(record: SaveRecord): Observable<ResponseBody<Any>> =
        createFitApi(IRemoteTeachApi::class.java).saveStudyRecord(record)
            .compose(SchedulesSwitch.applySchedulers())

    fun getCourseList(): Observable<ResponseBody<List<CourseBean>>> =
        createFitApi(IRemoteTeachApi::class.java).getCourseList()
            .compose(SchedulesSwitch.applySchedulers())
}
