/*
 * Declares the Retrofit HTTP endpoints for drug records, drug search, the speed-buy list, dose and
 * day counts, and electronic prescriptions. Each method returns an RxJava Observable wrapping a
 * ResponseBody, and the request is made only when that Observable is subscribed. Paths that begin
 * with a slash resolve from the host root of the Retrofit base URL. The two paths without a
 * leading slash, the fixed herbal prescription detail and the refund, resolve relative to the base
 * URL's own path, so changing that base path moves only those two. A {appCode} segment is replaced
 * by the matching @Path argument on each call.
 */
package com.tormeria.doctor.medicloud.api;

import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.entity.EditMainModel;
import com.tormeria.doctor.medicloud.entity.NetinDetailBody;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.req.EleRecipeListEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.req.ZYJS;
import com.tormeria.doctor.medicloud.entity.res.AdvisoryDetailResEntity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.CountDrugDayEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceQueryDrugResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceShoppingResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.tormeria.doctor.medicloud.entity.res.DurgManualResEntity;
import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.ItemListBean;
import com.tormeria.doctor.medicloud.entity.res.PreListEntity;
import com.tormeria.doctor.medicloud.entity.res.RefundDrug;
import com.tormeria.doctor.medicloud.entity.res.ZyFixDrugDetail;
import com.google.gson.JsonObject;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.model.AddSpeedBuyParam;
import com.soldenia.common.byh.entity.model.BGFindDrugItemByDrugAlias;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.DeleteSpeedBuyParam;
import com.soldenia.common.byh.entity.model.FindDrugItemByDrugAlias;
import com.soldenia.common.byh.entity.model.FindDrugRecord;
import com.soldenia.common.byh.entity.model.FindHospitalDrugItemByDrugAlias;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.byh.entity.model.ResqDetails;
import com.soldenia.common.byh.entity.model.SpeedBuyParam;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The endpoints fall into a few groups. Drug records are saved, read, updated and deleted through
 * the drugItem record calls. Drug lookup by alias has plain, BG and hospital variants, where the
 * plain and BG searches share one URL and differ only in body type. Prescriptions are checked,
 * obtained, listed and read in three variants: the fixed medicalcloud path, an appCode-templated
 * path and a jskf path. findDrugUnitByType sends its type as a query parameter and posts no body.
 * Bodies are typed entities, a HashMap or a Gson JsonObject, and the converter on the Retrofit
 * instance turns them into the request.
 */
public interface MainApi {
    /**
     * 添加药品使用说明
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/saveDrugRecord")
    Observable<ResponseBody<String>> addSingleDrugUsage(@Body DrugAdviceUsageEntity requestBean);

    /**
     * 常用方名称查询
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/findDrugItemByDrugAlias")
    Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getQueryDurg(@Body FindDrugItemByDrugAlias requestBean);

    /**
     * Posts a GetAdviceList to findDrugRecordDetail and returns the record's rows as a list of
     * CheckAdviceDetailsResEntity. This is the same element type that BGZyCheckAdviceAdpater
     * binds, so the result can be handed straight to its setNewData, which then runs that
     * adapter's registered observers.
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/findDrugRecordDetail")
    Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getAdviceList(@Body GetAdviceList requestBean);

    /**
     * Uses the same URL, body type and result type as getAdviceList, so both names send an
     * identical request. Changing the endpoint or the body for one of them leaves the other
     * unchanged.
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/findDrugRecordDetail")
    Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getShoppingList(@Body GetAdviceList requestBean);

    /**
     * BG常用方名称查询
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/findDrugItemByDrugAlias")
    Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getBGQueryDurg(@Body BGFindDrugItemByDrugAlias requestBean);

    /**
     * 医院药品名称查询
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/hospitalFindDrugItemByDrugAlias")
    Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getGnQueryDurg(@Body FindHospitalDrugItemByDrugAlias requestBean);

    /**
     * 查询药品记录
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/findDrugRecord")
    Observable<ResponseBody<DrugAdviceShoppingResEntity>> getShoppingListBD(@Body FindDrugRecord requestBean);

    /**
     * 查询速购墙用法
     */
    @POST("/prescription/NCZK/api/manage/drugItem/selectByMedicineQuicklyMedicineV2")
    Observable<ResponseBody<PageEntity<ItemListBean>>> getSpeedBuyQueryDurg(@Body SpeedBuyParam requestBean);

    /**
     * 删除速购墙
     */
    @POST("/NCZK/netinquiry-jsgy/zkFast/doctor/v2/doctorDelDrug")
    Observable<ResponseBody<Object>> deleteSpeedBuyDurg(@Body DeleteSpeedBuyParam requestBean);

    /**
     * 查询中草药固定方用药详情
     */
    @GET("NCZK/medicalcloud/fixedSquare/getFixSquareDetailForApp")
    Observable<ResponseBody<ZyFixDrugDetail>> getZyFixDrugList(@Query("id") String id, @Query("admId") String admId);

