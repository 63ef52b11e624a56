/*
 * Implements IUserModule: each method obtains IUserApi from BaseModel.createFitApi, makes the
 * matching call with its arguments unchanged and composes SchedulesSwitch.applySchedulers(), so
 * presenters such as UserPresent get the server's ResponseBody as it comes. No method checks or
 * changes its input.
 */
package com.soldenia.common.byh.module.impl;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.api.IUserApi;
import com.soldenia.common.byh.entity.VertifyIDCardEntity;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.module.IUserModule;
import com.soldenia.common.util.SchedulesSwitch;

import io.reactivex.Observable;

/**
 * Holds no state; the API is obtained again on every call, so a new instance per presenter carries
 * nothing over.
 */
public class UserModule extends BaseModel implements IUserModule {
    @Override
    public Observable<ResponseBody<LoginSuccess>> modifyUserName(ReqWebBody reqWebBody) {
        return createFitApi(IUserApi.class).modifyUserName(reqWebBody).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<LoginSuccess>> modifyProfile(ReqWebBody reqWebBody) {
        return createFitApi(IUserApi.class).modifyProfile(reqWebBody).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<LoginSuccess>> modifySpeciality(ReqWebBody reqWebBody) {
        return createFitApi(IUserApi.class).modifySpeciality(reqWebBody).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<LoginSuccess>> modifyNameAndIdcard(ReqWebBody reqWebBody) {
        return createFitApi(IUserApi.class).modifyNameAndIdcard(reqWebBody).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The order here is ID number then name, the reverse of IVerifyPresenter.verNameByIdcard.
     */
    @Override
    public Observable<ResponseBody<VertifyIDCardEntity>> vertifyUserIdCard(String idCard, String name) {
        return createFitApi(IUserApi.class).vertifyUserIdCard(idCard, name).compose(SchedulesSwitch.applySchedulers());
    }
}
