/*
 * Lists the YC platform calls as RxJava Observables, each wrapping its reply in ResponseBody, with
 * the same request beans and reply models as YCApi. Some parameter types differ from YCApi:
 * getDoctorCert takes a String here but a Long there, and supApplyPerson takes a bean and a path
 * here but multipart parts there, so the two signatures are not interchangeable.
 */
package com.tormeria.doctor.ca.activity.yc.i;

import com.soldenia.common.base.ResponseBody;
import com.tormeria.doctor.ca.activity.yc.bean.SZCaEditPasswordReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.SupApplyPersonReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.SzCaSaveSignReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.VerifyBean;
import com.tormeria.doctor.ca.activity.yc.bean.VerifySignReqBean;
import com.tormeria.doctor.ca.activity.yc.model.CAStatusModel;
import com.tormeria.doctor.ca.activity.yc.model.ObtainKLModel;
import com.tormeria.doctor.ca.activity.yc.model.SupApplyPersonModel;
import com.tormeria.doctor.ca.activity.yc.model.VerificationCodeModel;
import com.tormeria.doctor.ca.activity.yc.model.VerifyModel;

import io.reactivex.Observable;

/**
 * YC CA 平台的调用
 */
public interface IYCCA {
    Observable<ResponseBody<ObtainKLModel>> getRandomNumber();

    Observable<ResponseBody<VerifyModel>> verify(VerifyBean verifyBean);

    Observable<ResponseBody<VerificationCodeModel>> getVerificationCode(String phone);

    /**
     * signPicPath is a path string; the image is not part of the bean.
     */
    Observable<ResponseBody<SupApplyPersonModel>> supApplyPerson(SupApplyPersonReqBean supApplyPersonReqBean, String signPicPath);

    Observable<ResponseBody<Object>> editPassword(SZCaEditPasswordReqBean szCaEditPasswordReqBean);

    Observable<ResponseBody<Object>> certLogin(SZCaEditPasswordReqBean szCaCertLoginReqBean);

    Observable<ResponseBody<CAStatusModel>> getDoctorCert(String vendorCode);

    Observable<ResponseBody<Object>> verifySign(VerifySignReqBean verifySignReqBean);

    Observable<ResponseBody<Object>> saveSign(SzCaSaveSignReqBean szCaSaveSignReqBean);

    /**
     * Keyed by caUserId, the id that CAStatusModel and SupApplyPersonModel carry, not by the
     * doctor id.
     */
    Observable<ResponseBody<Object>> getSign(String caUserId);

    Observable<ResponseBody<Object>> saveNewSign(SzCaSaveSignReqBean szCaSaveSignReqBean);
}
