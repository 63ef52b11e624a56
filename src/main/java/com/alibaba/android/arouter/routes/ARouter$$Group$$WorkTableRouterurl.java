package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeria.doctor.ca.activity.gks_three.JdzCAStatusActivity;

import java.util.Map;

/**
 * Route table for the "WorkTableRouterurl" group: the CA status screens (WorkTableRouter's
 * TABLE_PREFIX + "url/activity/...").
 */
public class ARouter$$Group$$WorkTableRouterurl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/WorkTableRouterurl/activity/JdzCAStatusActivity", RouteMeta.build(RouteType.ACTIVITY, JdzCAStatusActivity.class, "/worktablerouterurl/activity/jdzcastatusactivity", "worktablerouterurl", null, -1, -2147483648));
  }
}
