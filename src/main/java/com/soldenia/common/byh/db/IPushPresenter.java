/*
 * Mirrors IPushModule call for call but returns nothing, so a screen asks here and learns the
 * outcome in its @Subscribe handler; the two online calls also take a Context.
 */
package com.soldenia.common.byh.db;

import android.content.Context;

/**
 * The push lists and read marks; results are posted on EventBus (ByPushListEvent).
 */
public interface IPushPresenter {
    void getPushAllList();

    void getUnreadPushList();

    void getPushListByUnBusType(String... busType);

    void getPushListByBusType(String busType);

    void readPush(String busMsgId);

    void readPushs();

    void readPushByBusType(String... bustype);

    void readPushUnbussType(String... bustype);

    void clearPush();

    void getPushEntitiesByTypeOnline(Context context, long userId, int businessId);

    void readPushEntitiesByTypeOnline(Context context, String bustype);
}
