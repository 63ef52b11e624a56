package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soldenia.doctor.worktable.activity.HeartRateReportActivity;

import java.util.Map;

/**
 * Route table for the "WorkTableRouter" group: the routes whose targets are in the app.
 */
public class ARouter$$Group$$WorkTableRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/WorkTableRouter/worktable/activity/HeartRateReportActivity", RouteMeta.build(RouteType.ACTIVITY, HeartRateReportActivity.class, "/worktablerouter/worktable/activity/heartratereportactivity", "worktablerouter", null, -1, -2147483648));
  }
}
