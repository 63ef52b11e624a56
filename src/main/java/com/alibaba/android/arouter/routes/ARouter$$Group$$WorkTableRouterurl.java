/*
 * Adds four activity routes that share the /WorkTableRouterurl/activity/ prefix to the given path
 * map. Each maps a key to a class from the ca.activity packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeria.doctor.ca.activity.bjca.BJCAStatusActivity;
import com.tormeria.doctor.ca.activity.gks_three.JdzCAStatusActivity;
import com.tormeria.doctor.ca.activity.jjzy.JJZYCAStatusActivity;
import com.tormeria.doctor.ca.activity.renci.XzzMineSignActivity;

import java.util.Map;

/**
 * Route table for the "WorkTableRouterurl" group: the CA status screens (WorkTableRouter's
 * TABLE_PREFIX + "url/activity/..."). XzCAStatusActivity names the BJCA status screen.
 */
public class ARouter$$Group$$WorkTableRouterurl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This table's group is its own name, worktablerouterurl, so these keys are separate from the
    // WorkTableRouter group even though the names begin alike.
    atlas.put("/WorkTableRouterurl/activity/JdzCAStatusActivity", RouteMeta.build(RouteType.ACTIVITY, JdzCAStatusActivity.class, "/worktablerouterurl/activity/jdzcastatusactivity", "worktablerouterurl", null, -1, -2147483648));
    atlas.put("/WorkTableRouterurl/activity/XzCAStatusActivity", RouteMeta.build(RouteType.ACTIVITY, BJCAStatusActivity.class, "/worktablerouterurl/activity/xzcastatusactivity", "worktablerouterurl", null, -1, -2147483648));
    atlas.put("/WorkTableRouterurl/activity/JJZYCAStatusActivity", RouteMeta.build(RouteType.ACTIVITY, JJZYCAStatusActivity.class, "/worktablerouterurl/activity/jjzycastatusactivity", "worktablerouterurl", null, -1, -2147483648));
    // XzzMineSignActivity has a double z, unlike the XzCAStatusActivity key above, and both keys
    // must be passed exactly as written.
    atlas.put("/WorkTableRouterurl/activity/XzzMineSignActivity", RouteMeta.build(RouteType.ACTIVITY, XzzMineSignActivity.class, "/worktablerouterurl/activity/xzzminesignactivity", "worktablerouterurl", null, -1, -2147483648));
  }
}
