/*
 * Adds two activity routes to the path map passed in. Each key begins with the group name and maps
 * to a RouteMeta naming the class to start.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeria.module_bothreferral.activity.SeledoctorActivity;

import java.util.Map;

/**
 * Route table for the "BothreferralRouter" group.
 */
public class ARouter$$Group$$BothreferralRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/BothreferralRouter/bothreferal/main/SeledoctorActivity", RouteMeta.build(RouteType.ACTIVITY, SeledoctorActivity.class, "/bothreferralrouter/bothreferal/main/seledoctoractivity", "bothreferralrouter", null, -1, -2147483648));
    // The segment both_referal differs from bothreferal in the line above, so callers must pass
    // each key exactly as written. A key that matches neither is simply absent from the map.
    atlas.put("/BothreferralRouter/both_referal/detail/ApplyTableDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, com.tormeria.module_bothreferral.activity.ApplyTableDetailsActivity.class, "/bothreferralrouter/both_referal/detail/applytabledetailsactivity", "bothreferralrouter", null, -1, -2147483648));
  }
}
