/*
 * The callback is this package's own Runnable, which takes a Boolean, not java.lang.Runnable.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.soldenia.common.byh.inter.Runnable;

/**
 * Removes the data this device keeps for the signed-off account (served at
 * /AppRouter/clear/data/ClearDataIpmProvider); the callback, when given, learns whether it
 * succeeded.
 */
public interface IClearDataProvider extends IProvider {
    void clearLocalData(Runnable<Boolean> callback);
}
