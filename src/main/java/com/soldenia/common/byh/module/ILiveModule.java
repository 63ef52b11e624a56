/*
 * Declares live-course operations as RxJava Observables, covering learner counts, course records,
 * user signatures, Tencent live login and stream mixing.
 */
package com.soldenia.common.byh.module;

import android.content.Context;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.LiveResponseEntity;
import com.soldenia.common.byh.entity.TencentLiveLoginResultEntity;
import com.soldenia.common.byh.entity.VideoCourseRecord;

import io.reactivex.Observable;

public interface ILiveModule {
    Observable<ResponseBody<Object>> getLearnNum(String courseId);

    Observable<ResponseBody<Object>> videoCourseRecord(VideoCourseRecord videoCourseRecord);

    Observable<ResponseBody<LiveResponseEntity>> getUserSign(int type, long businessId);
    Observable<ResponseBody<LiveResponseEntity>> getNativeUserSign(Context context,String login,String id);

    /**
     * Unlike the other calls, this result is not wrapped in ResponseBody.
     */
    Observable<TencentLiveLoginResultEntity>loginTencentLive(String userId,String userSig);

    /**
     * The room number can be given either as a long or as a String.
     */
    Observable<ResponseBody>complexStream(long roomNumber,String userId);

    Observable<ResponseBody>complexStream(String roomNumber,String userId);

    Observable<ResponseBody>multiChannelMixed(String taskId,String userId);

}
