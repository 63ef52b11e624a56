/*
 * Fills this group's path map with twelve entries mixing fragments, activities and providers.
 * Depending on each entry's RouteType, callers get a fragment instance, start an activity or
 * obtain a provider. Keys are matched exactly, and several of them name a different class from the
 * one they map to, so the class given in each RouteMeta, not the key, decides what is opened.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soldenia.doctor.worktable.activity.HeartRateReportActivity;
import com.soldenia.doctor.worktable.fragment.v2.MineCenterFragmentV2;
import com.soldenia.doctor.worktable.fragment.v2.WorktableFragmentV2;
import com.soldenia.doctor.worktable.provider.CheckFurtherAuthImplProvider;

import java.util.Map;

/**
 * Route table for the "WorkTableRouter" group: the routes whose targets are in the app.
 */
public class ARouter$$Group$$WorkTableRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two version-2 fragments use lower case and underscores in their keys, so each stored
    // path differs from its key only in the case of the group segment.
    atlas.put("/WorkTableRouter/worktablev2/worktable_fragment_v2", RouteMeta.build(RouteType.FRAGMENT, WorktableFragmentV2.class, "/worktablerouter/worktablev2/worktable_fragment_v2", "worktablerouter", null, -1, -2147483648));
    atlas.put("/WorkTableRouter/mincenter/minecenter_fragment_v2", RouteMeta.build(RouteType.FRAGMENT, MineCenterFragmentV2.class, "/worktablerouter/mincenter/minecenter_fragment_v2", "worktablerouter", null, -1, -2147483648));
    atlas.put("/WorkTableRouter/consu/notice/ConsuNoticeReceiverProvider", RouteMeta.build(RouteType.PROVIDER, com.soldenia.doctor.worktable.provider.ConsuNoticeReceiverProvider.class, "/worktablerouter/consu/notice/consunoticereceiverprovider", "worktablerouter", null, -1, -2147483648));
    // CheckFurtherAuthImplProvider is also listed in the worktable providers table under this same
    // path, so it can be found either by path or by interface.
    atlas.put("/WorkTableRouter/checkauth/auth/CheckFurtherAuthImplProvider", RouteMeta.build(RouteType.PROVIDER, CheckFurtherAuthImplProvider.class, "/worktablerouter/checkauth/auth/checkfurtherauthimplprovider", "worktablerouter", null, -1, -2147483648));
    // consulation is the key's spelling, and callers must pass it exactly.
    atlas.put("/WorkTableRouter/consulation/consulation_report_list", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.worktable.activity.ConsulationReportListActivity.class, "/worktablerouter/consulation/consulation_report_list", "worktablerouter", null, -1, -2147483648));
    atlas.put("/WorkTableRouter/worktable/activity/HeartRateReportActivity", RouteMeta.build(RouteType.ACTIVITY, HeartRateReportActivity.class, "/worktablerouter/worktable/activity/heartratereportactivity", "worktablerouter", null, -1, -2147483648));
    // FrameNotitleActivity and HealthyManageEnterFragment share the framcontrwk segment, one as an
    // activity and one as a fragment.
    atlas.put("/WorkTableRouter/framcontrwk/FrameNotitleActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.worktable.activity.FrameNotitleActivity.class, "/worktablerouter/framcontrwk/framenotitleactivity", "worktablerouter", null, -1, -2147483648));
    atlas.put("/WorkTableRouter/framcontrwk/HealthyManageEnterFragment", RouteMeta.build(RouteType.FRAGMENT, com.soldenia.doctor.worktable.fragment.v2.HealthyManageEnterFragment.class, "/worktablerouter/framcontrwk/healthymanageenterfragment", "worktablerouter", null, -1, -2147483648));
    atlas.put("/WorkTableRouter/acount/SchedulingManagerCountryActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.worktable.activity.SchedulingManagerCountryActivity.class, "/worktablerouter/acount/schedulingmanagercountryactivity", "worktablerouter", null, -1, -2147483648));
    // The key says SampleHospitalListFragment, but the entry creates UnionHospitalListFragment.
    atlas.put("/WorkTableRouter/hosservice/SampleHospitalListFragment", RouteMeta.build(RouteType.FRAGMENT, com.soldenia.doctor.worktable.fragment.v2.UnionHospitalListFragment.class, "/worktablerouter/hosservice/samplehospitallistfragment", "worktablerouter", null, -1, -2147483648));
    atlas.put("/WorkTableRouter/mineperson/PersonalInformationActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.worktable.activity.PersonalInformationActivity.class, "/worktablerouter/mineperson/personalinformationactivity", "worktablerouter", null, -1, -2147483648));
    // The key says ServiceSettingCountryActivity, but the entry starts PractisManagerActivity.
    // Changing the key breaks callers, and changing the class changes which screen they reach.
    atlas.put("/WorkTableRouter/mineservice/ServiceSettingCountryActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.worktable.activity.PractisManagerActivity.class, "/worktablerouter/mineservice/servicesettingcountryactivity", "worktablerouter", null, -1, -2147483648));
  }
}
