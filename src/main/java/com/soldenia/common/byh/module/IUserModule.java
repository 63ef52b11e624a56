/*
 * Declares the account calls that UserModule implements; each answers a ResponseBody Observable,
 * the four changes with LoginSuccess data and the ID check with VertifyIDCardEntity.
 */
package com.soldenia.common.byh.module;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.VertifyIDCardEntity;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;

import io.reactivex.Observable;

/**
 * The doctor's own account data: name, profile, speciality, and the real-name check (ID card
 * number first, then the name).
 */
public interface IUserModule {
    Observable<ResponseBody<LoginSuccess>> modifyUserName(ReqWebBody reqWebBody);

    Observable<ResponseBody<LoginSuccess>> modifyProfile(ReqWebBody reqWebBody);

    Observable<ResponseBody<LoginSuccess>> modifySpeciality(ReqWebBody reqWebBody);

    Observable<ResponseBody<LoginSuccess>> modifyNameAndIdcard(ReqWebBody reqWebBody);

    /**
     * Both arguments are String, so their order is kept by callers and not by the compiler.
     */
    Observable<ResponseBody<VertifyIDCardEntity>> vertifyUserIdCard(String idCard, String name);
}
