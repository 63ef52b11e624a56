/*
 * Collects path strings for the prescription, drug-advice and review pages, each built from
 * TABLE_PREFIX plus a suffix. Both parts are constants, so the joining happens at compile time;
 * for example, ELERECEIPE_PAGE becomes "/MedicCloudRouter/elereceipe/EleRecipeActivity".
 */
package com.soldenia.common.byh.global.router;

public interface MedicRouter {
    String TABLE_PREFIX = "/MedicCloudRouter";

    //中心处方页
    String NEW_ELERECEIPE_DETAILS = TABLE_PREFIX + "/elereceipe/details/EleRecipeActivity";
    //老的处方单
    String ELERECEIPE_PAGE = TABLE_PREFIX + "/elereceipe/EleRecipeActivity";
    /**
     * This path differs from NEW_ELERECEIPE_DETAILS only by the trailing "s", so the two strings
     * are distinct and each caller must use exactly the one it targets.
     */
    String ELERECEIPE_DETAILS = TABLE_PREFIX + "/elereceipe/details/EleRecipeActivitys";
    String ELERECEIPE_CHECK = TABLE_PREFIX + "/elereceipe/details/PrescriptionReviewActivity";
    String ELERECEIPE_SELECT = TABLE_PREFIX + "/elereceipe/details/SelectCategoryDrugActivity";
    String DRUGRECIPE = TABLE_PREFIX + "/elereceipe/drug/DrugAdviceActivity";
    //BG处方单
    String BG_ELERECEIPE_DETAILS = TABLE_PREFIX + "/elereceipe/baogong/BGCheckAdviceActivity";
    String BG_ELERECEIPE_SELECT = TABLE_PREFIX + "/elereceipe/details/BGSelectCategoryDrugActivity";
    String BG_DRUGRECIPE = TABLE_PREFIX + "/elereceipe/drug/BGZyDrugAdviceActivity";

    //快速医嘱
    String SPEED_BUY_ELERECEIPE_DETAILS = TABLE_PREFIX + "/speed_buy/SpeedBuyCheckAdviceActivity";
    String SPEED_BUY_ZY_ELERECEIPE_DETAILS = TABLE_PREFIX + "/speed_buy/SpeedBuyZYCheckAdviceActivity";
    //检验检查
    String CHECK_INSPECT_DRUG = TABLE_PREFIX + "/elereceipe/checkinspect/CheckInspectDetailActivity";
    //获取处方路由
    String WORK_TABLE_ELE_GETRECIPE = TABLE_PREFIX+"/worktables/elerecipe/getrecipedesc";
    //处方讨论
    String MZJH_HLYY_EDIT = TABLE_PREFIX+"/elereceipe/edit/LlyySystemAuditActivity";
    //处方审核列表页
    String NEWS_ELERECEIPE_CHECK = TABLE_PREFIX + "/elereceipe/news/CommonPrescriptionReviewActivity";

    /**
     * PRESCRIPTION_REVIEW_DETAIL_ACTIVITY, declared after this, has the same suffix as the
     * WorkTableRouter field of that name. Its prefix is "/MedicCloudRouter", so the two full paths
     * are not equal.
     */
    String SYNC_ELERECIPE = TABLE_PREFIX + "/elereceipe/sync";

    //处方审核详情路由
    String PRESCRIPTION_REVIEW_DETAIL_ACTIVITY = TABLE_PREFIX+"/prescription/review/detail/PrescriptionReviewDetailActivity";

    String TWO_CHANNEL_DRUG = TABLE_PREFIX+"/two_channel/TwoChannelDrugInfoEditActivity";
    String TWO_CHANNEL_DRUG_APPLY = TABLE_PREFIX+"/two_channel/TwoChannelDrugApplyListActivity";
}
