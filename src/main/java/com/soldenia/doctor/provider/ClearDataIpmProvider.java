/*
 * Clears the stored login at once, then removes the stored pushes through PushModule and reports
 * the outcome to the optional callback.
 */
package com.soldenia.doctor.provider;

import android.content.Context;

import com.soldenia.common.byh.db.impl.PushModule;
import com.soldenia.common.byh.inter.Runnable;
import com.soldenia.common.byh.service.IClearDataProvider;
import com.soldenia.common.byh.util.VertifyDataUtil;

/**
 * Removes the signed-off account's data on this device: the stored login (VertifyDataUtil) and
 * the pushes kept in the local database. The callback, when given, learns whether the pushes were
 * removed.
 */
public class ClearDataIpmProvider implements IClearDataProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void clearLocalData(Runnable<Boolean> callback) {
        // The login is cleared even when the push removal later fails.
        VertifyDataUtil.getInstance().clearData();
        // The emitted count is not used: an item reports true and an error reports false.
        new PushModule().clearPush().subscribe(count -> {
            if (callback != null) callback.runnable(true);
        }, e -> {
            if (callback != null) callback.runnable(false);
        });
    }
}
