/*
 * Implements IGlobalModule with the IGlobalApi interface that BaseModel.createFitApi gives.
 */
package com.soldenia.common.byh.module.impl;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.ByConfiguration;
import com.soldenia.common.byh.api.IGlobalApi;
import com.soldenia.common.byh.entity.UpdateEntity;
import com.soldenia.common.byh.module.IGlobalModule;
import com.soldenia.common.util.SchedulesSwitch;

import io.reactivex.Observable;

public class GlobalModule extends BaseModel implements IGlobalModule {
    @Override
    public Observable<ResponseBody<UpdateEntity>> checkUpdate() {
        // The platform code comes from ByConfiguration, the fixed "ANDROID" names the client, and
        // the answer goes through SchedulesSwitch.applySchedulers() like the other module calls.
        return createFitApi(IGlobalApi.class)
                .checkUpdate(ByConfiguration.getPlatformCode(), "ANDROID")
                .compose(SchedulesSwitch.applySchedulers());
    }
}
