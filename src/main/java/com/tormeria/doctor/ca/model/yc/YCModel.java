/*
 * Model layer for the IYCCA interface. Every method asks the inherited createFitApi for a YCApi
 * instance, calls the endpoint of the same name with the caller's arguments, and returns that
 * Observable after composing SchedulesSwitch.applySchedulers(). The class has no fields, so calls
 * share no state and need no order. Only supApplyPerson and getDoctorCert transform their input
 * first; the rest pass their argument through unchanged. Responses come wrapped in ResponseBody,
 * typed with a model class, or with Object where none is declared.
 */
package com.tormeria.doctor.ca.model.yc;

import com.tormeria.doctor.ca.activity.yc.bean.SZCaEditPasswordReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.SupApplyPersonReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.SzCaSaveSignReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.VerifyBean;
import com.tormeria.doctor.ca.activity.yc.bean.VerifySignReqBean;
import com.tormeria.doctor.ca.activity.yc.i.IYCCA;
import com.tormeria.doctor.ca.activity.yc.model.CAStatusModel;
import com.tormeria.doctor.ca.activity.yc.model.ObtainKLModel;
import com.tormeria.doctor.ca.activity.yc.model.SupApplyPersonModel;
import com.tormeria.doctor.ca.activity.yc.model.VerificationCodeModel;
import com.tormeria.doctor.ca.activity.yc.model.VerifyModel;
import com.tormeria.doctor.ca.api.yc.YCApi;
import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.util.SchedulesSwitch;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class YCModel extends BaseModel implements IYCCA {

    @Override
    public Observable<ResponseBody<ObtainKLModel>> getRandomNumber() {
        return createFitApi(YCApi.class)
                .getRandomNumber()
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<VerifyModel>> verify(VerifyBean verifyBean) {
        return createFitApi(YCApi.class)
                .verify(verifyBean)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<VerificationCodeModel>> getVerificationCode(String phone) {
        return createFitApi(YCApi.class)
                .getVerificationCode(phone)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<SupApplyPersonModel>> supApplyPerson(SupApplyPersonReqBean supApplyPersonReqBean, String signPicPath) {
        // signPicPath is not checked for existence here. okhttp reads the file only when the
        // request body is written, so a missing or unreadable picture fails during the request
        // rather than in this method.
        File file = new File(signPicPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The request bean travels as a JSON text part serialized by Gson. The picture goes
        // alongside it as a form-data part named "file" that keeps the file's own name, so a path
        // ending in sign.png is sent with filename sign.png.
        RequestBody str = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(supApplyPersonReqBean));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return createFitApi(YCApi.class)
                .supApplyPerson(str,body)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> editPassword(SZCaEditPasswordReqBean szCaEditPasswordReqBean) {
        return createFitApi(YCApi.class)
                .editPassword(szCaEditPasswordReqBean)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Takes the same SZCaEditPasswordReqBean type as editPassword; only the endpoint differs.
     */
    @Override
    public Observable<ResponseBody<Object>> certLogin(SZCaEditPasswordReqBean szCaCertLoginReqBean) {
        return createFitApi(YCApi.class)
                .certLogin(szCaCertLoginReqBean)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<CAStatusModel>> getDoctorCert(String vendorCode) {
        // Long.parseLong runs before any request exists, so a null, empty or non-numeric
        // vendorCode throws NumberFormatException straight to the caller instead of surfacing
        // through the Observable. A valid value such as "42" becomes 42L.
        return createFitApi(YCApi.class)
                .getDoctorCert(Long.parseLong(vendorCode))
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> verifySign(VerifySignReqBean verifySignReqBean) {
        return createFitApi(YCApi.class)
                .verifySign(verifySignReqBean)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> saveSign(SzCaSaveSignReqBean szCaSaveSignReqBean) {
        return createFitApi(YCApi.class)
                .saveSign(szCaSaveSignReqBean)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> getSign(String caUserId) {
        return createFitApi(YCApi.class)
                .getSign(caUserId)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Shares the SzCaSaveSignReqBean type with saveSign and differs only in which YCApi endpoint
     * receives it.
     */
    @Override
    public Observable<ResponseBody<Object>> saveNewSign(SzCaSaveSignReqBean szCaSaveSignReqBean) {
        return createFitApi(YCApi.class)
                .saveNewSign(szCaSaveSignReqBean)
                .compose(SchedulesSwitch.applySchedulers());
    }
}
