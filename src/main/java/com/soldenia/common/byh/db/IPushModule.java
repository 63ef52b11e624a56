/*
 * The push store as RxJava Observables. The local methods read or update rows of the by_push table
 * of ByPushEntity, and the varargs ones take any number of business types. The two Online methods
 * answer with ResponseBody envelopes, the same types IPushApi returns.
 */
package com.soldenia.common.byh.db;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.db.entity.ByPushEntity;

import java.util.List;

import io.reactivex.Observable;

/**
 * The pushes kept on this device (lists, read marks, clearing; the counts are the rows changed)
 * and those kept on the server for a user.
 */
public interface IPushModule {
    Observable<List<ByPushEntity>> getPushAllList();

    Observable<List<ByPushEntity>> getUnreadPushList();

    Observable<List<ByPushEntity>> getPushListByUnBusType(String... busType);

    Observable<List<ByPushEntity>> getPushListByBusType(String busType);

    /**
     * busMsgId comes from the push's extra values and is null when the push had none.
     */
    Observable<Integer> readPush(String busMsgId);

    Observable<Integer> readPushs();

    Observable<Integer> readPushByBusType(String... busType);

    Observable<Integer> readPushUnbussType(String... busType);

    Observable<Integer> clearPush();

    /** The unread pushes that the server holds for the user and business. */
    Observable<ResponseBody<List<ByPushEntity>>> getPushEntitiesByTypeOnline(long userId, int businessId);

    /** Marks the server's pushes of the user, business and business type read. */
    Observable<ResponseBody> readPushByBusTypeOnline(long userId, int businessId, String busType);
}
