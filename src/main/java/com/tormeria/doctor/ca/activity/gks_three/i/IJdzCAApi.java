/*
 * Declares the CA calls with plain arguments, returning RxJava Observables of ResponseBody. Its
 * method names match JdzCAApi's, but getUserInfo takes no organ or doctor id, and the sign calls
 * take two strings instead of a ResSignNameEntity body.
 */
package com.tormeria.doctor.ca.activity.gks_three.i;

import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2CertInfoData;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2Param;
import com.tormeria.doctor.ca.activity.gks_three.entity.RespSignNameModel;
import com.soldenia.common.base.ResponseBody;

import io.reactivex.Observable;

/**
 * @Description : api接口
 */
public interface IJdzCAApi {
    /**
     * user信息
     * */
    Observable<ResponseBody<RespSignNameModel>> getUserInfo();

    /**
     * Same JDZ2Param shape used by JDZCAHelperImp, built from the organ id and employee code.
     */
    Observable<ResponseBody<JDZ2CertInfoData>> getJ2UserInfo(JDZ2Param param);

    /**
     * Emits the signature image as a single String payload.
     */
    Observable<ResponseBody<String>> getJ2SignImage(JDZ2Param param);
    /**
     * 签名
     * */

    Observable<ResponseBody<Object>> signData(String userName, String sign);

    /**
     * Two-string variant of signData for the second setup.
     */
    Observable<ResponseBody<Object>> signj2Data(String name, String sign);
}
