/*
 * Adds one provider route to the given path map. This group is one of the three listed in the
 * app's root table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "recomlist" group.
 */
public class ARouter$$Group$$recomlist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path differ only in the case of the last segment.
    atlas.put("/recomlist/recomprovider/RecomCachedProvider", RouteMeta.build(RouteType.PROVIDER, com.soldenia.doctor.provider.RecomCachedProvider.class, "/recomlist/recomprovider/recomcachedprovider", "recomlist", null, -1, -2147483648));
  }
}
