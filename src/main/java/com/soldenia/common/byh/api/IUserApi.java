/*
 * Retrofit declarations of the user-info calls, each returning an RxJava Observable of the
 * server's ResponseBody envelope. The four modify calls send a ReqWebBody as the request body and
 * answer with a LoginSuccess. The ID check sends the name and ID number as query parameters.
 */
package com.soldenia.common.byh.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.VertifyIDCardEntity;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户信息接口: 修改姓名、简介、擅长, 实名认证
 */
public interface IUserApi {
    @POST("/cloud/doctoruser/userinfo/modifyUserName")
    Observable<ResponseBody<LoginSuccess>> modifyUserName(@Body ReqWebBody reqWebBody);

    @POST("/cloud/doctoruser/userinfo/modifyProfile")
    Observable<ResponseBody<LoginSuccess>> modifyProfile(@Body ReqWebBody reqWebBody);

    @POST("/cloud/doctoruser/userinfo/modifySpeciality")
    Observable<ResponseBody<LoginSuccess>> modifySpeciality(@Body ReqWebBody reqWebBody);

    /**
     * Changes the name and the ID card number together in one request.
     */
    @POST("/cloud/doctoruser/userinfo/modifyNameAndIdcard")
    Observable<ResponseBody<LoginSuccess>> modifyNameAndIdcard(@Body ReqWebBody reqWebBody);

    /**
     * 校验姓名与身份证号是否一致
     */
    @GET("/cloud/doctoruser/checkInfo/idCard/verify")
    Observable<ResponseBody<VertifyIDCardEntity>> vertifyUserIdCard(@Query("idcard") String idcard, @Query("name") String name);
}
