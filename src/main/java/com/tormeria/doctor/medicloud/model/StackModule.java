/*
 * Binds the four endpoints of StackApi and exposes one public method per endpoint. Each method
 * makes the Retrofit proxy with createFitApi at call time and applies
 * SchedulesSwitch.applySchedulers before returning. Only getStackList adds a value of its own, the
 * doctor id from VertifyDataUtil, so the caller gives just page, size and type.
 */
package com.tormeria.doctor.medicloud.model;

import com.tormeria.doctor.medicloud.entity.req.UseStackReqEntity;
import com.tormeria.doctor.medicloud.entity.res.StackDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.StackResListEntity;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The doctor's stacks (组套, saved drug groups): one page of a drug type, one stack's drugs,
 * deleting a stack and putting a stack's drugs into the order's cart.
 */
public class StackModule extends BaseModel {

    /**
     * The paths start with a slash, so Retrofit resolves them from the host root and drops any
     * path part of the base URL.
     */
    interface StackApi {
        @GET("/cloud/medicalcloud/api/manage/drugItem/group/list")
        Observable<ResponseBody<List<StackResListEntity>>> getStackList(@Query("doctorId") String doctorId, @Query("pageIndex") int page,
                                                                        @Query("pageSize") int size, @Query("drugType") int type);

        @GET("/cloud/medicalcloud/api/manage/drugItem/group/detail")
        Observable<ResponseBody<StackDetailsResEntity>> getStackDetails(@Query("groupId") String groupId);

        /**
         * Deletion is sent as a GET, with the group id in the query.
         */
        @GET("/cloud/medicalcloud/api/manage/drugItem/group/delete")
        Observable<ResponseBody<String>> deleteStack(@Query("groupId") String groupId);

        @POST("/cloud/medicalcloud/api/manage/drugItem/group/useGroup")
        Observable<ResponseBody<String>> useStack(@Body UseStackReqEntity entity);
    }

    /**
     * The doctor id is read on each call, so every page request carries the id held at that
     * moment.
     */
    public Observable<ResponseBody<List<StackResListEntity>>> getStackList(int page, int size, int type) {
        return createFitApi(StackApi.class)
                .getStackList(VertifyDataUtil.getInstance().getDoctorId(), page, size, type)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<StackDetailsResEntity>> getStackDetails(String groupId) {
        return createFitApi(StackApi.class)
                .getStackDetails(groupId)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<String>> deleteStack(String groupId) {
        return createFitApi(StackApi.class)
                .deleteStack(groupId)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<String>> useStack(UseStackReqEntity entity) {
        return createFitApi(StackApi.class)
                .useStack(entity)
                .compose(SchedulesSwitch.applySchedulers());
    }
}
