/*
 * Registers the eighteen routes of the "MedicCloudRouter" group by adding one RouteMeta per path
 * key to a map that the caller owns and passes in. Each entry binds a mixed-case path to an
 * Activity, Fragment or provider class. The class keeps no state of its own. Every key is
 * distinct, so the order of the puts has no effect on the final map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.EleRecipeActivity;
import com.tormeria.doctor.medicloud.activity.ElelDiaDescribeAvitity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.baogong.BGCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGSelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.checkInspec.CheckInspectDetailActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity;
import com.tormeria.doctor.medicloud.external.SyncPresProvide;
import com.tormeria.doctor.medicloud.fragment.EleRecipeDetailsFragment;
import com.tormeria.doctor.medicloud.fragment.NewEleRecipeDetailsFragment;
import com.tormeria.doctor.medicloud.fragment.mzjh.MzjhPrescriptionReviewDetailsFragment;
import com.tormeria.doctor.medicloud.speed_buy.SpeedBuyCheckAdviceActivity;
import com.tormeria.doctor.medicloud.speed_buy.SpeedBuyZYCheckAdviceActivity;
import com.tormeria.doctor.medicloud.two_channel.TwoChannelDrugApplyListActivity;
import com.tormeria.doctor.medicloud.two_channel.TwoChannelDrugInfoEditActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup lets the router hand its route map to loadInto; the shown code only
 * writes to that map and never reads it.
 */