    /**
     * 按类型获取药品单位
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/findDrugUnitByType")
    Observable<ResponseBody<List<DurgManualResEntity>>> findDrugUnitByType(@Query("type") int type);

    /**
     * 添加速购墙
     */
    @POST("/NCZK/netinquiry-jsgy/zkFast/doctor/v2/doctorAddDrug")
    Observable<ResponseBody<Object>> addSpeedBuyDurg(@Body AddSpeedBuyParam requestBean);

    /**删除单个药品*/
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/deleteDrugRecordDetail")
    Observable<ResponseBody<String>> deleteDrugInfo(@Body DeleteDrugInfo entity);

    /**
     * 查询用法选择
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/v1/detail")
    Observable<ResponseBody<DrugUsageDicResEntity>> getTypeList(@Body ResqDetails resqDetails);

    /**
     * 检测处方是否合理
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/checkPrescription")
    Observable<ResponseBody<RationalDrugEntity>> checkPrescription(@Body ObtainPresEntity Entity);

    /**
     * 获得中药处方
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/obtainChineseMedicalPres")
    Observable<ResponseBody<Object>> obtainZyPres(@Body ObtainPresEntity Entity);

    /**
     * 获得远程（电处方）处方
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/obtainPres")
    Observable<ResponseBody<Object>> ycObtainPres(@Body YCHLYYEntity Entity);

    /**
     * 检查远程（电处方）处方
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/checkObtainPres")
    Observable<ResponseBody<YCHLYYModel>> ycCheckPrescription(@Body ObtainPresEntity Entity);

    /**
     * 获得处方详情
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/presDetail")
    Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetails(@Body HashMap<String,Object> Entity);

    /**
     * 获得处方详情
     */
    @POST("/prescription/{appCode}/api/prescription/v1/presDetail")
    Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetailsNDE(@Body HashMap<String,Object> Entity, @Path("appCode") String appCode);

    /**
     * 获得处方详情
     */
    @POST("/cloud/medicalcloud/api/prescription/jskf/v1/presDetail")
    Observable<ResponseBody<EleRecipeDetailsResEntity>> getZkEleRecipeDetails(@Body HashMap<String,Object> Entity);

    /**
     * 计算药品数量
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/countDrugNums")
    Observable<ResponseBody<Double>> getDrugNum(@Body JsonObject jsonObject);

    /**
     * 获得电子处方列表
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/pagingList/doctor")
    Observable<ResponseBody<Object>> getEleRecipeList(@Body EleRecipeListEntity eleRecipeListEntity);

    /**
     * 获得电子处方列表
     */
    @POST("/prescription/{appCode}/api/prescription/v1/pagingList/doctor")
    Observable<ResponseBody<Object>> getEleRecipeListNDE(@Body EleRecipeListEntity eleRecipeListEntity, @Path("appCode") String appCode);

    /**
     * 获得处方列表
     */
    @POST("/cloud/medicalcloud/api/prescription/jskf/v1/pagingList/doctor")
    Observable<ResponseBody<Object>> getZKEleRecipeList(@Body EleRecipeListEntity eleRecipeListEntity);


    /**
     * 查询单个处方详情
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/completePresDetail")
    Observable<ResponseBody<EleRecipeDetailsResEntity>> getSDayEleRecipeDetails(@Body HashMap<String,Object> Entity);


    /**
     * 修改处方信息
     */
    @POST("/{appCode}/medicalcloud/api/prescription/v1/editMain")
    Observable<ResponseBody<EditMainRespsone>> editMain(@Path("appCode") String appCode, @Body EditMainModel editMainModel);

    /**
     * 查询医生咨询详情
     */
    @POST("/{appCode}/netinquiry/admission/queryDocAdvisoryDetail")
    Observable<ResponseBody<AdvisoryDetailResEntity>> queryDocAdvisoryDetail(@Path("appCode") String appCode,@Body NetinDetailBody body);

    /**
     * 获取中药剂数
     */
    @POST("/JDZDSRM/netinquiry/medicalRecord/getNumberOfDoses")
    Observable<ResponseBody<Integer>> getDrugJSNum(@Body ZYJS zyjs);

    /**
     * 计算用药天数
     */
    @POST("/cloud/medicalcloud/api/electricityPre/countDrugDay")
    Observable<ResponseBody<Integer>> countDrugDay(@Body CountDrugDayEntity countDrugDayEntity);


    /**
     * 更新用法信息
     */
    @POST("/cloud/medicalcloud/api/manage/drugItem/updateDrugRecordDetail")
    Observable<ResponseBody<String>> updateDrugInfo(@Body CheckAdviceUpdateEntity requestBean);

    /**
     * 获取处方药品列表
     */
    @POST("/cloud/medicalcloud/api/electricityPre/v1/getJskfPreList")
    Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getPreList(@Body PreListEntity requestBean);

    /**退款*/
    @POST("NCZK/netinquiry/zkbg/refund")
    Observable<ResponseBody<Object>> refundDrug(@Body RefundDrug refundDrug);

}
