/*
 * Declares Retrofit endpoints that return RxJava Observables of ResponseBody wrappers. Most are
 * paired status calls: one reads a doctor's office status, and its partner posts to an
 * online-or-offline path. Both calls in a pair take a NetReqBody and return OfficesRes, with the
 * caller supplying the appCode path segment. One extra call queries an order detail.
 */
package com.eltavel.module.onlineoutser.api;

import com.eltavel.module.onlineoutser.data.OfficesRes;
import com.eltavel.module.onlineoutser.data.req.NetReqBody;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.OrderDetailEntity;
import com.soldenia.common.byh.entity.model.OrderDetail;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ConsuApi {

    /**
     * The read call of the base netinquiry pair; its partner below uses the same body and response
     * types.
     */
    @POST("/{appCode}/netinquiry/serviceconfig/getdoctorofficestatus")
    Observable<ResponseBody<OfficesRes>> getdoctorofficestatus(@Body NetReqBody body, @Path("appCode") String appCode);

    @POST("/{appCode}/netinquiry/serviceconfig/officeonlineoroffline")
    Observable<ResponseBody<OfficesRes>> officeonlineoroffline(@Body NetReqBody body, @Path("appCode") String appCode);

    /**
     * The same status pair, placed under the fastBuyDrug v2 path.
     */
    @POST("/{appCode}/netinquiry-jsgy/fastBuyDrug/v2/getdoctorofficestatus")
    Observable<ResponseBody<OfficesRes>> getFastdoctorofficestatus(@Body NetReqBody body, @Path("appCode") String appCode);

    @POST("/{appCode}/netinquiry-jsgy/fastBuyDrug/v2/officeonlineoroffline")
    Observable<ResponseBody<OfficesRes>> fastOfficeonlineoroffline(@Body NetReqBody body, @Path("appCode") String appCode);

    /**
     * The Chinese-medical variant of the fastBuyDrug v2 pair.
     */
    @POST("/{appCode}/netinquiry-jsgy/fastBuyDrug/v2/getChineseMedicalDoctorOfficeStatus")
    Observable<ResponseBody<OfficesRes>> getFastZydoctorofficestatus(@Body NetReqBody body, @Path("appCode") String appCode);

    @POST("/{appCode}/netinquiry-jsgy/fastBuyDrug/v2/chineseMedicalOfficeOnlineOrOffline")
    Observable<ResponseBody<OfficesRes>> fastZyOfficeonlineoroffline(@Body NetReqBody body, @Path("appCode") String appCode);

    /**
     * This read call uses a v1 path, while its partner below uses v2.
     */
    @POST("/{appCode}/familydoctor/patientSign/v1/getDoctorOfficeStatus")
    Observable<ResponseBody<OfficesRes>> getyidongdoctorofficestatus(@Body NetReqBody body, @Path("appCode") String appCode);

    @POST("/{appCode}/familydoctor/patientSign/v2/officeOnlineOrOffline")
    Observable<ResponseBody<OfficesRes>> yidongofficeonlineoroffline(@Body NetReqBody body, @Path("appCode") String appCode);

    /**
     * The only call here with a fixed path and no appCode.
     */
    @POST("/cloud/consultation/api/v1/consultation/report/v1/query_orderDetail")
    Observable<ResponseBody<OrderDetailEntity>> getOrderDetail(@Body OrderDetail orderDetail);
}
