/*
 * Makes the network calls for drug orders, prescriptions and the quick-buy list. Each method
 * builds the MainApi service through createFitApi, calls one endpoint with the given body or
 * arguments, and applies SchedulesSwitch.applySchedulers() before returning the Observable.
 * Nothing here subscribes; callers do that and handle the ResponseBody. Three methods choose
 * between two endpoints: getQueryDrug by build flags in Constants, getEleRecipeList by its
 * boolean, and getEleRecipeDetails by whether the map holds hotDataFlag. Calls that need the app
 * code read it from VertifyDataUtil each time they run.
 */
package com.tormeria.doctor.medicloud.model;

import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.api.MainApi;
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
import com.soldenia.common.base.mvp.BaseModel;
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
import com.soldenia.common.byh.entity.model.SpeedBuySearchParam;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.norbetro.Constants;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class MainModel extends BaseModel implements DrugModel {

    @Override
    public Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getDurgDetailsList(GetAdviceList getAdviceList) {
        // Sends the GetAdviceList body unchanged. getShoppingList takes the same body type but
        // calls another endpoint, so the method called decides which list comes back.
        return createFitApi(MainApi.class)
                .getAdviceList(getAdviceList)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getGnQueryDurg(
            FindHospitalDrugItemByDrugAlias findHospitalDrugItemByDrugAlias) {
        // Unlike getQueryDrug, the caller builds the alias-search body, and it is sent with no
        // build-flag branching.
        return createFitApi(MainApi.class)
                .getGnQueryDurg(findHospitalDrugItemByDrugAlias)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getQueryDrug(Long gpid, String drugAlias,
                                                                               String drugName, int type, String serial, String barCode, String spec) {
        // BD or NCZK builds send a BGFindDrugItemByDrugAlias and all others a
        // FindDrugItemByDrugAlias; both return the same response type, so callers need not know
        // which was sent. barCode is read only on this branch and spec only on the other.
        if (Constants.isBD() || Constants.isNCZK()) {
            return createFitApi(MainApi.class)
                    .getBGQueryDurg(new BGFindDrugItemByDrugAlias(
                            gpid,
                            drugAlias,
                            drugName,
                            type,
                            serial,
                            barCode,
                            barCode))
                    .compose(SchedulesSwitch.applySchedulers());
        } else {
            return createFitApi(MainApi.class)
                    .getQueryDurg(new FindDrugItemByDrugAlias(
                            gpid,
                            drugAlias,
                            drugName,
                            type,
                            serial,
                            spec))
                    .compose(SchedulesSwitch.applySchedulers());
        }
    }

    @Override
    public Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getShoppingList(GetAdviceList getAdviceList) {
        return createFitApi(MainApi.class)
                .getShoppingList(getAdviceList)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<DrugAdviceShoppingResEntity>> getShoppingListBD(FindDrugRecord findDrugRecord) {
        // Takes a FindDrugRecord rather than GetAdviceList and returns one
        // DrugAdviceShoppingResEntity instead of a list, so its result cannot stand in for
        // getShoppingList's.
        return createFitApi(MainApi.class)
                .getShoppingListBD(findDrugRecord)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<String>> addSingleDrugUsage(DrugAdviceUsageEntity drugUsageEntity) {
        // The add, delete and update calls for order entries all return the server's reply as a
        // String body.
        return createFitApi(MainApi.class)
                .addSingleDrugUsage(drugUsageEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<String>> deleteDrugInfo(DeleteDrugInfo deleteDrugInfo) {
        return createFitApi(MainApi.class)
                .deleteDrugInfo(deleteDrugInfo)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 修改医嘱
     */
    @Override
    public Observable<ResponseBody<String>> updateDrugInfo(CheckAdviceUpdateEntity checkAdviceUpdateEntity) {
        return createFitApi(MainApi.class)
                .updateDrugInfo(checkAdviceUpdateEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 电子处方列表
     */
    @Override
    public Observable<ResponseBody<Object>> getEleRecipeList(EleRecipeListEntity recipeListEntity, boolean isAddRecipe) {
        if (isAddRecipe) {
            // isAddRecipe picks the endpoint: true calls getZKEleRecipeList, false
            // getEleRecipeList. Both take the same EleRecipeListEntity and return the data as an
            // untyped Object, which is not converted here.
            return createFitApi(MainApi.class)
                    .getZKEleRecipeList(recipeListEntity)
                    .compose(SchedulesSwitch.applySchedulers());
        } else {
            return createFitApi(MainApi.class)
                    .getEleRecipeList(recipeListEntity)
                    .compose(SchedulesSwitch.applySchedulers());
        }
    }

    @Override
    public Observable<ResponseBody<DrugUsageDicResEntity>> getTypeList(String itemNo, String type) {
        // Wraps itemNo and type into a ResqDetails body.
        return createFitApi(MainApi.class)
                .getTypeList(new ResqDetails(itemNo, type))
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<Double>> getDrugNum(JsonObject jsonObject) {
        // The caller's JsonObject is sent as it is, with no checks on its keys here; the amount
        // comes back as a Double.
        return createFitApi(MainApi.class)
                .getDrugNum(jsonObject)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 中药计算剂量
     */
    public Observable<ResponseBody<Integer>> getDrugJSNum(ZYJS zyjs) {
        // Takes a ZYJS body and returns an Integer, while getDrugNum takes free-form JSON and
        // returns a Double.
        return createFitApi(MainApi.class)
                .getDrugJSNum(zyjs)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 电子处方详情
     */
    public Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetails(HashMap<String, Object> paramer) {
        // Routing uses HashMap.get, so a hotDataFlag key mapped to null counts as absent:
        // {hotDataFlag=null} goes to getEleRecipeDetails and {hotDataFlag=1} to
        // getZkEleRecipeDetails. The whole map, flag included, is sent either way.
        if (paramer.get("hotDataFlag") != null) {
            return createFitApi(MainApi.class)
                    .getZkEleRecipeDetails(paramer)
                    .compose(SchedulesSwitch.applySchedulers());
        } else {
            return createFitApi(MainApi.class)
                    .getEleRecipeDetails(paramer)
                    .compose(SchedulesSwitch.applySchedulers());
        }

    }

    public Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetailsNDE(HashMap<String, Object> paramer) {
        // Uses the same parameter map as getEleRecipeDetails but has no hotDataFlag routing; the
        // current app code is sent as a separate argument.
        return createFitApi(MainApi.class)
                .getEleRecipeDetailsNDE(paramer, VertifyDataUtil.getInstance().getAppCode())
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<List<DurgManualResEntity>>> findDrugUnitByType(int type) {
        // The int type is the only argument; the reply is a list of DurgManualResEntity.
        return createFitApi(MainApi.class)
                .findDrugUnitByType(type)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<RationalDrugEntity>> checkPrescription(ObtainPresEntity obtainPresEntity) {
        // checkPrescription and ycCheckPrescription take the same ObtainPresEntity but call
        // separate endpoints and return different types, RationalDrugEntity and YCHLYYModel.
        return createFitApi(MainApi.class)
                .checkPrescription(obtainPresEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<EditMainRespsone>> editMain(EditMainModel model) {
        // The app code is read when the method runs, not stored in the model, so it always matches
        // VertifyDataUtil's value at that moment.
        return createFitApi(MainApi.class)
                .editMain(VertifyDataUtil.getInstance().getAppCode(), model)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<AdvisoryDetailResEntity>> queryDocAdvisoryDetail(NetinDetailBody netinDetailBody) {
        // Like editMain, sends the current app code together with the body.
        return createFitApi(MainApi.class)
                .queryDocAdvisoryDetail(VertifyDataUtil.getInstance().getAppCode(), netinDetailBody)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<YCHLYYModel>> ycCheckPrescription(ObtainPresEntity obtainPresEntity) {
        return createFitApi(MainApi.class)
                .ycCheckPrescription(obtainPresEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> ycObtainPres(YCHLYYEntity ychlyyEntity) {
        // Returns an untyped Object body, as obtainZyPres does; the two submit prescriptions with
        // different request types.
        return createFitApi(MainApi.class)
                .ycObtainPres(ychlyyEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getPreList(PreListEntity preListEntity) {
        // Returns the same list type as getDurgDetailsList, but from a PreListEntity request.
        return createFitApi(MainApi.class)
                .getPreList(preListEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Integer>> countDrugDay(CountDrugDayEntity countDrugDayEntity) {
        // The day count comes back as an Integer in the response body.
        return createFitApi(MainApi.class)
                .countDrugDay(countDrugDayEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> refundDrug(RefundDrug refundDrug) {
        return createFitApi(MainApi.class)
                .refundDrug(refundDrug)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<ZyFixDrugDetail>> getZyFixDrugList(String itemNo, String spec) {
        // itemNo and spec are sent as two separate arguments, not wrapped in a body object.
        return createFitApi(MainApi.class)
                .getZyFixDrugList(itemNo, spec)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> obtainZyPres(ObtainPresEntity obtainPresEntity) {
        return createFitApi(MainApi.class)
                .obtainZyPres(obtainPresEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 快速购物车搜索
     */
    public Observable<ResponseBody<PageEntity<ItemListBean>>> getSpeedSearchDrug(SpeedBuySearchParam speedBuySearchParam) {
        // The caller's SpeedBuySearchParam is wrapped in a SpeedBuyParam before sending; results
        // come back one page at a time as a PageEntity of ItemListBean.
        return createFitApi(MainApi.class)
                .getSpeedBuyQueryDurg(new SpeedBuyParam(speedBuySearchParam))
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 添加
     */
    public Observable<ResponseBody<Object>> addSpeedSearchDrug(AddSpeedBuyParam speedBuySearchParam) {
        // Add and delete each take their own param type and return an untyped Object body. This
        // class keeps no copy of the quick-buy list, so a caller that needs the updated list must
        // fetch it again.
        return createFitApi(MainApi.class)
                .addSpeedBuyDurg(speedBuySearchParam)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 删除
     */
    public Observable<ResponseBody<Object>> deleteSpeedSearchDrug(DeleteSpeedBuyParam deleteSpeedBuyParam) {
        // Sends the DeleteSpeedBuyParam unchanged; the reply data is not read here.
        return createFitApi(MainApi.class)
                .deleteSpeedBuyDurg(deleteSpeedBuyParam)
                .compose(SchedulesSwitch.applySchedulers());
    }

}
