package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The cached recommendations (route /recomlist/recomprovider/RecomCachedProvider); cleared on
 * logout.
 */
public interface IRecomCachedProvider extends IProvider {
    void clearData();
}
