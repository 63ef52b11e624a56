/*
 * Passes push-message queries and read/clear actions to a PushModule and turns the results into
 * EventBus events or log lines. List queries post a ByPushListEvent with the rows, tagged with a
 * fixed code, the bus type or the passed types. Reads by type post an UpdateDataEntity, while
 * single reads, read-all and clear only log. getPushListByBusType keeps the last bus type and
 * start time so it can drop repeat queries for that type within five seconds. Two methods call the
 * server directly: one saves each fetched entity through an ARouter-provided IPushSaveCallback,
 * and the other marks a bus type read for the logged-in user.
 */
package com.soldenia.common.byh.db.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.db.IPushModule;
import com.soldenia.common.byh.db.IPushPresenter;
import com.soldenia.common.byh.db.entity.ByPushEntity;
import com.soldenia.common.byh.entity.UpdateDataEntity;
import com.soldenia.common.byh.event.ByPushListEvent;
import com.soldenia.common.byh.inter.IPushSaveCallback;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.SampleObserver;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushPresenter implements IPushPresenter {

    private static final String TAG = "PushPresenter";

    /**
     * Created in the constructor and used by every method, none of which checks it for null.
     */
    private IPushModule pushModule;

    /**
     * Start time in milliseconds of the last accepted query; 0 means none yet, so the first call
     * always passes the five-second test.
     */
    private long refTime = 0;

    /**
     * Bus type of the last accepted getPushListByBusType call.
     */
    private String refBusType;

    public PushPresenter() {
        pushModule = new PushModule();
    }

    @Override
    public void getPushAllList() {
        pushModule.getPushAllList().subscribe((rows) ->
        {
            // The string tag separates this event from the unread-list event, which uses "2".
            EventBus.getDefault().post(new ByPushListEvent("1", rows));
        });
    }

    @Override
    public void getUnreadPushList() {
        pushModule.getUnreadPushList().subscribe((rows) ->
        {
            EventBus.getDefault().post(new ByPushListEvent("2", rows));
        });
    }

    @Override
    public void getPushListByUnBusType(String... busType) {
        pushModule.getPushListByUnBusType(busType).subscribe((rows) ->
        {
            // The event carries the same varargs array that was used for the query, so receivers
            // can see which types were passed.
            EventBus.getDefault().post(new ByPushListEvent(rows, busType));
        });
    }

    @Override
    public void getPushListByBusType(String busType) {
        // TextUtils.equals treats two nulls as equal. For example, type "A" at t=10000 runs and
        // stores 10000. "A" again at t=13000 gives 3000, which is not over 5000, so nothing runs.
        // "B" at t=13000 runs at once and replaces the stored type, so "A" at t=14000 runs again.
        boolean sameType = TextUtils.equals(busType, refBusType);
        // A repeat in the same millisecond returns here; the test below would skip it as well.
        if (sameType && refTime == System.currentTimeMillis()) {
            return;
        }
        // 5 秒内不重复查询
        if (!sameType || System.currentTimeMillis() - refTime > 5 * 1000) {
            // Set before the query starts, so a query that fails still blocks further calls for the
            // same bus type for 5 s.
            refTime = System.currentTimeMillis();
            refBusType = busType;
            pushModule.getPushListByBusType(busType).subscribe((rows) ->
            {
                Log.i(TAG, "获取列表成功" + busType + "长度=" + rows.size());
                EventBus.getDefault().post(new ByPushListEvent(busType, rows));
            });
        }

    }

    @Override
    public void readPush(String busMsgId) {
        pushModule.readPush(busMsgId).subscribe((rows) ->
        {
            Log.i(TAG, "阅读成功");
        });
    }

    @Override
    public void readPushs() {
        pushModule.readPushs().subscribe((rows) ->
        {
            Log.i(TAG, "阅读所有成功");
        });
    }

    @Override
    public void readPushByBusType(String... bustype) {
        // Unlike readPush, readPushs and clearPush, the by-type reads post an UpdateDataEntity
        // after success so open lists can reload.
        pushModule.readPushByBusType(bustype).subscribe((rows) ->
        {
            Log.i(TAG, "阅读数据成功" + Arrays.toString(bustype));
            // 可以根据busType 类型仅刷新指定的列表
            EventBus.getDefault().post(new UpdateDataEntity());
        });
    }

    @Override
    public void readPushUnbussType(String... bustype) {
        pushModule.readPushUnbussType(bustype).subscribe((rows) ->
        {
            Log.i(TAG, "通过类型阅读成功" + Arrays.toString(bustype));
            // 可以根据busType 类型仅刷新指定的列表
            EventBus.getDefault().post(new UpdateDataEntity());
        });
    }

    @Override
    public void clearPush() {
        pushModule.clearPush().subscribe((rows) ->
        {
            Log.i(TAG, "清空成功");
        });
    }

    @Override
    public void getPushEntitiesByTypeOnline(Context context, long userId, int businessId) {
        pushModule.getPushEntitiesByTypeOnline(userId, businessId).subscribe(new SampleObserver<ResponseBody<List<ByPushEntity>>>() {
            @Override
            public void onNext(ResponseBody<List<ByPushEntity>> responseBody) {
                // Only a 200 code with a non-empty list saves anything; other codes and null or
                // empty results are dropped without a log.
                if (responseBody.getCode() == 200) {
                    List<ByPushEntity> byPushEntities = responseBody.getResult();
                    if (byPushEntities != null && byPushEntities.size() > 0){
                        // The save service is looked up through ARouter once per entity and is
                        // given the caller's context.
                        for (ByPushEntity entity : byPushEntities) {
                            //保存
                            ARouter.getInstance().navigation(IPushSaveCallback.class).savePushEntity(context, entity);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void readPushEntitiesByTypeOnline(Context context,String bustype) {
        // The user id comes from the stored login, and 3 is sent as-is as the second argument;
        // only a 200 reply is logged.
        long userId = VertifyDataUtil.getInstance(context).getLoginUserId();
        pushModule.readPushByBusTypeOnline(userId, 3 , bustype).subscribe(new SampleObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody.getCode() == 200) {
                     LogUtils.i("阅读网络上的消息成功");
                }
            }
        });
    }
}
