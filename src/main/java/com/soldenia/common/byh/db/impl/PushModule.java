/*
 * Wraps the push table's DAO calls and two push server calls in RxJava Observables. Each local
 * method defers one pushDao call through local, so nothing touches the database until a subscriber
 * subscribes, and each new subscription runs the call again. The online methods go to the IPushApi
 * client instead.
 */
package com.soldenia.common.byh.db.impl;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.api.IPushApi;
import com.soldenia.common.byh.db.DB;
import com.soldenia.common.byh.db.IPushModule;
import com.soldenia.common.byh.db.entity.ByPushEntity;
import com.soldenia.common.byh.db.pushDao;
import com.soldenia.common.util.SchedulesSwitch;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The local calls run on an IO thread and answer on the main thread, like the server calls.
 */
public class PushModule extends BaseModel implements IPushModule {

    /**
     * fromCallable delays the call until subscription and routes any exception the DAO throws to
     * onError.
     */
    private static <T> Observable<T> local(Callable<T> call) {
        return Observable.fromCallable(call).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Looked up on every call from inside the callable, so this class holds no DAO reference of
     * its own.
     */
    private static pushDao dao() {
        return DB.getInstance().pushDao();
    }

    @Override
    public Observable<List<ByPushEntity>> getPushAllList() {
        return local(() -> dao().getPushAllList());
    }

    @Override
    public Observable<List<ByPushEntity>> getUnreadPushList() {
        return local(() -> dao().getUnreadPushList());
    }

    @Override
    public Observable<List<ByPushEntity>> getPushListByUnBusType(String... busType) {
        // The varargs array passes through unchanged to the NOT IN list that the DAO builds.
        return local(() -> dao().getPushListByUnBusType(busType));
    }

    @Override
    public Observable<List<ByPushEntity>> getPushListByBusType(String busType) {
        return local(() -> dao().getPushListByBusType(busType));
    }

    @Override
    public Observable<Integer> readPush(String busMsgId) {
        // Emits the count of rows marked read, which is 0 when no stored push has that busMsgId.
        return local(() -> dao().readPush(busMsgId));
    }

    @Override
    public Observable<Integer> readPushs() {
        return local(() -> dao().readPushs());
    }

    @Override
    public Observable<Integer> readPushByBusType(String... busType) {
        return local(() -> dao().readPushByBusType(busType));
    }

    @Override
    public Observable<Integer> readPushUnbussType(String... busType) {
        return local(() -> dao().readPushUnbussType(busType));
    }

    @Override
    public Observable<Integer> clearPush() {
        return local(() -> dao().clearPush());
    }

    @Override
    public Observable<ResponseBody<List<ByPushEntity>>> getPushEntitiesByTypeOnline(long userId, int businessId) {
        // The online answer arrives wrapped in ResponseBody, and the same scheduler switch applies
        // as for the local calls.
        return createFitApi(IPushApi.class).getPushEntitiesByType(userId, businessId).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody> readPushByBusTypeOnline(long userId, int businessId, String busType) {
        return createFitApi(IPushApi.class).readPushByBusType(userId, businessId, busType).compose(SchedulesSwitch.applySchedulers());
    }
}
