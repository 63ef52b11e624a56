/*
 * A routed provider with one call, so logout can empty the cache without knowing its module.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Keeps the recommendation lists the doctor has loaded; cleared on logout.
 */
public interface IRecomCachedProvider extends IProvider {
    void clearData();
}
