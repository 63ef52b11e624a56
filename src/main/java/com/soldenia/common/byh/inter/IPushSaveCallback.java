/*
 * Extends ARouter's IProvider, so an implementation is a service that ARouter builds and hands
 * out; the Context is passed on each save call.
 */
package com.soldenia.common.byh.inter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.soldenia.common.byh.db.entity.ByPushEntity;

/**
 * Keeps a received push (found by type through ARouter); answers whether it was taken.
 */
public interface IPushSaveCallback extends IProvider {
    boolean savePushEntity(Context context, ByPushEntity pushEntity);
}
