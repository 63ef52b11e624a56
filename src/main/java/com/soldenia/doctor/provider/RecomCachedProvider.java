/*
 * Empties one cached recommendation list when asked, so nothing of it carries over.
 */
package com.soldenia.doctor.provider;

import android.content.Context;

import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.provider.IRecomCachedProvider;

/**
 * Drops the doctors picked for recommendation (the "Selectlist" that the doctor picker keeps in
 * LruCacheHelper), so the next account starts with an empty pick.
 */
public class RecomCachedProvider implements IRecomCachedProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void clearData() {
        // The key must match the one the picker writes, or the old pick survives.
        LruCacheHelper.INSTANCE.pushToJson("Selectlist", null);
    }
}
