/*
 * Adds one activity route to the path map passed in, so HtNurseNewActivity can be reached by path
 * alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeria.nuringcare.activity.ht.HtNurseNewActivity;

import java.util.Map;

/**
 * Route table for the "NurCareRouter" group.
 */
public class ARouter$$Group$$NurCareRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its case and underscores; only the stored path and group are lowercased.
    atlas.put("/NurCareRouter/module_nuring_care/HtNurseNewActivity", RouteMeta.build(RouteType.ACTIVITY, HtNurseNewActivity.class, "/nurcarerouter/module_nuring_care/htnursenewactivity", "nurcarerouter", null, -1, -2147483648));
  }
}
