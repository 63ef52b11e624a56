/*
 * Declares every drug request as a method returning an Observable of ResponseBody, so callers
 * subscribe and unpack the data themselves, as DrugUsagePresenter does with getTypeList and
 * countDrugDay. Several calls share types. Three return lists of CheckAdviceDetailsResEntity, the
 * row type the check screens' adapters take, and two drug searches return the same
 * DrugAdviceQueryDrugResEntity.
 */
package com.tormeria.doctor.medicloud.model;

import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.entity.EditMainModel;
import com.tormeria.doctor.medicloud.entity.NetinDetailBody;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.req.EleRecipeListEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.res.AdvisoryDetailResEntity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.CountDrugDayEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceQueryDrugResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceShoppingResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone;
import com.tormeria.doctor.medicloud.entity.res.PreListEntity;
import com.tormeria.doctor.medicloud.entity.res.RefundDrug;
import com.tormeria.doctor.medicloud.entity.res.ZyFixDrugDetail;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.FindDrugRecord;
import com.soldenia.common.byh.entity.model.FindHospitalDrugItemByDrugAlias;
import com.soldenia.common.byh.entity.model.GetAdviceList;

import io.reactivex.Observable;

import java.util.List;

/**
 * The drug and prescription requests of the medicloud screens; MainModel sends them.
 */
public interface DrugModel {
    /**
     * Takes the same GetAdviceList as getShoppingList and returns the same row type, so either
     * list can feed the same adapter.
     */
    Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getDurgDetailsList(GetAdviceList getAdviceList);

    Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getGnQueryDurg(FindHospitalDrugItemByDrugAlias findHospitalDrugItemByDrugAlias);

    /**
     * Same result type as getGnQueryDurg, but built from separate values instead of one request
     * object.
     */
    Observable<ResponseBody<DrugAdviceQueryDrugResEntity>> getQueryDrug(Long gpid, String drugAlias, String drugName, int type, String serial, String barCode, String spec);

    Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getShoppingList(GetAdviceList getAdviceList);

    /**
     * Unlike getShoppingList, answers with one DrugAdviceShoppingResEntity rather than a list of
     * rows.
     */
    Observable<ResponseBody<DrugAdviceShoppingResEntity>> getShoppingListBD(FindDrugRecord findDrugRecord);

    Observable<ResponseBody<String>> addSingleDrugUsage(DrugAdviceUsageEntity drugUsageEntity);

    Observable<ResponseBody<String>> deleteDrugInfo(DeleteDrugInfo deleteDrugInfo);

    Observable<ResponseBody<String>> updateDrugInfo(CheckAdviceUpdateEntity checkAdviceUpdateEntity);

    Observable<ResponseBody<Object>> getEleRecipeList(EleRecipeListEntity recipeListEntity, boolean isAddRecipe);

    /**
     * DrugUsagePresenter passes the current drug type as a string, or an empty string when no type
     * is set.
     */
    Observable<ResponseBody<DrugUsageDicResEntity>> getTypeList(String itemNo, String type);

    /**
     * Takes the same ObtainPresEntity type that the mzjh review sends with obtainPres; the audit
     * result comes back as RationalDrugEntity.
     */
    Observable<ResponseBody<RationalDrugEntity>> checkPrescription(ObtainPresEntity obtainPresEntity);

    Observable<ResponseBody<EditMainRespsone>> editMain(EditMainModel model);

    Observable<ResponseBody<AdvisoryDetailResEntity>> queryDocAdvisoryDetail(NetinDetailBody netinDetailBody);

    /**
     * The yc pair does not share a body type: the check takes ObtainPresEntity and returns
     * YCHLYYModel, while ycObtainPres sends a YCHLYYEntity.
     */
    Observable<ResponseBody<YCHLYYModel>> ycCheckPrescription(ObtainPresEntity obtainPresEntity);

    Observable<ResponseBody<Object>> ycObtainPres(YCHLYYEntity ychlyyEntity);

    Observable<ResponseBody<List<CheckAdviceDetailsResEntity>>> getPreList(PreListEntity preListEntity);

    /**
     * The Integer answer is the day count that DrugUsagePresenter hands to the view's getDays.
     */
    Observable<ResponseBody<Integer>> countDrugDay(CountDrugDayEntity countDrugDayEntity);

    Observable<ResponseBody<Object>> refundDrug(RefundDrug refundDrug);

    Observable<ResponseBody<ZyFixDrugDetail>> getZyFixDrugList(String itemNo, String spec);

    Observable<ResponseBody<Object>> obtainZyPres(ObtainPresEntity obtainPresEntity);
}