public class ARouter$$Group$$MedicCloudRouter implements IRouteGroup {
  /**
   * Arguments follow RouteMeta.build's order: route type, destination class, path, group,
   * parameter-type map, priority and extra. Here every entry passes null, -1 and -2147483648
   * (Integer.MIN_VALUE) for the last three. The map key keeps the mixed case, while the path
   * inside RouteMeta is an all-lowercase copy of it and the group is "mediccloudrouter".
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Example: the key "/MedicCloudRouter/elereceipe/EleRecipeActivity" lowers to
    // "/mediccloudrouter/elereceipe/elerecipeactivity", and its first segment, lowered, gives the
    // group string.
    atlas.put("/MedicCloudRouter/elereceipe/EleRecipeActivity", RouteMeta.build(RouteType.ACTIVITY, EleRecipeActivity.class, "/mediccloudrouter/elereceipe/elerecipeactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/elereceipe/baogong/BGCheckAdviceActivity", RouteMeta.build(RouteType.ACTIVITY, BGCheckAdviceActivity.class, "/mediccloudrouter/elereceipe/baogong/bgcheckadviceactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/elereceipe/checkinspect/CheckInspectDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CheckInspectDetailActivity.class, "/mediccloudrouter/elereceipe/checkinspect/checkinspectdetailactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/elereceipe/details/BGSelectCategoryDrugActivity", RouteMeta.build(RouteType.ACTIVITY, BGSelectCategoryDrugActivity.class, "/mediccloudrouter/elereceipe/details/bgselectcategorydrugactivity", "mediccloudrouter", null, -1, -2147483648));
    // The key's last segment reads like an Activity name, but the type is FRAGMENT and the
    // destination is NewEleRecipeDetailsFragment, so a lookup by this key yields a Fragment class.
    // Lookups match the key string, not the class name.
    atlas.put("/MedicCloudRouter/elereceipe/details/EleRecipeActivity", RouteMeta.build(RouteType.FRAGMENT, NewEleRecipeDetailsFragment.class, "/mediccloudrouter/elereceipe/details/elerecipeactivity", "mediccloudrouter", null, -1, -2147483648));
    // Differs from the previous key only by a trailing "s" and resolves to a different Fragment,
    // EleRecipeDetailsFragment. A caller must spell the path exactly to reach the right one.
    atlas.put("/MedicCloudRouter/elereceipe/details/EleRecipeActivitys", RouteMeta.build(RouteType.FRAGMENT, EleRecipeDetailsFragment.class, "/mediccloudrouter/elereceipe/details/elerecipeactivitys", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/elereceipe/details/SelectCategoryDrugActivity", RouteMeta.build(RouteType.ACTIVITY, SelectCategoryDrugActivity.class, "/mediccloudrouter/elereceipe/details/selectcategorydrugactivity", "mediccloudrouter", null, -1, -2147483648));
    // The key ends in BGZyDrugAdviceActivity, while the class actually registered is
    // BGZyCheckAdviceActivity.
    atlas.put("/MedicCloudRouter/elereceipe/drug/BGZyDrugAdviceActivity", RouteMeta.build(RouteType.ACTIVITY, BGZyCheckAdviceActivity.class, "/mediccloudrouter/elereceipe/drug/bgzydrugadviceactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/elereceipe/drug/DrugAdviceActivity", RouteMeta.build(RouteType.ACTIVITY, DrugAdviceActivity.class, "/mediccloudrouter/elereceipe/drug/drugadviceactivity", "mediccloudrouter", null, -1, -2147483648));
    // This is the third FRAGMENT entry in the group. The key "edit/LlyySystemAuditActivity"
    // resolves to MzjhPrescriptionReviewDetailsFragment.
    atlas.put("/MedicCloudRouter/elereceipe/edit/LlyySystemAuditActivity", RouteMeta.build(RouteType.FRAGMENT, MzjhPrescriptionReviewDetailsFragment.class, "/mediccloudrouter/elereceipe/edit/llyysystemauditactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/elereceipe/news/CommonPrescriptionReviewActivity", RouteMeta.build(RouteType.ACTIVITY, CommonPrescriptionReviewActivity.class, "/mediccloudrouter/elereceipe/news/commonprescriptionreviewactivity", "mediccloudrouter", null, -1, -2147483648));
    // This is the group's only PROVIDER entry, and its key ends in "sync" rather than a class
    // name. Callers obtain SyncPresProvide through this path, not through an Activity or Fragment
    // route.
    atlas.put("/MedicCloudRouter/elereceipe/sync", RouteMeta.build(RouteType.PROVIDER, SyncPresProvide.class, "/mediccloudrouter/elereceipe/sync", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/prescription/review/detail/PrescriptionReviewDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PrescriptionReviewDetailActivity.class, "/mediccloudrouter/prescription/review/detail/prescriptionreviewdetailactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/speed_buy/SpeedBuyCheckAdviceActivity", RouteMeta.build(RouteType.ACTIVITY, SpeedBuyCheckAdviceActivity.class, "/mediccloudrouter/speed_buy/speedbuycheckadviceactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/speed_buy/SpeedBuyZYCheckAdviceActivity", RouteMeta.build(RouteType.ACTIVITY, SpeedBuyZYCheckAdviceActivity.class, "/mediccloudrouter/speed_buy/speedbuyzycheckadviceactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/two_channel/TwoChannelDrugApplyListActivity", RouteMeta.build(RouteType.ACTIVITY, TwoChannelDrugApplyListActivity.class, "/mediccloudrouter/two_channel/twochanneldrugapplylistactivity", "mediccloudrouter", null, -1, -2147483648));
    atlas.put("/MedicCloudRouter/two_channel/TwoChannelDrugInfoEditActivity", RouteMeta.build(RouteType.ACTIVITY, TwoChannelDrugInfoEditActivity.class, "/mediccloudrouter/two_channel/twochanneldruginfoeditactivity", "mediccloudrouter", null, -1, -2147483648));
    // The last segment "getrecipedesc" is already lowercase, so it is unchanged in the path copy.
    // The destination is ElelDiaDescribeAvitity, whose name does not appear anywhere in the key.
    atlas.put("/MedicCloudRouter/worktables/elerecipe/getrecipedesc", RouteMeta.build(RouteType.ACTIVITY, ElelDiaDescribeAvitity.class, "/mediccloudrouter/worktables/elerecipe/getrecipedesc", "mediccloudrouter", null, -1, -2147483648));
  }
}
