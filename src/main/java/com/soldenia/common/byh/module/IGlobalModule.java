package com.soldenia.common.byh.module;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.UpdateEntity;

import io.reactivex.Observable;

/**
 * Calls of the app as a whole, not of one business area.
 */
public interface IGlobalModule {
    /** The newest published version of this app for Android. */
    Observable<ResponseBody<UpdateEntity>> checkUpdate();
}
