/*
 * Adds two activity routes to the path map passed in. The second target lives in a different
 * package from the first, but both belong to this group by their key prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltavel.module.remote.teaching.TeachingActivity;

import java.util.Map;

/**
 * Route table for the "RemoteTeachingRouter" group: the remote teaching.
 */
public class ARouter$$Group$$RemoteTeachingRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/RemoteTeachingRouter/remoteteaching/module/TeachingActivity", RouteMeta.build(RouteType.ACTIVITY, TeachingActivity.class, "/remoteteachingrouter/remoteteaching/module/teachingactivity", "remoteteachingrouter", null, -1, -2147483648));
    // Its key starts with /RemoteTeachingRouter, which puts it in this table and no other.
    atlas.put("/RemoteTeachingRouter/live/ByLiveActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.live.ByLiveActivity.class, "/remoteteachingrouter/live/byliveactivity", "remoteteachingrouter", null, -1, -2147483648));
  }
}
