/*
 * Retrofit service whose relative paths resolve against the Retrofit base URL. The yxq paths serve
 * the isJDZ3 setup calls (getUserInfo, signData) and the szca paths serve the isJDEY calls. Each
 * call returns an RxJava Observable that runs the request when subscribed.
 */
package com.tormeria.doctor.ca.activity.gks_three.i;

import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2CertInfoData;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2Param;
import com.tormeria.doctor.ca.activity.gks_three.entity.ResSignNameEntity;
import com.tormeria.doctor.ca.activity.gks_three.entity.RespSignNameModel;
import com.soldenia.common.base.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JdzCAApi {

    /**
     * 查询医生信息
     * */

    @GET("common/ca/api/yxq/v1/getUserInfo")
    Observable<ResponseBody<RespSignNameModel>> getUserInfo(@Query("organId") String organId,@Query("doctorId") String doctorId);

    /**
     * The JDZ2Param is written as the request body by the configured Retrofit converter; the
     * result is read into JDZ2CertInfoData with cert and user status fields and an end time.
     */
    @POST("common/ca/app/szca/getCertInfo")
    Observable<ResponseBody<JDZ2CertInfoData>> getJ2UserInfo(@Body JDZ2Param param);

    /**
     * The response data is a String that JDZCAHelperImp treats as the signature image.
     */
    @POST("common/ca/app/szca/getSingPic")
    Observable<ResponseBody<String>> getJ2SignImage(@Body JDZ2Param param);

    /*
    签名
    * */

   @POST("common/ca/api/yxq/v1/signdata")
    Observable<ResponseBody<Object>> signData(@Body ResSignNameEntity entity);

    /**
     * Takes the same ResSignNameEntity body as signData but posts to the szca path.
     */
    @POST("common/ca/app/szca/signdata")
    Observable<ResponseBody<Object>> signj2Data(@Body ResSignNameEntity entity);


}
